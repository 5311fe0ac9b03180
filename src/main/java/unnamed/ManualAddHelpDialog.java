/*
 * Shows the TCP help title and message in an alert with a single neutral "no thanks" button. The
 * outcome goes to a Handler through two template messages prepared in setHandler: arg1 1 for the
 * neutral button and arg1 2 for cancel or dismissal. The instance is retained, and the title and
 * message ids are also written to the saved state. showManualAddHelp is the entry point; it builds
 * the dialog with a handler and shows it with the "ManualAddHelp" tag.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

public final class ManualAddHelpDialog extends DialogFragment implements DialogInterface.OnClickListener, HandlerAware {
    private int titleId = -1;
    private int messageId = -1;
    /**
     * Templates taken from the handler. Message.obtain makes a fresh copy each time, so the
     * template can be sent again.
     */
    private Message neutralMessage = null;
    private Message cancelMessage = null;

    public ManualAddHelpDialog() {
    }

    private static ManualAddHelpDialog newInstance(Handler handler) {
        ManualAddHelpDialog dialog = new ManualAddHelpDialog();
        dialog.setTitleAndMessageIds(R.string.tcp_help_title, R.string.tcp_help_message);
        dialog.setHandler(handler);
        return dialog;
    }

    private void setTitleAndMessageIds(int title, int message) {
        this.titleId = R.string.tcp_help_title;
        this.messageId = R.string.tcp_help_message;
    }

    @Override
    public void setHandler(Handler handler) {
        // Must run before the dialog is created, otherwise the click and cancel paths have no
        // message to copy.
        this.neutralMessage = handler.obtainMessage(1296122952, 1, 0);
        this.cancelMessage = handler.obtainMessage(1296122952, 2, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("TitleId", this.titleId);
        outState.putInt("MessageId", this.messageId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog ret;

        if (savedInstanceState != null) {
            // Saved ids replace the fields. getInt returns 0 for a missing key.
            this.titleId = savedInstanceState.getInt("TitleId");
            this.messageId = savedInstanceState.getInt("MessageId");
        }

        ret = new AlertDialog.Builder(getActivity())
                .setTitle(this.titleId)
                .setMessage(this.messageId)
                .setNeutralButton(R.string.no_thanks, this)
                .create();
        // The dialog sends this cancel message when it is dismissed.
        ret.setDismissMessage(this.cancelMessage);
        return ret;
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, the dismiss message is removed before the view is destroyed, so
        // tearing down the view on a configuration change does not report a cancel.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            Message msg = Message.obtain(this.neutralMessage);
            if (msg != null) {
                msg.sendToTarget();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling by back or outside touch sends a copy of the cancel template before the base
        // handling runs.
        Message msg = Message.obtain(this.cancelMessage);
        if (msg != null) {
            msg.sendToTarget();
        }

        super.onCancel(dialog);
    }

    public static void showManualAddHelp(Fragment fragment, Handler handler) {
        ManualAddHelpDialog dialog = ManualAddHelpDialog.newInstance(handler);
        dialog.show(fragment.getFragmentManager(), "ManualAddHelp");
    }
}
