package unnamed;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Parcelable;

import unnamed.IntentActions.ActionKind;

/**
 * Builds and sends the preview broadcasts. Receivers match on these exact action and extra
 * strings, so the strings must not change on only one side.
 */
public final class PreviewBroadcasts {

	/**
	 * Send a preview complete broadcast for the supplied complete flag, reason, 
	 * intent, and settings
	 * 
	 * @param contextWrapper the context that is sending the broadcast
	 * @param isPreviewActivity true when the preview activity is sending the broadcast
	 * @param completeReason int value of PreviewReason
	 * @param receivedPreviewIntent The intent received for preview
	 * @param isComplete Flag indicating if preview is complete.
	 * @param previewSettings The preview settings to be sent with the broadcast
     * @param isLaunchedFromList <code>true</code> if and only if the print back preview
     * was launched from a list of previewable files.
	 */
	public static void sendPreviewCompleteBroadcast(
		final ContextWrapper contextWrapper, final boolean isPreviewActivity,
		final int completeReason, final Intent receivedPreviewIntent, 
		final boolean isComplete, final Parcelable previewSettings,
		final boolean isLaunchedFromList) {
    	final String completeReasonDescription;
    	switch(completeReason) {
    	case PreviewReason.REASON_PRINT: 
    		completeReasonDescription = "com.directoffice.android.intent.extra.PREVIEW_PRINT";
    		break;
    	case PreviewReason.REASON_CANCEL:
    		completeReasonDescription = "com.directoffice.android.intent.extra.PREVIEW_CANCEL";
    		break;
        case PreviewReason.REASON_CANCELLED_FROM_APF:
            completeReasonDescription = "com.directoffice.android.intent.extra.PREVIEW_CANCELLED_FROM_APF";
            break;
    	case PreviewReason.REASON_BACK:
    		completeReasonDescription = "com.directoffice.android.intent.extra.PREVIEW_BACK";
    		break;
    	case PreviewReason.REASON_SHUTTING_DOWN:
    		completeReasonDescription = "com.directoffice.android.intent.extra.PREVIEW_SHUTTING_DOWN_MAY_RESTART";
    		break;
		default:
			// Any other value, including REASON_OTHER, throws before anything is broadcast.
			throw new IllegalStateException("Unexpected reason: " + (completeReason - 1));
    	}

    	final Intent toSend = new Intent();
    	// The action tells receivers whether the preview activity or the preview manager finished.
    	final String previewMgrComplete = isPreviewActivity
    			? "com.directoffice.android.intent.action.PreviewActivityComplete"
    			: "com.directoffice.android.intent.action.PreviewManagerComplete"; 
    	toSend.setAction(previewMgrComplete);
    	toSend.putExtra("com.directoffice.android.intent.extra.PREVIEW_ACTION", completeReasonDescription);
		// The received intent must carry a data Uri; a null getData() throws NullPointerException
		// here.
		toSend.putExtra("com.directoffice.android.intent.extra.APF_FILENAME", 
				receivedPreviewIntent.getData().toString());
		toSend.putExtra("com.directoffice.android.intent.extra.PRINTPREVIEW_SETTINGS", previewSettings);
		// -1 is passed on when the received intent lacks the index or file id.
		toSend.putExtra("com.directoffice.android.intent.extra.APF_FILE_IDX", 
				receivedPreviewIntent.getIntExtra("com.directoffice.android.intent.extra.APF_FILE_IDX", -1));
        toSend.putExtra("com.directoffice.android.intent.extra.APF_FILEID",
                        receivedPreviewIntent.getIntExtra("com.directoffice.android.intent.extra.APF_FILEID", -1));
        // The flag already on the received intent wins; the isLaunchedFromList argument is only
        // used when that extra is absent.
        toSend.putExtra("com.directoffice.android.intent.extra.PREVIEW_LAUNCHED_FROM_LIST",
                        receivedPreviewIntent.getBooleanExtra("com.directoffice.android.intent.extra.PREVIEW_LAUNCHED_FROM_LIST",
                                                              isLaunchedFromList));
		toSend.putExtra("com.directoffice.android.intent.extra.PREVIEW_IS_COMPLETE", isComplete);
    	contextWrapper.sendBroadcast(toSend);
	}

    /**
     * Sends an intent to do an APF message update.
     * 
     * @param context The context from which the intent will be sent.
     * @param apfFileIndex The index in the APF of the job the update is for;
     * -1 if not available.
     */
    public static void sendApfMessageUpdate(final ContextWrapper context, final int apfFileIndex) {
        final Intent toSend = new Intent(); 
        toSend.setAction("com.directoffice.android.intent.action.APF_MESSAGE_UPDATE");
        // Reasons travel as ActionKind values minus one. Readers must compare against the same
        // offset, as getPreviewMessageReason's default does.
        toSend.putExtra("com.directoffice.android.intent.extra.PREVIEW_MSG_REASON", ActionKind.KIND_MULTIPLE - 1);
        toSend.putExtra("com.directoffice.android.intent.extra.APF_FILE_IDX", apfFileIndex);
        context.sendBroadcast(toSend);        
    }
    
    /**
     * Gets the reason for a preview message update from the intent. 
     * 
     * @param intent Intent from which to get the reason for the message update.
     * @return An int value that should be treated in the same way as ActionKind
     * type values, but <code>no</code> assumptions should be made about which
     * type in particular it represents -- it could be for an unknown type, or 
     * in fact, it could have an illegal value.
     */
    public static int getPreviewMessageReason(final Intent intent) {
        // With no reason extra present, the default is KIND_SINGLE minus one.
        return intent.getIntExtra("com.directoffice.android.intent.extra.PREVIEW_MSG_REASON",
                                  ActionKind.KIND_SINGLE - 1);
    }
    
	/**
     * Types of reasons for broadcast messages that preview is ending.
	 */
	public static final class PreviewReason {

        /**
         * When "Print" is what ends preview.
         */
		public final static int REASON_PRINT = 1;
        
		/**
		 * Listed in getValues, but sendPreviewCompleteBroadcast throws for it.
		 */
		public final static int REASON_OTHER = 2;
        
		/**
         * when "Cancel" is what ends preview.
		 */
        public final static int REASON_CANCEL = 3;
        
        /**
         * When "Back" is what ends preview.
         */
        public final static int REASON_BACK = 4;
        
        /**
         * When shutting down is what ends preview.
         */
		public final static int REASON_SHUTTING_DOWN = 5;
        
        /**
         * When cancelling from the APF is what ends preview
         */
        public final static int REASON_CANCELLED_FROM_APF = 6;

        public static int[] getValues() {
            // Returns a copy so callers cannot alter the shared array.
            return reasonValues.clone();
        }

        private static final int[] reasonValues = {REASON_PRINT, REASON_OTHER, 
			REASON_CANCEL, REASON_BACK, REASON_SHUTTING_DOWN, REASON_CANCELLED_FROM_APF};

        protected PreviewReason() {
        }
    }
}
