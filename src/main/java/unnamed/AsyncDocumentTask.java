package unnamed;

/**
 * This class provides an asynchronous way to generate Email docx content.
 */
abstract class AsyncDocumentTask implements CancellableTask {
    /**
     * Set by run under the monitor so cancel can interrupt the generating thread.
     */
    private Thread runnerThread;
    private TaskListener listener;
    protected boolean cancelled;
    protected final DocumentInfo printTask;

    /**
     * Constructor
     * @param printTask the print task associated with the docx content.
     */
    protected AsyncDocumentTask(DocumentInfo printTask) {
        this.printTask = printTask;
    }

    /**
     * Generate the Email docx content.
     * On cancellation or failure onFinish is invoked.
     */
    private void generate() {
        // A task cancelled before it runs returns without calling onFinish or any listener.
        if (this.cancelled) {
            return;
        }
        try {
            int count = this.getItemCount();
            // Thread.interrupted clears the flag, so each interrupt is reported once.
            checkInterruptedAtStart();
            for (int i = 0; i < count; i++) {
                // Interrupts are checked between steps. An InterruptedException thrown by
                // getItemText takes the same path.
                checkInterruptedInLoop();
                String name = this.getItemText(i);
                checkInterruptedInLoop();
                this.onItemReady(i, name);
                checkInterruptedInLoop();
            }
        } catch (InterruptedException ie) {
            // interrupted
            try {
                LogFacade.warn("Email docx generation cancelled");
                this.cancelled = true;
                this.notifyCancelled();
            } finally {
                // onFinish runs on cancellation and on failure, even if the listener throws. A
                // normal finish calls only notifyDone.
                this.onFinish();
            }
            return;
        } catch (Throwable th) {
            try {
                LogFacade.logException(th);
                this.notifyFailed();
            } finally {
                this.onFinish();
            }
            return;
        }
        this.notifyDone();
    }

    @Override
    public void run() {
        synchronized (this) {
            this.runnerThread = Thread.currentThread();
        }
        this.generate();
    }

    private static void checkInterruptedAtStart() throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
    }

    private static void checkInterruptedInLoop() throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
    }

    private void notifyFailed() {
        if (this.listener != null) {
            this.listener.onFailed();
        }
    }

    private void notifyCancelled() {
        if (this.listener != null) {
            this.listener.onCancelled();
        }
    }

    private void notifyDone() {
        if (this.listener != null) {
            this.listener.onDone();
        }
    }

    @Override
    public boolean cancel() {
        // Set before the interrupt so a task that has not started yet returns at once. The result
        // is always true.
        this.cancelled = true;
        synchronized (this) {
            if (this.runnerThread != null) {
                this.runnerThread.interrupt();
            }
        }
        return this.cancelled;
    }

    @Override
    public void setListener(TaskListener taskListener) {
        this.listener = taskListener;
    }

    protected abstract void onFinish();

    /**
     * Invoked to return the number of items in the docx content to be generated.
     * @return the number of document items.
     */
    protected abstract int getItemCount();

    /**
     * Invoked to generate the text string of the Email docx item at the given index.
     * @param index the index of the item.
     * @return the text string of the Email docx item at the given index.
     */
    protected abstract String getItemText(int index) throws Throwable;

    /**
     * Is invoked when the item at the given index is ready.
     * @param index the item index
     * @param docItem the item content.
     */
    protected abstract void onItemReady(int index, String docItem);
}
