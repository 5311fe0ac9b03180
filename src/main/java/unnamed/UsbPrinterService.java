/*
 * Represents a printer reached over USB, built from a PrinterEntry and a port name. It saves
 * itself as a tag, a version, the base fields, the entry and the port name, and readFrom reads
 * them back in that order. createSession builds a UsbPrinterConnection for the stored port and
 * entry. Equality and hashing combine the base class with the entry.
 */
package unnamed;

import java.io.IOException;

public final class UsbPrinterService extends AbstractPrinter
{
    private final PrinterEntry printer;
    /**
     * Serves as the URI and is saved last in the stream.
     */
    private String portName;

    public UsbPrinterService()
    {
        // portName stays null until readFrom fills it.
        printer = new PrinterEntry();
    }

    public UsbPrinterService(PrinterEntry pe, String portName)
    {
        super(pe.getModelName());
        address = pe.getId();
        this.portName = portName;
        this.printer = pe;
    }

    @Override
    public final String getHostName()
    {
        return "PrintStikUSB";
    }

    @Override
    public final void writeTo(EndianDataOutput stream) throws IOException
    {
        // The tag and version 1 are written first and checked first by readFrom. The field order
        // that follows must match readVersion1.
        Persister.writeIntPair(1347768393, 1, stream);

        writeBaseFields(stream);

        printer.writeTo(stream);
        stream.writeNullTerminated(portName);
    }

    @Override
    public final void readFrom(EndianDataInput stream) throws IOException
    {
        Persister.VersionTag v = Persister.readIntPair(stream);

        // A wrong tag fails before the version is even looked at.
        if (v.tag != 1347768393)
        {
            LogFacade.info("Version tag mismatch");
            throw new IOException();
        }

        // Only version 1 is accepted; any other version is logged with the tag and then rejected.
        switch (v.version)
        {
        case 1:
            readVersion1(stream);
            break;

        default:
            LogFacade.info("Cannot restore version: "
                + Integer.toString(1347768393) + "_"
                + Integer.toString(v.version));
            throw new IOException();
        }
    }

    private void readVersion1(EndianDataInput stream) throws IOException
    {
        readBaseFields(stream);
        printer.readFrom(stream);
        portName = stream.readNullTerminated();
    }

    @Override
    public final String getTypeName()
    {
        return "2E685E95-45A0-4C41-8C65-6D43798CD3B8";
    }

    @Override
    public final void setSettings(CacheEntry settings)
    {}

    @Override
    public final CacheEntry getSettings()
    {
        return null;
    }

    @Override
    public final boolean isNetworkPrinter()
    {
        return false;
    }

    @Override
    public final PageSink createSession()
    {
        // If construction throws, the exception is logged and null is returned to the caller.
        PageSink printSession = null;
        try
        {
            printSession = new UsbPrinterConnection(portName, printer);
        }
        catch (Exception e)
        {
            LogFacade.logException(e);
        }

        return printSession;
    }

    @Override
    public final boolean isAvailable()
    {
        return false;
    }

    @Override
    public final boolean isLocal()
    {
        return true;
    }

    @Override
    public final String getServerName()
    {
        return null;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean result = true;

        // The same instance is equal at once. Otherwise super.equals and the exact runtime class
        // must both match, and then the entries are compared, with two null entries counting as
        // equal.
        if (this != obj)
        {
            if (!super.equals(obj))
                result = false;
            else if (getClass() != obj.getClass())
                result = false;
            else
            {
                UsbPrinterService pp = (UsbPrinterService)obj;
                if (printer == null)
                {
                    if (pp.printer != null)
                        result = false;
                }
                else if (!printer.equals(pp.printer))
                    result = false;
            }
        }

        return result;
    }

    @Override
    public final int hashCode()
    {
        int primeNumber = 31;
        int result = super.hashCode();
        // This is the usual 31-multiplier mix, using the same two parts equals checks. For
        // example, a super hash of 2 and an entry hash of 5 give 31 × 2 + 5 = 67.
        result = primeNumber * result + ((printer == null) ? 0 : printer.hashCode());

        return result;
    }

    @Override
    public final boolean isSame(PrinterInfo3 nff)
    {
        boolean result = false;

        // Unlike equals, this ignores the base-class fields: any same-class printer with an equal
        // entry matches.
        if (nff.getClass() == this.getClass())
        {
            UsbPrinterService pp = (UsbPrinterService)nff;
            result = printer.equals(pp.printer);
        }

        return result;
    }

    @Override
    public final String getUri()
    {
        // The URI is just the stored port name.
        return portName;
    }

    @Override
    public final byte getPort() {
        return 8;
    }

    @Override
    public final PrinterInfo3.ConnectionType getConnectionType() {

        return PrinterInfo3.ConnectionType.USB;
    }
}
