/*
 * Shows a trial-licence confirmation that sends at most one reply message to a caller's handler.
 * configure supplies the activity, target handler, reply what and arg, timeout and gravity before
 * the dialog is built. Cancel, the negative button and the timeout all post arg1 2 to an internal
 * PausableHandler. The positive button instead hands that handler to
 * BrandingFacade.checkPermission. The internal handler holds messages while the fragment is
 * paused. It then sends the configured reply once and dismisses the fragment tagged
 * "TrialLicenseDialog", or on arg1 5 shows a MessageDialog with the text in obj.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.syveza.printApp.SplashScreen;

import java.util.Timer;
import java.util.TimerTask;

public class TimeoutDialog
extends BaseMessageDialog
{

    private PausableHandler targetHandler;
    private int messageWhat;
    private int messageArg;
    private boolean replied;
    private long timeoutMillis;

    private FragmentActivity activity;
    private AlertDialog dialog2;
    private boolean positiveClicked;

    /**
     * Static, so every instance shares it; configure resets it to false and a positive click sets
     * it true.
     */
    public static boolean confirmed;
    private int gravity;

    public TimeoutDialog()
    {
    }

    /**
     * setOwner is called only in onCreateDialog, and process reads owner first, so no message may
     * be processed before the dialog is created.
     */
    final DialogHandler handler = new DialogHandler();
    
    static final class DialogHandler extends PausableHandler
    {

		private TimeoutDialog owner;

		/**
		 * Every message is held while paused, so a timeout or cancel during a pause is delivered
		 * after onResume.
		 */
		@Override
		protected final boolean shouldQueue(Message m) {
			return true;
		}
		
		public final void setOwner(TimeoutDialog o) {
			owner=o;
		}

		@Override
		protected final void process(Message msg) {
			FragmentActivity activity = owner.activity;
			switch (msg.what) {
				case 5524548:
					switch (msg.arg1) {
					case 1:
				    // arg1 1 is handled like 2. replied is set before sending, so a second
				    // message, for example a timeout after a cancel, sends nothing more. Any
				    // exception, such as one from a null targetHandler, is only logged.
				    case 2:
			             // report only once, then close the dialog
			             if(!owner.replied)
			             {
			                 try
			                 {
			                     int what = owner.messageWhat;
			                     int arg1 = owner.messageArg;
			                     owner.replied = true;
			                     int arg = arg1;
			                     int currentTime = what;
			                     Message msg1 = owner.targetHandler.obtainMessage(currentTime, arg, 0);
			                     owner.targetHandler.sendMessage(msg1);
			                     dismissTrialDialog(activity);
			                 }
			                 catch(Exception ex)
			                 {
			                     LogFacade.warn((new StringBuilder()).append("The Rug has been pulled from underneath us:").append(ex.getMessage()).toString());
			                 }
			             }
			             break;
				    case 5:
			            // Closes the trial dialog and builds an error dialog whose setup gets the
			            // same target handler, what and arg. It is shown only if the trial
			            // fragment can still be found with a dialog.
			            String message = (String)msg.obj;
			            dismissTrialDialog(activity);
			            MessageDialog dlg = new MessageDialog();
			            String title = activity.getString(R.string.trial_license);
			            String ok = activity.getString(R.string.ok);
			            dlg.setup(activity, title, message, ok, owner.targetHandler, owner.messageWhat, owner.messageArg);
			            TimeoutDialog trialDialog = (TimeoutDialog)activity.getSupportFragmentManager().findFragmentByTag("TrialLicenseDialog");
			            if(trialDialog != null && trialDialog.getDialog() != null)
			                dlg.show(trialDialog.getActivity().getSupportFragmentManager(), "InAppErrorDialog");
			            break;
				    default:
				        break;
				    }
				    break;
				default:
				    break;
			}
		}

		private static void dismissTrialDialog(FragmentActivity activity) {
			TimeoutDialog trialDialog = (TimeoutDialog)activity.getSupportFragmentManager().findFragmentByTag("TrialLicenseDialog");
			if(trialDialog != null && trialDialog.getDialog() != null)
			    trialDialog.getDialog().dismiss();
		}
    }

    @Override
    public void onPause()
    {
    	// Pausing before the base call and resuming after it keeps messages from being processed
    	// while the fragment is not resumed.
    	this.handler.pause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.handler.resume();
    }

    public final void configure(
        FragmentActivity activity,
        PausableHandler targetHandler,
        int messageWhat,
        int messageArg,
        long timeoutMillis,
        int gravity)
    {
        this.activity = activity;
        this.targetHandler = targetHandler;
        this.messageWhat = messageWhat;
        this.messageArg = messageArg;
        this.timeoutMillis = timeoutMillis;
        this.gravity = gravity;
        confirmed = false;
        // -1 selects the default: 10000 ms when shown from SplashScreen, else 5000 ms. A value of
        // 0 or below skips the timer in onCreateDialog.
        if(this.timeoutMillis == -1L)
            if(this.activity instanceof SplashScreen)
                this.timeoutMillis = 10000L;
            else
                this.timeoutMillis = 5000L;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle)
    {
        removeDimming();
        handler.setOwner(this);
        // Falls back to the host activity when configure was not called.
        if(activity == null)
            activity = getActivity();
        String title = activity.getString(R.string.trial_license);
        String message = String.format(activity.getString(R.string.confirm_trial_message), new Object[] {
            title
        });
        AlertDialog.Builder dlge = new AlertDialog.Builder(activity);
        dlge.setTitle(title);
        dlge.setMessage(message);
        // This listener is empty; the real one is put on the button in onShow. Replacing the
        // button's own click listener means a positive click does not close the dialog by itself.
        dlge.setPositiveButton(R.string.trial, new android.content.DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) { }
		});
        // The negative button posts arg1 2 to the internal handler, so it passes through the pause
        // queue like the other replies.
        dlge.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface arg0, int arg1) {
				handler.sendMessage(handler.obtainMessage(5524548, 2, 0));
			}
		});
        dialog2 = dlge.create();
        dialog2.getWindow().getAttributes().gravity = gravity | 1;
        dialog2.getWindow().clearFlags(2);
        dialog2.setCancelable(true);
        dialog2.setOnCancelListener(this);
        setupShowListener();
        // No timer is started for a timeout of 0 or below.
        if(timeoutMillis > 0L)
            scheduleTimeout();
        return dialog2;
    }


    private void setupShowListener()
    {
        dialog2.setOnShowListener(new android.content.DialogInterface.OnShowListener() {
			@Override
			public final void onShow(DialogInterface checkLater) {
				// Button -1 is DialogInterface.BUTTON_POSITIVE, which can only be fetched once the
				// dialog has been shown, so it is set up here.
				dialog2.getButton(-1).setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public final void onClick(View view) {
						// Holding the class lock that the timer task also takes means the timer
						// either fires first and reports, or sees positiveClicked and stays
						// silent.
						synchronized(TimeoutDialog.class) {
					        confirmed = true;
					        positiveClicked = true;
					        handleConfirm();
						}
					}
				});
				applyFullWidth();
			}
		});
    }

    private void scheduleTimeout()
    {
        // Each dialog gets its own Timer, and the task cancels it after its single run so the
        // timer thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public final void run()
            {
                synchronized(TimeoutDialog.class)
                {
                    if(!positiveClicked)
                        handler.sendMessage(handler.obtainMessage(5524548, 2, 0));
                }
                timer.cancel();
            }
        }
        , timeoutMillis);
    }

    private void handleConfirm()
    {
        // The internal handler is passed, so any reply the check sends goes through process and
        // its pause queue.
        BrandingFacade.checkPermission(activity, handler);
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Cancelling reports the same arg1 2 as the negative button and the timeout.
        handler.sendMessage(handler.obtainMessage(5524548, 2, 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result is forwarded to BrandingFacade unfiltered, whatever its request code.
        BrandingFacade.onActivityResult(requestCode, resultCode, data);
    }

    public final void refreshSize()
    {
        // Does nothing until onCreateDialog has built the dialog.
        if(dialog2 != null)
            applyFullWidth();
    }

    private void applyFullWidth()
    {
        // Sets the width to the full display width in pixels on a copy of the current attributes,
        // so the other window settings are kept.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog2.getWindow().getAttributes());
        params.width = metrics.widthPixels;
        dialog2.getWindow().setAttributes(params);
    }

}
