package unnamed;

public interface PrinterInfo3 extends Persistable {

    /**
     * When true, RenderQueue skips this printer's jobs while unpaused and aborts its current job
     * on unpause.
     */
    boolean supportsAbort();

    byte getPort();

    ConnectionType getConnectionType();

    boolean isLocal();

    Credentials2 getSettings();

    String getUri();

    boolean isAvailable();

    void setSettings(Credentials2 data);

    boolean isSame(PrinterInfo3 printer);

    String getPrinterName();

    String getModel();

    String getAddress();

    String getHostName();

    String getServerName();

    void setModel(String model);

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
