/*
 * Carries the title, message and style settings of a message dialog. It saves them to a Bundle and
 * restores them under fixed keys, or copies them into another instance.
 */
package unnamed;

import android.os.Bundle;

public final class DialogParams {
    /**
     * -1 marks a resource id as unset; MessageDialogFragment then falls back to the CharSequence
     * field or leaves that text out.
     */
    public int titleId = -1;
    public int subTitleId = -1;
    public CharSequence title = null;
    public int messageId = -1;
    public int subMessageId = -1;
    public CharSequence subMessage = null;
    public boolean extendedMessage = false;
    /**
     * MessageDialogFragment treats 0x01 as link detection and 0x02 as HTML rendering; any other
     * value gives plain text.
     */
    public int styleFlag = 0x00;

    public DialogParams() {
    }

    public final void saveToBundle( Bundle bundle ) {
        bundle.putCharSequence( "Title", title );
        bundle.putInt( "TitleID", titleId );
        bundle.putInt( "SubTitleID", subTitleId );
        bundle.putInt( "MessageID", messageId );
        bundle.putInt( "SubMessageID", subMessageId );
        bundle.putCharSequence( "SubMessage", subMessage );
        bundle.putBoolean( "ExtendedMessage", extendedMessage );
        bundle.putInt( "StyleFlag", styleFlag );
    }

    /**
     * The keys must match those used in saveToBundle. Absent int keys come back as the unset
     * defaults, absent text as null and an absent ExtendedMessage as false.
     */
    public final void restoreFromBundle( Bundle bundle ) {
        title = bundle.getCharSequence( "Title" );
        titleId = bundle.getInt( "TitleID", -1 );
        subTitleId = bundle.getInt( "SubTitleID", -1 );
        messageId = bundle.getInt( "MessageID", -1 );
        subMessageId = bundle.getInt( "SubMessageID", -1 );
        subMessage = bundle.getCharSequence( "SubMessage" );
        extendedMessage = bundle.getBoolean( "ExtendedMessage" );
        styleFlag = bundle.getInt( "StyleFlag", 0x00 );
    }

    /**
     * Copies field by field; the CharSequence references are shared, not duplicated.
     */
    public final void copyTo( DialogParams params ) {
        params.titleId = titleId;
        params.title = title;
        params.subTitleId = subTitleId;
        params.messageId = messageId;
        params.subMessageId = subMessageId;
        params.subMessage = subMessage;
        params.extendedMessage = extendedMessage;
        params.styleFlag = styleFlag;
    }
}
