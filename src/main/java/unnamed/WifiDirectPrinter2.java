package unnamed;

import java.io.IOException;

/**
 * Printer reached over Wifi Direct.
 */
public final class WifiDirectPrinter2 extends AbstractPrinter
{
    /**
     * The tag is written before the version on every save and is checked first on load. Changing
     * either constant makes stored printers fail to restore with IOException.
     */
    private static final int WIFI_DIRECT_PRINTER_VERSION_TAG = 1347637321;
    private static final int WIFI_DIRECT_PRINTER_VERSION = 1;

    /**
     * Creates an empty printer to populate fields of after calling constructor.
     */
    public WifiDirectPrinter2()
    {
    }

    /**
     * Creates a printer for the given {@link WifiDirectPeer}.
     * @param deviceModel model of printer
     * @param macAddress MAC address of printer
     */
    public WifiDirectPrinter2(final String deviceModel, final String macAddress)
    {
        // The model is passed as both base arguments. WifiPortDriver may later replace the model
        // with the name the device reports.
        super(deviceModel, deviceModel);
        address = macAddress;
    }

    /**
     * Uses the address to determine whether this printer is the same as another printer.
     * @param obj {@link PrinterInfo3} to compare with this printer
     * @return true if objects represent the same device else false
     */
    @Override
    public final boolean isSame(final PrinterInfo3 obj)
    {
        boolean result = false;
        if (obj instanceof WifiDirectPrinter2)
        {
            // Only another WifiDirectPrinter2 can match. If address is still null, this throws
            // NullPointerException.
            result = this == obj || (address.equals(obj.getAddress()));
        }
        return result;
    }

    @Override
    public final boolean isLocal()
    {
        return false;
    }

    @Override
    public final String getServerName()
    {
        return null;
    }

    @Override
    public final void setSettings(final CacheEntry settings)
    {
        // Not implemented
    }

    @Override
    public final CacheEntry getSettings()
    {
        return null;
    }

    @Override
    public final String getUri()
    {
        // The URI is the MAC address, not the resolved connection address.
        return address;
    }

    @Override
    public final String getHostName() {
        return "Wifi-Direct";
    }

    @Override
    public final boolean isAvailable()
    {
        return false;
    }

    /**
     * Writes this printer's data to an {@link EndianDataOutput} stream.
     * @param out data output stream
     * @throws java.io.IOException if the associated stream throws
     */
    @Override
    public final void writeTo(final EndianDataOutput out) throws IOException
    {
        // The tag and version must come before the base fields because readFrom checks them before
        // reading the body.
        Persister.writeIntPair(WIFI_DIRECT_PRINTER_VERSION_TAG, WIFI_DIRECT_PRINTER_VERSION, out);
        writeBaseFields(out);
    }

    /**
     * Reads this printer's data from an {@link EndianDataInput} stream.
     * @param in data input stream
     * @throws IOException if this printer's version does not match or the associated stream throws
     */
    @Override
    public final void readFrom(final EndianDataInput in) throws IOException
    {
        Persister.VersionTag versionTag = Persister.readIntPair(in);
        // Tag and version must match exactly. Any other version is rejected rather than migrated.
        if (versionTag.tag != WIFI_DIRECT_PRINTER_VERSION_TAG)
        {
            LogFacade.info("Version tag missmatch");
            throw new IOException();
        }
        if(versionTag.version != WIFI_DIRECT_PRINTER_VERSION)
        {
            LogFacade.info("Cannot restore version: " + Integer.toString(WIFI_DIRECT_PRINTER_VERSION_TAG) + "_" + Integer.toString(versionTag.version));
            throw new IOException();
        }

        readBody(in);
    }

    private void readBody(final EndianDataInput in) throws IOException
    {
        readBaseFields(in);
    }

    @Override
    public final String getTypeName()
    {
        return "D0FB5A5D-9387-4D47-9F7D-AFB98D3E8A88";
    }

    /**
     * Gets the session for this printer.
     * @return session
     */
    @Override
    public final PageSink createSession()
    {
        // Each call builds a new driver from the MAC address and the stored location. bindTo sets
        // that location to the resolved connection address.
        return new WifiPortDriver(address, location);
    }

    /**
     * @return true if this printer can abort printing else false
     */
    @Override
    public final boolean isNetworkPrinter()
    {
        return false;
    }

    @Override
    public final byte getPort()
    {
        return (byte)9;
    }

    @Override
    public final PrinterInfo3.ConnectionType getConnectionType()
    {
        return ConnectionType.WIFIDIRECT;
    }
}
