package unnamed;

/**
 * Receives what a printer discovery finds: each printer, then the end of the search with its
 * result code.
 */
public interface PrinterDiscoveryListener {
    void printerLocated(PrinterInfo3 info);

    void finished(int result);

    void invalidCredentials(String server);
}
