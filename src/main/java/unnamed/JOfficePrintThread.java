package unnamed;

/**
 * The office print thread of the headless mode (PrintManager.create): prints through the print
 * engine without showing anything.
 */
public final class JOfficePrintThread extends PrinterTask {

    public JOfficePrintThread() {
        super(true, "JOfficePrintThread");
    }

    @Override
    protected final void onFinished() {
    }
}
