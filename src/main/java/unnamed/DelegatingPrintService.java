package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Base class for print sessions that take device information from a
 * BaseDevice and write output through a PrinterConnector, both supplied
 * by the subclass.
 */
public abstract class DelegatingPrintService extends SpooledOutput
{
    /** Object with no content */
    protected static final BaseDevice emptyInfo = BaseDevice.forName(null);
    /** IP address or host name to a specific printer */
    protected String address;
    /** Whatever data the subclass has cached about the printer */
    protected BaseDevice info;
    /** Connection for writing data */
    protected PrinterConnector connection;
    
    public DelegatingPrintService(String address)
    { super(); this.address = address; }

    /**
     * Retrieve feature information (colors)
     */
    @Override
    public final void drawTexts(List<IntBoolPair> attributes)
    { 
        BaseDevice info = this.getPrinterInfo();
        PrinterId2 config = info.getConfig();
        
        // With capabilities the colour flag comes from the config; otherwise the device info fills
        // the list.
        List<PaperSelection> modes = nonEmptyAttributes(config);
        
        if (modes != null)
        { 
            if (config.supportsColor())
            { attributes.add(new IntBoolPair(1, true)); }
        }
        else info.addAttributes(attributes);
    }
    
    /**
     * Retrieve feature information (supported protocols)
     */
    @Override
    public final void drawRects(List<Duplex2> infoItems)
    { 
        BaseDevice info = this.getPrinterInfo();
        PrinterId2 config = info.getConfig();

        List<PaperSelection> modes = nonEmptyAttributes(config);

        if (modes != null)
        { 
            infoItems.add(new Duplex2(config.getProtocolCode()));
        }
        else info.addInfoItems(infoItems);
    }
    
    @Override
    public final void drawImages(List<ToggleValue> flags)
    { 
        BaseDevice info = this.getPrinterInfo();
        PrinterId2 config = info.getConfig();

        List<PaperSelection> modes = nonEmptyAttributes(config);

        // With capabilities no flags are added.
        if (modes != null)
        { PrinterId2.isDisabled(); }
        else info.addCapabilityFlags(flags);
    }
    
    /**
     * Retrieve supported, settable options
     */
    @Override
    public final void drawLines(List<BoolBox> options)
    {
        BaseDevice info = this.getPrinterInfo();
        PrinterId2 config = info.getConfig();

        List<PaperSelection> modes = nonEmptyAttributes(config);

        if (modes != null)
        {  
            // The value passed is the inverse of supportsDuplex; without capabilities it is true.
            if (config.supportsDuplex())
            { options.add(new BoolBox(false)); }
            else options.add(new BoolBox(true));
        }
        else options.add(new BoolBox(true));
    }
    
    /**
     * Get information about color 
     */
    @Override
    public final void drawFonts(List<TypeValue> modes)
    { 
        BaseDevice info = this.getPrinterInfo();
        info.addColorModes(modes);
    }
    
    /**
     * Get information about duplex modes
     */
    @Override
    public final void drawShapes(List<PaperSelection> modes)
    { 
        BaseDevice info = this.getPrinterInfo();
        PrinterId2 config = info.getConfig();

        List<PaperSelection> templates = nonEmptyAttributes(config);

        // Without capabilities the device info fills a fresh list, which is then copied into
        // modes.
        if (templates == null) templates = new ArrayList<PaperSelection>();

        if (templates.isEmpty())
        { info.addDuplexModes(templates); }
        
        for (PaperSelection mode : templates)
        { modes.add(mode); }
    }

    /**
     * Null means fall back to the device info: no command sets, or a null or empty capability
     * list. Callers test only for null.
     */
    private static List<PaperSelection> nonEmptyAttributes(PrinterId2 config)
    {
        List<PaperSelection> modes = null;
        if (config.hasCommandSets())
        {
            modes = config.getCapabilities();
            if (modes != null && modes.isEmpty())
            { modes = null; }
        }
        
        return modes;
    }

    @Override
    public final boolean isDone()
    { return false; }
    
    @Override
    public final void setSettings(CacheEntry credentials) {}
    
    /**
     * Add information about printer support status codes
     */
    @Override
    public final void drawPaths(List<VersionInfo> codes)
    {
        BaseDevice info = this.getPrinterInfo();
        // Codes from the device info come first, then the config appends its command sets to the
        // same list.
        info.addStatusCodes(codes);
        
        PrinterId2 config = info.getConfig();
        config.collectCommandSets(codes);
    }
    
    @Override
    public final CodeDescriptor createSpoolFile()
    { 
        BaseDevice info = this.getPrinterInfo();
        return info.getStatus();
    }
    
    @Override
    public final int getMaxPages(int margin, int maxPages)
    { return maxPages; }
    
    @Override
    public final ByteRange getProgressInfo()
    { return null; }
    
    @Override
    public final boolean isOnline()
    { 
        BaseDevice info = this.getPrinterInfo();
        return info.isFeatureEnabled();
    }
    
    /**
     * Sort items to be downloaded to printer on this client
     */
    @Override
    public final Collection<FontSpec2> filterItems(Collection<FontSpec2> specs)
    {
        boolean unchanged = true;
        LinkedList<FontSpec2> fontSet = new LinkedList<FontSpec2>();
        BaseDevice info = this.getPrinterInfo();
        // Only the first entry command set is consulted. Matching items are moved to the front
        // with addFirst, which reverses their order: A, B, C with A and C matching gives C, A, B.
        if (info.isFeatureEnabled())
        {
            PrinterId2 config = info.getConfig();

            List<VersionInfo> commandSets = config.getEntryCommandSets();
            VersionList versionList = new VersionList();

            if (commandSets != null && commandSets.size() > 0 )
            {
                versionList.add(commandSets.get(0));

                for (FontSpec2 spec : specs)
                {
                    if (versionList.contains(spec.getFontId(), 
                            spec.getFontStyle(), spec.getFontName()))
                    { fontSet.addFirst(spec); unchanged = false; }
                    else fontSet.add(spec);
                }
            }
        }
        
        // Return input if no item was moved to the front
        return unchanged ? specs : (fontSet);
    }
    
    @Override
    public final OutputStream getOutputStream() throws IOException
    {
        PrinterConnector connection = this.getConnection(); 
        // Null when no address is known.
        return connection != null ? connection.getOutputStream() : null;
    }
    
    /**
     * Returns a designation of the current device.
     */
    @Override
    public final String getFileName()
    {
        // Returns the device ID pair followed by the fallback manufacturer pair, each encoded by
        // TrackerFacade.
        if (info == null)
        { info = this.getPrinterInfo(); }

        String id1284 = TrackerFacade.encodeKeyValue(
                TrackerFacade.PrinterInfoKey.ID1284.getValue(), 
                info.getConfig().getDeviceId());

        String type = TrackerFacade.encodeKeyValue(
                TrackerFacade.PrinterInfoKey.SYSOBJID.getValue(), 
                info.getConfig().getFallbackManufacturer());

        return id1284 + type;
    }
    
    @Override
    public final void writeText(String version, int collate, boolean reverse)
    throws IOException
    { }
    
    @Override
    public final boolean isSpooling()
    { return false; }
    
    @Override
    public final void writeRaster(String format, String compression, OutputPayload data)
    throws IOException
    { 
        // The Wi-Fi lock is held during raster output and released after the base class close
        // has run.
        WifiService.acquireWifiLock();
        super.writeRaster(format, compression, data);
    }
    
    @Override
    public final void close()
    {
        super.close();
        WifiService.releaseWifiLock();
    }
    
    /**
     * Get the latest DeviceInfo instance
     * 
     * @return      Returns an identifying object and its configuration
     */
    protected abstract BaseDevice getPrinterInfo();
    
    /**
     * Returns a connection to the printer
     * 
     * @return      Returns a connection to the printer
     */
    protected abstract PrinterConnector getConnection();
}
