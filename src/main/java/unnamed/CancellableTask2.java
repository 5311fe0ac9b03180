package unnamed;

import android.support.annotation.Keep;

import java.util.concurrent.Future;

/**
 * Runs execute() on a background executor. cancel calls onStop, then interrupts the thread that
 * runs the task while it is running.
 */
@Keep
public abstract class CancellableTask2 implements Task {

    private volatile Thread runnerThread;
    private final Runnable runnable = new Runnable() {
        @Override
        public final void run() {
            runnerThread = Thread.currentThread();
            try {
                execute();
            } finally {
                synchronized (CancellableTask2.this) {
                    runnerThread = null;
                }
            }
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
        // runnerThread is null before run begins and after it ends, so cancelling then only calls onStop.
        // Because the field is volatile, cancel sees the assignment made on the worker thread.
        synchronized (this) {
            if (runnerThread != null) {
                runnerThread.interrupt();
            }
        }
    }

    public abstract void onStop();

    public abstract void execute();
}
