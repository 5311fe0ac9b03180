/*
 * Wraps a PageSink that exists only once a Wifi Direct connection is set up. flushOutput begins a
 * WifiDirectManager session, resolves the MAC address and creates a WifiDirectPrinter as the
 * underlying sink; close closes that sink and ends the session. bindTo instead creates the sink
 * for a known address and records a MacAddressCache key, which checkStatus later compares to
 * detect a different device. Until a sink exists, output methods throw IOException, draw methods
 * do nothing and query methods return fixed defaults.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Port driver to facilitate connection before printing.
 * Establishes a {@link unnamed.WifiDirectManager} session and forwards work to an underlying port driver.
 * This driver is intended only to facilitate opening a connection to the printer's WifiDirect
 */
public final class WifiPortDriver extends PageSink
{
    /**
     * Set by bindTo from MacAddressCache for the connection address and device id; checkStatus
     * compares a fresh lookup against it.
     */
    protected String driverKey;
    /**
     * Null until initPort runs from flushOutput or bindTo, and set back to null by getPageStatus
     * when checkStatus fails; every forwarding method tests it first.
     */
    private PageSink underlying;
    private final String macAddress;
    /**
     * Holds the cached address from the constructor until flushOutput replaces it with the
     * resolved address or bindTo with its socket address.
     */
    private String connectionAddress;

    /**
     * Create a new instance of the {@link unnamed.WifiPortDriver}.
     * @param macAddress MAC address of device to establish connection with
     * @param address cached address of connection
     */
    public WifiPortDriver(String macAddress, String address)
    {
        this.macAddress = macAddress;
        this.connectionAddress = address;
    }

    @Override
    public final int getPageStatus(final int pagesPending, final int pagesPrinted) throws Exception
    {
        // Returns 1 only when Wi-Fi is disabled. A non-zero checkStatus result is reported as 0
        // but discards the underlying sink, so flushOutput or bindTo must rebuild it. For example,
        // a key mismatch gives 1 from checkStatus, and this method then returns 0 with underlying
        // cleared.
        int port2 = 0;
        // Check top-level status first;
        if (!WifiService.isWifiEnabled())
            port2 = 1;
        else
        {
            port2 = checkStatus(pagesPending, pagesPrinted);

            // if status is not okay, report no error and drop the underlying port driver
            if (port2 != 0)
            {
                port2 = 0;
                if (isUnderlyingReady())
                    underlying = null;
            }
        }

        return port2;
    }

    @Override
    public final void drawTexts(List<IntBoolPair> commands) throws IOException
    {
        if (isUnderlyingReady())
            underlying.drawTexts(commands);
    }

    private boolean isUnderlyingReady()
    {
        return underlying != null;
    }


    @Override
    public final void drawImages(List<ToggleValue> commands) throws IOException
    {
        if (isUnderlyingReady())
            underlying.drawImages(commands);
    }

    @Override
    public final void drawLines(List<BoolBox> commands) throws IOException
    {
        if (isUnderlyingReady())
            underlying.drawLines(commands);
    }

    @Override
    public final void drawFonts(List<TypeValue> commands) throws IOException
    {
        if (isUnderlyingReady())
            underlying.drawFonts(commands);
    }

    @Override
    public final void drawRects(List<Duplex2> commands) throws IOException
    {
        if (isUnderlyingReady())
            underlying.drawRects(commands);
    }

    @Override
    public final void drawShapes(List<PaperSelection> commands) throws IOException
    {
        if (isUnderlyingReady())
            underlying.drawShapes(commands);
    }

    /**
     * MAC address of device printed to
     * @return MAC address of device printed to
     */
    public final String getMacAddress()
    {
        return macAddress;
    }

    @Override
    public final boolean isDone() throws Exception
    {
        return false;
    }

    @Override
    public final void setSettings(CacheEntry printJobSettings)
    {

    }

    @Override
    public final void drawPaths(List<VersionInfo> commands) throws Exception
    {
        if (isUnderlyingReady())
            underlying.drawPaths(commands);
        else
        {
            // Without a sink, appends three fixed entries (19, 18 and 21, each with empty text) to
            // the caller's list; filterItems uses only the first of them.
            commands.add(new VersionInfo(19,""));
            commands.add(new VersionInfo(18,""));
            commands.add(new VersionInfo(21,""));
        }
    }

    @Override
    public final void writeRaster(String str, String str2, OutputPayload writer) throws IOException
    {
        // Output calls throw when no connection has been set up, whereas the draw calls above
        // silently do nothing.
        if (!isUnderlyingReady())
        {
            throw new IOException("wifiPortDriver - no underlying port driver");
        }

        underlying.writeRaster(str, str2, writer);
    }

    @Override
    public final void writeBytes(byte[] bytes, int offset, int count) throws IOException
    {
        if (!isUnderlyingReady())
        {
            throw new IOException("wifiPortDriver - no underlying port driver");
        }

        underlying.writeBytes(bytes, offset, count);
    }

    @Override
    public final ByteRange getProgressInfo()
    {
        // Query methods fall back to neutral values without a sink: null progress and file name, 0
        // max pages, online true and not spooling.
        return isUnderlyingReady() ? underlying.getProgressInfo() : null;
    }

    @Override
    public final void onEnding() throws IOException
    {
        if (!isUnderlyingReady())
        {
            throw new IOException("wifiPortDriver - no underlying port driver");
        }

        underlying.onEnding();
    }

    @Override
    public final void startPage() throws IOException
    {
        if (!isUnderlyingReady())
        {
            throw new IOException("wifiPortDriver - no underlying port driver");
        }

        underlying.startPage();
    }

    @Override
    public final void endPage() throws IOException
    {
        if (!isUnderlyingReady())
        {
            throw new IOException("wifiPortDriver - no underlying port driver");
        }

        underlying.endPage();
    }

    @Override
    public final void setPageRange(int first, int last) throws IOException
    {
        if (!isUnderlyingReady())
        {
            throw new IOException("wifiPortDriver - no underlying port driver");
        }

        underlying.setPageRange(first, last);
    }

    @Override
    public final void flushOutput() throws IOException
    {
        // The session is begun before resolving. If resolving fails the session stays open, so
        // close must still run. With no backend set, resolving returns null and this throws.
        WifiDirectManager.beginSession();
        // The resolved value overwrites the cached address even when it is null, so a failed
        // resolve leaves connectionAddress null.
        connectionAddress = WifiDirectManager.resolveAddress(macAddress);

        if (connectionAddress == null)
        {
            throw new IOException("wifiPortDriver - unable to connect");
        }

        // initPort replaces any existing sink with a new WifiDirectPrinter before the flush is
        // forwarded.
        initPort(connectionAddress);
        underlying.flushOutput();
    }

    @Override
    public final void close()
    {
        if (isUnderlyingReady())
            underlying.close();

        // The session is ended even when no sink exists, matching flushOutput, which begins it
        // before any step that can fail.
        WifiDirectManager.endSession();
    }

    @Override
    public final void finishPrinting() throws IOException
    {
        if (!isUnderlyingReady())
        {
            throw new IOException("wifiPortDriver - no underlying port driver");
        }
        underlying.finishPrinting();
    }

    @Override
    public final void onUpdate() throws IOException
    {
        if (!isUnderlyingReady())
        {
            throw new IOException("wifiPortDriver - no underlying port driver");
        }

        underlying.onUpdate();
    }

    @Override
    public final CodeDescriptor createSpoolFile() throws Exception
    {
        CodeDescriptor codeDescriptor;
        if (isUnderlyingReady())
        {
            codeDescriptor = underlying.createSpoolFile();
        }
        else
        {
            // Without a sink, a fixed descriptor (group 1, code 507, subcode 0) is returned
            // instead of throwing.
            codeDescriptor = new CodeDescriptor();
            codeDescriptor.group = 1;
            codeDescriptor.code = 507;
            codeDescriptor.subcode = 0;
        }
        return codeDescriptor;
    }

    @Override
    public final int getMaxPages(int first, int last)
    {
        return isUnderlyingReady() ? underlying.getMaxPages(first, last) : 0;
    }

    @Override
    public final boolean isOnline() {
        return isUnderlyingReady() ? underlying.isOnline() : true;
    }

    @Override
    public final Collection<FontSpec2> filterItems(Collection<FontSpec2> items)
    {
        if (isUnderlyingReady())
        {
            items = underlying.filterItems(items);
        }
        else
        {
            // Without a sink, fonts matched against the first drawPaths entry are moved to the
            // front, in reverse input order because addFirst is used; the others keep their order.
            // For example, items A, B, C with A and C matching become C, A, B. If nothing matches
            // or no entry exists, the original collection is returned.
            boolean fallback = true;
            LinkedList<FontSpec2> fontSpecs = new LinkedList<FontSpec2>();
            ArrayList<VersionInfo> paths = new ArrayList<VersionInfo>();
            try
            {
                drawPaths(paths);
            }
            catch (Exception ex)
            {
                // Exceptions are logged, and filtering continues with whatever entries were added.
                LogFacade.logException(ex);
            }
            VersionList versionList = new VersionList();
            if (paths.size() > 0)
            {
                versionList.add(paths.get(0));
                for (FontSpec2 font : items)
                {
                    if (versionList.contains(font.getFontId(), font.getFontStyle(), font.getFontName()))
                    {
                        fontSpecs.addFirst(font);
                        fallback = false;
                    }
                    else
                        fontSpecs.add(font);
                }
            }
            if (!fallback)
                items = fontSpecs;

        }

        return items;
    }

    @Override
    public final String getFileName()
    {
        return isUnderlyingReady() ? underlying.getFileName() : null;
    }

    @Override
    public final boolean isSpooling()
    {
        return isUnderlyingReady() ? underlying.isSpooling() : false;
    }

    @Override
    public final void writeText(String text, int text2, boolean text3) throws IOException
    {
        if (!isUnderlyingReady())
        {
            throw new IOException("wifiPortDriver - no underlying port driver");
        }

        underlying.writeText(text, text2, text3);
    }

    private void initPort(String address)
    {
        connectionAddress = address;
        underlying = new WifiDirectPrinter(address);
    }

    /**
     * Bind the driver to a printer
     * @param driversocket address to connect to
     * @param printer this printer. Set and load name of printer driver
     * @return true if port driver is available, otherwise false
     */
    public final boolean bindTo(final String driversocket, final AbstractPrinter printer)
    {
        // With no device id nothing is created, and the result only reflects whether an earlier
        // sink exists.
        final String deviceId = WifiService.getDeviceId();
        if (deviceId != null)
        {
            connectionAddress = driversocket;
            initPort(driversocket);
            // Only a WifiDirectPrinter2 gets its location set, its name refreshed and driverKey
            // recorded; other printers get a sink but no key.
            if (printer instanceof WifiDirectPrinter2)
            {
                final WifiDirectPrinter2 directPrinter = (WifiDirectPrinter2) printer;
                directPrinter.setLocation(driversocket);

                waitForDeviceName(directPrinter);

                driverKey = MacAddressCache.searchMacUncached(connectionAddress, deviceId);

            }
        }
        return underlying != null;
    }

    private void waitForDeviceName(WifiDirectPrinter2 directPrinter)
    {
        String name = null;
        int attempts = 0;
        boolean validated = false;

        // Polls up to five times with no delay, stopping at the first non-null name without
        // "Printer_WFD_". For example, the reads null, "Printer_WFD_x", "Office" stop after three
        // attempts and apply "Office".
        while (!validated && attempts != 5)
        {
            name = getDeviceName();
            if (name != null && !name.contains("Printer_WFD_"))
            {
                validated = true;
            }
            attempts++;
        }

        LogFacade.warn("Waited " + attempts + " loops for device name");

        // The last name read is applied, unless null, even if no attempt was accepted, so it can
        // still contain "Printer_WFD_".
        if (name != null && isNameUsable(directPrinter))
        {
            directPrinter.setPrinterName(name);
        }
    }

    private String getDeviceName()
    {
        // The cast holds because initPort is the only place that assigns a sink, and it always
        // creates a WifiDirectPrinter.
        return isUnderlyingReady() ? ((WifiDirectPrinter) underlying).getDeviceName() : null;
    }

    /**
     * Verify printer driver is available and printer name is correct
     * @param printer The current printer
     * @return true if available else false
     */
    public final boolean verifyPrinter(final AbstractPrinter printer)
    {
        boolean verified = true;
        // Fails for printers other than WifiDirectPrinter2 or when checkStatus reports non-zero;
        // on success the name may still be refreshed, but that never changes the result.
        if (!(printer instanceof WifiDirectPrinter2) || checkStatus(1000, 1) != 0)
        {
            verified = false;
        }
        else
        {
            final WifiDirectPrinter2 directPrinter = (WifiDirectPrinter2) printer;
            if (isNameUsable(directPrinter))
            {
                waitForDeviceName(directPrinter);
            }
        }
        return verified;
    }

    private static boolean isNameUsable(final WifiDirectPrinter2 printer)
    {
        // True when the current name may be replaced: it is unset, equal to the model, or still
        // contains "Printer_WFD_".
        return printer.getPrinterName() == null ||
               printer.getModel().equals(printer.getPrinterName()) ||
               printer.getPrinterName().contains("Printer_WFD_");
    }

    /**
     * Used to provide overall status to top-level port driver.
     * @param incrPages passed to the underlying port driver
     * @param thresholdPages passed to the underlying port driver
     * @return 0 if the underlying driver is ready and the device key still matches, otherwise a non-zero status
     */
    private final int checkStatus(final int incrPages, final int thresholdPages)
    {
        // Starting at 1 makes a missing sink, a null device id or an exception from getPageStatus
        // all yield 1.
        int status = 1;
        if (isUnderlyingReady())
        {
            try
            {
                final String currentMacId = WifiService.getDeviceId();
                if (currentMacId != null)
                {
                    // A non-zero page status is returned unchanged. Only a zero status goes on to
                    // the key check, where a key differing from driverKey turns it into 1.
                    status = underlying.getPageStatus(incrPages, thresholdPages);
                    if (status == 0)
                    {
                        String key = MacAddressCache.searchMacUncached(connectionAddress, currentMacId);
                        status = driverKey.equals(key) ? 0 : 1;
                    }
                }
            }
            catch (Exception exception)
            {
            }
        }
        return status;
    }
}
