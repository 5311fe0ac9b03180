/*
 * Progress dialog that runs a CancellableTask on its own daemon thread and turns the task's
 * outcome into a message for the caller's Handler. onStart starts the task with this dialog as its
 * listener. onDone, onFailed and onCancelled each call dismissDialog, which posts a request to
 * progressHandler. That handler dismisses the dialog and forwards the result code in arg1 to
 * handler. The back key cancels the task rather than the dialog, and a cancel waits for the worker
 * thread to end before reporting CANCELLED.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

public class TaskProgressDialog
    extends ProgressStyleDialog
    implements TaskListener
{
    /**
     * Created in onCreate, then paused and resumed along with the fragment.
     */
    private PausableHandler progressHandler;
    private String cancellingText = "";
    protected final Handler handler; // null when created by the no-argument constructor
    private CancellableTask task;
    private Thread workerThread;

    public TaskProgressDialog()
    {
        handler = null;
        task = null;
    }

    public TaskProgressDialog(
        Handler handler,
        String title,
        String message,
        String buttonText,
        CancellableTask task)
    {
        super(null, title, message);
        this.handler = handler;
        this.task = task;
        cancellingText = buttonText != null ? buttonText : cancellingText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        progressHandler = new PausableHandler() {
            @Override
            protected final void process(Message message)
            {
                // arg1 carries FAILED, COMPLETED or CANCELLED from dismissDialog and is passed on
                // unchanged as arg1 of the forwarded message.
                if (cancelMessage == message.what) {
                    if (isShowing()) {
                        dismiss();
                    }
                    handler.sendMessage(
                        handler.obtainMessage(
                            5264199, message.arg1, 0));
                }
            }

            @Override
            protected final boolean shouldQueue(Message message)
            {
                // Reports true only for dismiss requests.
                return cancelMessage == message.what;
            }
        };

        if (savedInstanceState != null) {
            // The current text is the fallback when the Bundle lacks the key.
            cancellingText = savedInstanceState.getString(
                CancellingText, cancellingText);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putString(CancellingText, cancellingText);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // progressHandler exists by now, because onCreate runs before onResume.
        progressHandler.resume();
    }

    @Override
    public void onPause()
    {
        progressHandler.pause();
        super.onPause();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if (handler == null) {
            dismiss();
        } else {
            // Turns off the framework's cancellation by back key or outside touch; the key
            // listener below routes the back key to cancelTask instead.
            setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean
                    onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    boolean handled = true;
                    // Acts once per press, on key up, and skips presses the system canceled; the
                    // event is consumed so the dialog stays open.
                    if (KeyEvent.KEYCODE_BACK == keyCode
                    &&  event.getAction() == KeyEvent.ACTION_UP
                    && !event.isCanceled()) {
                        cancelTask();
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            });
            // startTask starts a thread only once, so a second onStart of this retained fragment
            // does not start another worker.
            startTask(this);
        }
    }

    @Override public final void onFailed() { dismissDialog(FAILED); }

    @Override public final void onCancelled()
    {
        final Thread thread;
        synchronized(this) { // waits for startTask to store the thread
            thread = workerThread;
        }
        // If no worker thread was started, no result is sent.
        if (thread != null)
        {
            AsyncTask.execute(new Runnable() {
                @Override
                public final void run()
                {
                    try { // wait for the worker thread off the UI thread
                        // Joining off the UI thread keeps that thread responsive while the task
                        // finishes.
                        thread.join();
                    } catch (InterruptedException e) {
                        LogFacade.logException(e);
                    }

                    dismissDialog(CANCELLED);
                }
            });
        }
    }

    @Override public void onDone() { dismissDialog(COMPLETED); }

    protected final void dismissDialog(int result)
    {
        // Can be called from any thread; the request is handled on progressHandler's thread, with
        // the result in arg1.
        progressHandler.sendMessage(progressHandler.obtainMessage(cancelMessage, result, 0));
    }

    private void cancelTask()
    {
        synchronized(this) {
            if (task != null) {
                // Updates both the stored text, which a recreated dialog uses, and the live
                // dialog, since setMessage alone does not touch the live one.
                setMessage(cancellingText);
                ((ProgressDialog)dialog).setMessage(cancellingText);
                task.cancel();
                // Clearing task makes a second back press do nothing and keeps startTask from
                // starting the task again.
                task = null;
            }
        }
    }

    private void startTask(TaskListener listener) {
        synchronized(this) {
            // Starts only when there is a task and no thread yet.
            if (task != null && workerThread == null) {
                task.setListener(listener);
                workerThread = startThread(task);
            }
        }
    }

    private static Thread startThread(CancellableTask command)
    {
        Thread theThread = new Thread(command, "docGen");
        // A daemon thread does not on its own keep the JVM running.
        theThread.setDaemon(true);
        theThread.start();
        return theThread;
    }

    /**
     * Result codes carried in arg1 of dismiss requests and of the message forwarded to handler.
     */
    static final int FAILED = 1;
    static final int COMPLETED = 3;
    static final int CANCELLED = 2;

    /**
     * The what value that marks dismiss requests on progressHandler.
     */
    final int cancelMessage = 0x444945;
    private final static String CancellingText = "Cancelling";
}
