package unnamed;

/**
 * Loads printer settings in a background thread
 */
public final class PrinterSettingsLoader extends Thread {
    private final Printer2 connectionInfo;

    private PaperSizeRegistry printerSettings;

    public PrinterSettingsLoader(final Printer2 info) {
        this.connectionInfo = info;
    }

    @Override
    public final void run() {
        // Query printer settings in the worker thread
        if (printerSettings == null) {
            final DeviceCapabilities capabilities = connectionInfo.getCapabilities();
            if (capabilities.isDuplexDefault()) {
                this.printerSettings = connectionInfo.getCapabilities().getPaper();
            } else {
                this.printerSettings = new StandardPaperSizes();
                this.printerSettings.setSizes(capabilities.getPageFormats());
            }
        }
    }

    /**
     * Waits for the loading thread to finish and returns the loaded printer settings
     * 
     * @return the loaded printer settings
     */
    public final PaperSizeRegistry awaitPrinterSettings() {
        try {
            if (isAlive()) {
                join();
            }
        } catch (InterruptedException e) {
            LogFacade.logException(e);
        }
        return printerSettings;
    }
}
