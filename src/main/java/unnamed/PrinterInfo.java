package unnamed;

/**
 * What the lists and dialogs read of a printer's connection; PrinterInfo3 holds the rest.
 */
public interface PrinterInfo {
    ConnectionType getConnectionType();
    boolean isAvailable();
    String getUri();
    String getPrinterName();
    String getModel();
    String getAddress();

    public static enum ConnectionType {

        NETWORK,
        USB,
        BLUETOOTH,
        FILE,
        PRINT_BY_PC,
        WIN_RPC,
        WIFIDIRECT
    }
}
