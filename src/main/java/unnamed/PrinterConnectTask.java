/*
 * Runs a reachability check and a printer refresh behind a cancellable progress dialog and reports
 * the outcome through ResultCallback. create sets up the task, onPreExecute shows the dialog, and
 * the background step either refreshes the printer or cancels the task. Success reaches onSuccess
 * from onPostExecute. A failed check or any cancel reaches onFinished from onCancelled, where the
 * success flag tells the two apart.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

/**
 * Checks that a printer can be reached and refreshes it
 * while a cancellable progress dialog is shown.
 */
public final class PrinterConnectTask extends AsyncTask
{

    public interface ResultCallback
    {
        void onSuccess();
        void onFinished(boolean flag);
    }
    
    @Override
    protected final Object doInBackground(Object[] params)
    {
        return connectInBackground();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
    	notifyCallback();
    }

    /**
     * Use create rather than the constructor, since init supplies the activity, callback and
     * printer that every later phase dereferences.
     */
    public static PrinterConnectTask create(FragmentActivity activity, ResultCallback callback, Printer2 printer)
    {
        PrinterConnectTask task = new PrinterConnectTask();
        task.init(activity, callback, printer);
        return task;
    }

    private void init(FragmentActivity activity, ResultCallback callback, Printer2 printer)
    {
        this.activity = activity;
        this.callback = callback;
        this.printer = printer;
        // success starts true. It turns false when the probe fails or the task is already
        // cancelled when the probe returns. So onFinished(true) only follows a cancel that arrives
        // during the refresh.
        success = true;
    }

    @Override
    protected final void onPreExecute()
    {
        Context context = activity.getApplicationContext();
        progressDialog = ProgressDialogFragment.newInstance(this, printer.getInfo().getPrinterName(), context.getString(R.string.progress_dialog_authentication_message), context.getString(R.string.cancel));
        progressDialog.show(activity.getSupportFragmentManager(), "progressDialog");
    }

    private Void connectInBackground()
    {
    	int timeOut = 3 * 1000;
        // Either an out-of-range printer or a cancel during the probe marks failure. cancel(false)
        // then routes the end of the task to onCancelled instead of onPostExecute.
        boolean inRange = printer.isInRange(timeOut, 3);
        if (!inRange || isCancelled())
        {
            success = false;
            cancel(false);
        } else
        {
            printer.refresh();
        }
        return null;
    }

    @Override
    protected final void onCancelled()
    {
        callback.onFinished(success);
        if (progressDialog != null)
        {
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
        super.onCancelled();
    }

    private void notifyCallback()
    {
        // Dismissing with state loss allowed keeps the dismiss from failing once the activity has
        // saved its state.
        progressDialog.dismissAllowingStateLoss();
        progressDialog = null;
        callback.onSuccess();
    }

    private FragmentActivity activity;
    private ResultCallback callback;
    private Printer2 printer;
    private boolean success;
    private ProgressDialogFragment progressDialog;

    public static final class ProgressDialogFragment extends NegativeButtonDialog
    {

        public static ProgressDialogFragment newInstance(AsyncTask<Void, Void, Void> task, String title, String message, String cancel)
        {
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            fragment.title = title;
            fragment.message = message;
            fragment.buttonText = cancel;
            fragment.task = task;
            return fragment;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int which)
        {
            // -2 is DialogInterface.BUTTON_NEGATIVE. cancel(false) does not interrupt a running
            // background step; it only routes the end to onCancelled.
            if (which == -2)
                task.cancel(false);
            super.onClick(dialogInterface, which);
        }
        
        @Override
        public final void onCancel(DialogInterface dialog)
        {
            // Back or an outside touch cancels the task just as the negative button does.
            task.cancel(false);
            super.onCancel(dialog);
        }
        
        AsyncTask<Void, Void, Void> task;

        public ProgressDialogFragment()
        {
        }
    }

}
