package unnamed;

public interface PrinterInfo3 extends Persistable, PrinterInfo {

    /**
     * When true, RenderQueue skips this printer's jobs while offline and aborts its current job
     * on going offline.
     */
    boolean isNetworkPrinter();

    byte getPort();

    ConnectionType getConnectionType();

    boolean isLocal();

    CacheEntry getSettings();

    String getUri();

    boolean isAvailable();

    void setSettings(CacheEntry data);

    boolean isSame(PrinterInfo3 printer);

    String getPrinterName();

    String getModel();

    String getAddress();

    String getHostName();

    String getServerName();

    void setPrinterName(String name);

}
