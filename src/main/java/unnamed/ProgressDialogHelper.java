/*
 * Shows a progress dialog for a task created by the shared DocumentSource and relays the task's
 * result codes to the owner's Handler. The dialog is given a ProgressMessageHandler, whose
 * process() forwards each known result under the same message code and cleans up the source after
 * results 1 and 2.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

final class ProgressDialogHelper {
    private DialogFragment progressDialog;
    private final DocumentSource printJob;
    private final Handler handler;

    ProgressDialogHelper(DocumentSource printJob, Handler handler) {
        this.printJob = printJob;
        this.handler = handler;
    }

    /**
     * Runs while holding a lock on the shared source. A task that is a DialogProvider supplies its
     * own dialog, any other non-null task gets a TaskProgressDialog, and a null task shows
     * nothing.
     */
    public final void showProgressDialog(FragmentActivity activity, String message, String title, String cancelLabel, DocumentInfo job) {
        synchronized (this.printJob) {
            CancellableTask task;
            this.progressDialog = null;
            task = this.printJob.createTask(job);
            if (task instanceof DialogProvider) {
                this.progressDialog = ((DialogProvider) task).createDialog(new ProgressMessageHandler(), message, title, cancelLabel);
            } else if (task != null) {
                this.progressDialog = new TaskProgressDialog(new ProgressMessageHandler(), message, title, cancelLabel, task);
            }
            if (this.progressDialog != null) {
                // This tag is what dismissDialog looks up.
                this.progressDialog.show(activity.getSupportFragmentManager(), "progressDialog");
            }
        }
    }

    /**
     * Closes the progress dialog that showProgressDialog put up, if it is still there.
     */
    public static void dismissDialog(FragmentManager manager) {
        final DialogFragment dialog = (DialogFragment) manager.findFragmentByTag("progressDialog");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sends the result in arg1 under the same message code that process() checks.
     */
    private void postResult(int result) {
        this.handler.sendMessage(this.handler.obtainMessage(5264199, result, 0));
    }

    final class ProgressMessageHandler extends PausableHandler {
        private ProgressMessageHandler() {}

        @Override
        protected final boolean shouldQueue(Message msg) {
            return true;
        }

        @Override
        protected final void process(Message msg) {
            if (msg.what == 5264199) {
                // Result 3 is forwarded without cleanup, and any other value is ignored.
                switch (msg.arg1) {
                case 1: {
                    ProgressDialogHelper.this.postResult(msg.arg1);
                    ProgressDialogHelper.this.printJob.cleanup();
                    break;
                }
                case 2: {
                    ProgressDialogHelper.this.postResult(msg.arg1);
                    ProgressDialogHelper.this.printJob.cleanup();
                    break;
                }
                case 3: {
                    ProgressDialogHelper.this.postResult(msg.arg1);
                }
                }
            }
        }
    }
}
