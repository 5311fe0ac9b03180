/*
 * Describes a Bluetooth printer found by discovery or restored from storage, and creates a
 * BluetoothPortDriver session for its address. The persisted form is a type tag and version pair
 * followed by the base fields, and readFrom accepts only the exact tag and version that writeTo
 * writes.
 */
package unnamed;

import java.io.IOException;

public final class BluetoothPrinterDevice extends AbstractPrinter {
    private static final int TYPE_NAME = 1112756297;
    private static final int TYPE_VERSION = 1;

    /**
     * The second argument is stored as address; discovery passes the MAC here, and getUri and
     * createSession use it.
     */
    public BluetoothPrinterDevice(String baseName, String friendlyName) {
        super(baseName, baseName);
        this.address = friendlyName;
    }

    /**
     * Only used for persistance.
     */
    public BluetoothPrinterDevice() {
        super();
    }

    @Override
    public boolean isSame(PrinterInfo3 otherPrinter) {
        // Identity is a shortcut; otherwise the base class equals decides.
        if (this == otherPrinter) {
            return true;
        } else {
            return super.equals(otherPrinter);
        }
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public String getServerName() {
        return null;
    }

    @Override
    public void setSettings(CacheEntry settings) {
    }

    @Override
    public CacheEntry getSettings() {
        return null;
    }

    @Override
    public String getUri() {
        return address;
    }

    @Override
    public String getHostName() {
        return "Bluetooth";
    }

    @Override
    public boolean isAvailable() {
        // Always false for this device type.
        return false;
    }

    @Override
    public void writeTo(EndianDataOutput os) throws IOException {
        // Tag and version go first so readFrom can reject a record written by another device type
        // before reading the base fields.
        Persister.writeIntPair(TYPE_NAME, TYPE_VERSION, os);
        super.writeBaseFields(os);
    }

    @Override
    public void readFrom(EndianDataInput is) throws IOException {
        Persister.VersionTag tag = Persister.readIntPair(is);
        // A record written by PrintStikPrinterDevice carries a different tag and fails here with
        // an IOException.
        if (tag.tag != TYPE_NAME) {
            LogFacade.info("Version tag missmatch");
            throw new IOException();
        }

        // Only version 1 can be restored; any other version is logged and raises an IOException.
        switch (tag.version) {
            case TYPE_VERSION:
                readPayload(is);
                break;
            default:
                LogFacade.info("Cannot restore version: " + Integer.toString(TYPE_NAME) + "_" +
                        Integer.toString(tag.version));
                throw new IOException();
        }
    }

    private void readPayload(EndianDataInput is) throws IOException {
        super.readBaseFields(is);
    }

    @Override
    public String getTypeName() {
        // Fixed identifier for this device type; PrintStikPrinterDevice returns a different one.
        return "7521B3F5-9C5E-409B-A74A-51391FA5106E";
    }

    @Override
    public PageSink createSession() {
        return new BluetoothPortDriver(address);
    }

    @Override
    public boolean isNetworkPrinter() {
        return false;
    }

    @Override
    public byte getPort() {
        // Fixed port value 7; PrintStikPrinterDevice returns 8.
        return 7;
    }

    @Override
    public PrinterInfo3.ConnectionType getConnectionType() {
        return PrinterInfo3.ConnectionType.BLUETOOTH;
    }

}
