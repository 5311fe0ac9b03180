package unnamed;

import android.support.annotation.Keep;

import java.util.concurrent.Future;

/**
 * Runs execute() on a background executor. cancel calls onStop, then interrupts the thread that
 * ran the task if it has started.
 */
@Keep
public abstract class CancellableTask2 implements Task {

    private volatile Thread runnerThread;
    private final Runnable runnable = new Runnable() {
        @Override
        public final void run() {
            runnerThread = Thread.currentThread();
            execute();
        }
    };

    private boolean usesExecutorPool;

    public CancellableTask2() {
        usesExecutorPool = false;
    }

    /**
     * The byte argument only selects the pooled executor; its value is never read.
     */
    public CancellableTask2(byte pool) {
        usesExecutorPool = true;
    }

    private Future submitTask() {
        if (usesExecutorPool) {
            return ExecutorUtils.submitToPool(1, runnable);
        } else {
            return ExecutorUtils.submit(runnable);
        }
    }

    @Override
    public final Object start() {
        return submitTask();
    }

    @Override
    public final void cancel() {
        onStop();
        // runnerThread stays null until run begins, so cancelling earlier only calls onStop.
        // Because the field is volatile, cancel sees the assignment made on the worker thread.
        if (runnerThread != null) {
            runnerThread.interrupt();
        }
    }

    public abstract void onStop();

    public abstract void execute();
}
