package unnamed;

public abstract class PrinterTask extends PrintThread {

    final boolean silent;

    protected PrinterTask(boolean silent, String printDataPath) {
        super(printDataPath);
        this.silent = silent;
    }

    @Override
    protected final void doPrint() throws Throwable {
        if (printer == null)
            throw new Exception("No printer");

        String name = job.getFilePath();
        String displayName = job.getDisplayName();

        // Locking on the class makes print calls from all PrinterTask instances run one at a time.
        synchronized (PrinterTask.class) {
            // running ends false when print returns true.
            running = !PrintEngineBridge.print(name, silent, displayName, printer, pageSettings);
        }
        // run() sets running false once doPrint returns: a failed print is thrown, so that the
        // job is aborted.
        if (running)
            throw new Exception("Cannot print " + displayName);
    }

    @Override
    protected abstract void onFinished();
}
