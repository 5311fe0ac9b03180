package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Print job for a printer reached over the network. The session field is the handle to the located
 * printer. Every query first calls resolveHost, which only searches while session is null.
 */
public final class RemotePrintJob extends PageSink
{
    private NetworkPrinterStream dataSender;
    private LicenseVerifier.CacheResult uploadTicket;
    private long                        totalBytes;
    private long                        bytesSent;
    private PrinterCapabilities       printerInfo;
    private volatile boolean              deviceFound;
    private LicenseVerifier                    session;
    private CacheEntry                         context;
    private final VersionedPair       deviceDescriptor;
    private final String                      urlSuffix;
    private final String                       hostName;
    private String                        resolvedAddress;
    private final int                             port;
    private byte[]                          deviceData;
    private final String                     printerUri;

    /**
     * Constructor
     * @param uri the printer uri
     * @param descriptor the descriptor of the remote printer.
     * @param urlSuffix the suffix after the host
     * @param hostName the remote host.
     * @param resolvedAddress it could be null.
     * @param deviceData the device data.
     */
    public RemotePrintJob(LicenseVerifier session, CacheEntry context,
            VersionedPair descriptor, String urlSuffix, String hostName, String resolvedAddress, int port, byte[] deviceData, String uri) throws Exception
    {
        this.session = session;
        this.context = context;
        this.deviceDescriptor = descriptor;
        this.urlSuffix = urlSuffix;
        this.hostName = hostName;
        this.resolvedAddress = resolvedAddress;
        this.port = port;
        this.deviceData = deviceData;
        this.printerUri = uri;
    }

    @Override
    public final int getMaxPages(int options, int maxPages)
    {
        // For option codes 0, 1, 4 and 10 to 13 an odd count drops by one: 7 becomes 6 and 1
        // becomes 0. Other codes return maxPages unchanged.
        switch (options)
        {
        case 0:
        case 1:
        case 4:
        case 10:
        case 11:
        case 12:
        case 13:
            // round down to an even number
            maxPages = maxPages & ~1;
            break;
        default:
            break;
        }
        return maxPages;
    }

    /**
     * Return the capabilities of the printer, reading them from the printer the first time.
     * @return the capabilities, or null if they could not be read.
     */
    private final PrinterCapabilities getPrinterInfo() throws IOException, ConfigException2
    {
        // make sure the printer has been located
        this.resolveHost();
        // Capabilities are cached only after a successful read. A failed read leaves the field
        // null, so the next call queries the printer again. The result is null when no session was
        // found or verification failed.
        if (this.printerInfo == null)
        {
            PrintClient.BooleanHolder refused = new PrintClient.BooleanHolder();
            PrintClient.BooleanHolder timedOut = new PrintClient.BooleanHolder();
            PrintClient.BooleanHolder notFound = new PrintClient.BooleanHolder();
            PrintClient.BooleanHolder error = new PrintClient.BooleanHolder();
            if (this.session != null)
            {
                if (this.session.verify(this.printerUri))
                {
                    if (this.session.verifyWithRetry(this.printerUri, this.context, this.deviceDescriptor, 2000, error, notFound,
                            refused, timedOut))
                    {
                        // cache the settings info
                        LicenseVerifier.CacheResult ticket = this.session.lookup(this.printerUri,
                                this.context, timedOut);
                        this.printerInfo = new PrinterCapabilities(ticket, this.deviceDescriptor);
                    }
                }
            }
        }
        return this.printerInfo;
    }

    /**
     * Return the current status of the job.
     * @param optionFlags the option passed to the verification
     * @param retryCount the number of times to query the printer
     * @return the status code of the print job.
     */
    @Override
    public final int getPageStatus(int optionFlags, int retryCount) throws Exception
    {
        this.resolveHost();
        PrintClient.BooleanHolder invalidDevice = new PrintClient.BooleanHolder();
        PrintClient.BooleanHolder expired = new PrintClient.BooleanHolder();
        PrintClient.BooleanHolder deviceNotFound = new PrintClient.BooleanHolder();
        PrintClient.BooleanHolder delayedOrFailed = new PrintClient.BooleanHolder();
        boolean success = false;
        if (this.session != null)
        {
            // Allows a single rediscovery across all attempts, however large retryCount is.
            int retries = 1;
            // With retryCount of zero or less no query is made and success stays false.
            for (int i = 0; i < retryCount; i++)
            {
                success = this.session.verifyWithRetry(this.printerUri, this.context, this.deviceDescriptor,
                        optionFlags, delayedOrFailed, deviceNotFound, invalidDevice, expired);
                // An expired result ends the attempts at once, like a success.
                if (success || expired.value)
                    break;
                if (!deviceNotFound.value && delayedOrFailed.value)
                {
                    // stop querying if the printer reports an error
                    StringBuffer descStr = new StringBuffer();
                    StringBuffer errorStr = new StringBuffer();
                    // Only a readable, non-empty error text ends the attempts; otherwise the query
                    // is retried.
                    if (this.session.readDecodedValue(descStr, null, errorStr) && errorStr.length() > 0)
                        break;
                }
                // rediscover the printer once if it could not be reached
                if (retries > 0 && (deviceNotFound.value || delayedOrFailed.value))
                {
                    retries--;
                    // Clearing the session forces resolveHost to search again. If it finds
                    // nothing, the session stays null, the loop ends and the printer is reported
                    // as not found below.
                    this.session = null;
                    this.resolveHost();
                    if (this.session == null)
                        break;
                }
            }
        }
        if (this.session == null)
            deviceNotFound.value = true;
        // Status codes in order of precedence: 5 invalid device, 6 expired, 0 success, 3 not
        // found, 4 delayed or failed, 1 any other failure. A success with invalidDevice set still
        // returns 5.
        return invalidDevice.value ? 5 : expired.value ? 6 : !success ? deviceNotFound.value ? 3 : delayedOrFailed.value ? 4 : 1 : 0;
    }

    /**
     * Locate the printer by its known address, by DNS or name lookup, or by the proxy search.
     * @return true if the printer was reached by address, otherwise whether a lookup was attempted without success.
     */
    private boolean resolveHost() throws ConfigException2, UnknownHostException
    {
        // Order of attempts: the stored address first, then either DNS for a dotted name that is
        // not an IP literal or a name query for a name without a dot, then the proxy search. A
        // dotted IP literal gets only the stored address and the proxy search. Returns false at
        // once when a session is already set.
        boolean searched = false;
        while (this.session == null)
        {
            if (this.hostName != null)
            {
                // try the already resolved address first
                if (this.resolvedAddress != null && this.tryDevice())
                    return true;
                if (this.hostName.contains("."))
                {
                    // search by dns
                    if (!DhcpInfoReader.isIpAddress(this.hostName))
                    {
                        // An unresolvable name throws UnknownHostException to the caller instead
                        // of falling through to the proxy search.
                        this.resolvedAddress = InetAddress.getByName(this.hostName).getHostAddress();
                        if (this.tryDevice())
                            return true;
                        searched = true;
                    }
                }
                else
                {
                    // search by name
                    Collection<NbHost> names = NameQuery
                            .query(new NbName(this.hostName));
                    if (names != null)
                    {
                        Iterator<NbHost> addresses = names.iterator();
                        if (addresses.hasNext())
                        {
                            // Only the first answer is used. With no answer the previous address
                            // is kept and tried again.
                            this.resolvedAddress = addresses.next().getAddress();
                        }
                    }
                    if (this.tryDevice())
                        return true;
                    searched = true;
                }
            }
            // A proxy search that finds the device loops back so the address and device data it
            // delivered are tried. A failed search ends the loop with session still null.
            if (this.session == null && !this.searchByProxy())
                break;
        }
        return searched;
    }

    /**
     * Try to verify the device with the given device data.
     * If succeeded, the current LicenseVerifier object will be set.
     * @return true if succeeded, otherwise false.
     */
    private boolean tryDevice() throws ConfigException2
    {
        boolean success = false;
        String url = null;
        // Without both an address and a URL suffix the device is not contacted and false is
        // returned.
        if (this.resolvedAddress != null && this.urlSuffix != null)
        {
            url = AddressFormatter.format(this.resolvedAddress, this.port)
                    + this.urlSuffix;
        }
        if (url != null)
        {
            XmlDocument doc = DocumentParserFactory.getInstance()
                    .parse(new ByteArrayInputStream(this.deviceData));
            XmlDocument root = doc.getNode("device");
            PrinterDescription device = new PrinterDescription(doc, root);
            device.setLocation(url);
            LicenseVerifier session = new LicenseVerifier(device);
            StringBuffer descStr = new StringBuffer();
            StringBuffer errorStr = new StringBuffer();
            // The device matches only if the name it reports equals hostName up to its first dot,
            // ignoring case: "printer1.example" matches a reported "PRINTER1". hostName is
            // non-null here because resolveHost calls this only in its hostName branch.
            if ((success = session.readDecodedValue(descStr, null, errorStr)))
            {
                // the device is the right one if it reports the expected name
                String item = this.hostName;
                if (item.contains("."))
                    item = item.substring(0, this.hostName.indexOf("."));
                success = descStr.toString().equalsIgnoreCase(item);
            }
            if (success)
            {
                // this is the correct device
                this.session = session;
            }
        }
        return success;
    }

    /**
     * Begin sending the print job.
     * @param fileName the name of the file.
     * @param mimeType the mime type.
     * @param info the data and settings of the job.
     * @exception IOException the connection failed while uploading the data.
     */
    @Override
    public final void writeRaster(String fileName, String mimeType, OutputPayload info)
            throws IOException
    {
        // begin the print job
        DocumentInfo job;
        int orientationMode;
        short paperSizeCode;
        int pageType = 1;
        boolean collated;
        int numCopies;
        String ranges = "";
        WifiService.acquireWifiLock();
        try
        {
            this.resolveHost();
        }
        catch (Exception e)
        {
            throw new IOException(e);
        }
        // resolveHost may finish without a session, so the job fails here before any settings are
        // read.
        if (this.session == null)
            throw new IOException();
        // Progress restarts for each job; totalBytes is the size declared in the payload.
        this.bytesSent = 0;
        this.totalBytes = info.dataSize;
        // read the settings if there are any
        if (info.info != null)
        {
            job = info.info;
            numCopies = job.getCopyCount();
            collated = job.isSingleSided();
            // Zero or negative paper sizes are sent as 0.
            paperSizeCode = job.getPaperSize() > 0 ? job.getPaperSize() : (short) 0;
            int layout = job.getOrientation();
            // Orientation 0 maps to 1, 1 to 2, and any other value to 0.
            orientationMode = layout == 0 ? 1 : layout == 1 ? 2 : 0;
            // get the selection setting
            switch (job.getPageCount())
            {
            case 0:
                break;
            case 1:
                pageType = 2;
                break;
            case 2:
                pageType = 3;
                break;
            default:
                pageType = 0;
                break;
            }
            // check if there is a range
            Object obj = job.getValue();
            // A null value also fails this test, so settings without a page range outline fail the
            // job.
            if (!(obj instanceof OutlineNode))
            {
                LogFacade.warn("Page range job settings is not the incorrect type");
                throw new IOException();
            }
            OutlineNode outline = (OutlineNode) obj;
            ranges = outline.getTitle();
        }
        else
        {
            // Without settings: one copy, not collated, and 0 for every code.
            collated = false;
            numCopies = 1;
            pageType = 0;
            orientationMode = 0;
            paperSizeCode = 0;
        }

        // announce the job to the printer
        PrintClient.BooleanHolder timeoutHolder = new PrintClient.BooleanHolder();
        this.uploadTicket = this.session.lookup(this.printerUri, this.context, timeoutHolder);
        if (this.uploadTicket == null || !this.uploadTicket.verifyUpload(this.deviceDescriptor.getKey(), info.dataUrl, orientationMode,
                paperSizeCode, pageType, collated, numCopies, ranges))
        {
            // Clearing the upload state makes later writeBytes and onEnding calls fail instead of
            // using a ticket or sender from an earlier job.
            this.reset();
            throw new IOException();
        }
        try
        {
            this.dataSender = new NetworkPrinterStream(this.session,
                    this.uploadTicket, this.resolvedAddress);
        }
        catch (Exception e)
        {
            throw new IOException(e);
        }
    }

    /**
     * Send a buffer of data to the server.
     * @param buffer the given buffer of data
     * @param offset The offset within the given buffer at which to start sending
     * @param byteCount the number of bytes to send to the server.
     * @exception IOException The data could not be sent to the server.
     */
    @Override
    public final void writeBytes(byte[] buffer, int offset, int byteCount)
            throws IOException
    {
        // A zero-length write does nothing, even before writeRaster.
        if (byteCount != 0)
        {
            if (this.dataSender == null)
            {
                LogFacade.warn("Cannot sendData without startPrint");
                throw new IOException();
            }
            // set the data of the sender
            this.dataSender.setData(buffer, offset, byteCount);
            // wait for the data to be sent
            try
            {
                // Spins until the sender reports the buffer written. Any exception it throws ends
                // the wait as an IOException.
                while (!this.dataSender.writeAvailable())
                    ;
            }
            catch (Exception e)
            {
                throw new IOException(e);
            }
            // Counted only after the sender accepted the whole buffer, so a write that threw is
            // not included in the progress.
            this.bytesSent += byteCount;
        }
    }

    /**
     * Return a range indicating the number of bytes that has been uploaded for sending to the printer.
     * @return the range containing the information about the number of bytes has been uploaded.
     */
    @Override
    public final ByteRange getProgressInfo()
    {
        return new ByteRange(this.bytesSent, this.totalBytes);
    }

    /**
     * End printing and close the connection to the printing device.
     * @exception IOException The connection failed.
     */
    @Override
    public final void onEnding() throws IOException
    {
        // Both are set only by a successful writeRaster and cleared by reset.
        if (this.uploadTicket == null || this.dataSender == null)
        {
            LogFacade.warn("Cannot endPrint without startPrint");
            throw new IOException();
        }
        // check the checksum of the sent data
        if (!this.uploadTicket.completeUpload(this.dataSender.closeAndGetChecksum()))
        {
            LogFacade.warn("Uploaded file checksum did not match");
            throw new IOException();
        }
        // The state is cleared only after a matching checksum; on a mismatch the exception leaves
        // it as it is.
        this.reset();
    }

    /**
     * Check whether the job is still pending on the printer.
     * @return true if the job is still pending, otherwise false.
     */
    @Override
    public final boolean isDone() throws Exception
    {
        // Without a context, or when the context reports no unfinished work, the printer is not
        // queried and false is returned.
        boolean result = this.context != null && this.context.isUnfinished();
        if (result)
        {
            this.resolveHost();
            if (this.session != null)
            {
                PrintClient.BooleanHolder holder = new PrintClient.BooleanHolder();
                this.session.lookup(this.printerUri, this.context, holder);
                // The job counts as done when lookup sets the holder. If no session can be found,
                // the result stays true.
                result = !holder.value;
            }
        }
        return result;
    }

    /**
     * Reset all the printing context to default state.
     */
    private void reset()
    {
        this.dataSender = null;
        this.uploadTicket = null;
    }

    /**
     * Try to search the remote device by proxy tunnelling port.
     * @return true if the printer is found, otherwise false.
     */
    private final boolean searchByProxy()
    {
        String device = this.hostName;
        // The domain part is dropped so the name matches the server names reported by the search,
        // as in tryDevice.
        if (device.contains("."))
            device = device.substring(0, this.hostName.indexOf("."));
        // set whether the device is found
        this.deviceFound = false;
        ProxyPortRediscovery search = ProxyPortRediscovery.startSearch(this, device);
        int retryCount = 0;
        // Polls once a second up to 20 times, so a search without a match ends after about 20
        // seconds.
        while (retryCount < 20)
        {
            try
            {
                Thread.sleep(1000);
                if (this.deviceFound)
                {
                    // the device was found, break out of loop
                    break;
                }
            }
            catch (InterruptedException e)
            {
                // Thread.sleep clears the interrupt status when it throws, and the search stops
                // early.
                LogFacade.logException(e);
                break;
            }
            retryCount++;
        }
        // stop the search thread
        search.stopSearch();
        return this.deviceFound;
    }

    /**
     * Called by the discovery thread when a device with the searched name is found.
     * @param url the location of the found device
     * @param deviceData the description data of the found device
     */
    public final void onDeviceFound(String url, byte[] deviceData)
    {
        // Runs on the discovery thread. The new address and device data are used by the next
        // tryDevice call in resolveHost.
        this.resolvedAddress = AddressFormatter.extractHost(url);
        this.deviceData = deviceData;
        this.deviceFound = true;
    }

    /**
     * Add the printer's options to the list.
     * @param list the container for the options.
     */
    @Override
    public final void drawTexts(List<IntBoolPair> list)
    {
        try
        {
            // When getPrinterInfo returns null, this call throws NullPointerException, which is
            // logged, and the list is left unchanged. The same holds for the three methods below.
            this.getPrinterInfo().addQualityModes(list);
        }
        catch (Exception e)
        {
            LogFacade.logException(e);
        }
    }

    /**
     * Add the printer's options to the list.
     * @param list the container for the options.
     */
    @Override
    public final void drawImages(List<ToggleValue> list)
    {
        try
        {
            this.getPrinterInfo().addDuplexModes(list);
        }
        catch (Exception e)
        {
            LogFacade.logException(e);
        }
    }

    /**
     * Add the printer's options to the list.
     * @param list the container for the options.
     */
    @Override
    public final void drawFonts(List<TypeValue> list)
    {
        try
        {
            this.getPrinterInfo().addColorModes(list);
        }
        catch (Exception e)
        {
            LogFacade.logException(e);
        }
    }

    /**
     * Add the printer's options to the list.
     * @param list the container for the options.
     */
    @Override
    public final void drawShapes(List<PaperSelection> list)
    {
        try
        {
            this.getPrinterInfo().addPaperSizes(list);
        }
        catch (Exception e)
        {
            LogFacade.logException(e);
        }
    }

    /**
     * Set the cache entry used for the queries to the printer.
     * @param optionValue the cache entry
     */
    @Override
    public final void setSettings(CacheEntry optionValue)
    {
        this.context = optionValue;
    }

    /**
     * Get all entries
     * @param list the container of the items.
     * @throws Exception the list could not be retrieved.
     */
    @Override
    public final void drawPaths(List<VersionInfo> list) throws Exception
    {
        this.resolveHost();
        List<Integer> results = new ArrayList<Integer>();
        // Nothing is added when no session is found or the read fails. Each integer is paired with
        // VersionInfo.MAX_VERSION.
        boolean success = this.session != null ? this.session.readIntegers(
                this.printerUri, this.context, results) : false;
        if (success)
        {
            for (Integer i : results)
                list.add(new VersionInfo(i.intValue(),
                        VersionInfo.MAX_VERSION));
        }
    }

    @Override
    public final void setPageRange(int startPage, int endPage)
    {
    }

    @Override
    public final void close() {WifiService.releaseWifiLock();}
    @Override
    public final void onUpdate() { if (this.dataSender != null)
    {
        this.dataSender.closeSockets();
    }}

    @Override
    public final CodeDescriptor createSpoolFile() throws Exception
    {
        this.resolveHost();
        CodeDescriptor result = null;
        if (this.session != null)
        {
            int kbytesDefault = this.session.lookupInt(this.printerUri, this.context, this.deviceDescriptor);
            // -1 means no value was read, and null is returned.
            if (kbytesDefault != -1)
            {
                // keep the first entry with the highest group
                for (CodeDescriptor page : PaperModeTable.getSettings(kbytesDefault))
                {
                    if (result == null || (page.group > result.group))
                        result = page;
                }
            }
        }
        return result;
    }

    @Override
    public final boolean isSpooling() { return false; }

    @Override
    public final void drawLines(List<BoolBox> list) throws IOException
    {
        list.add(new BoolBox(true));
    }

    @Override
    public final void drawRects(List<Duplex2> list) { list.add(new Duplex2(Duplex2.Sides.ONE_SIDED)); }

    @Override
    public final void writeText(String text, int alignment, boolean fullWidth) throws IOException {}

    @Override
    public final void startPage() {}

    @Override
    public final void endPage() {}

    @Override
    public final boolean isOnline() {
        return true;
    }

    @Override
    public final void flushOutput() {}

    @Override
    public final void finishPrinting() {}

    @Override
    public final String getFileName() { return TrackerFacade.encodeKeyValue(TrackerFacade.PrinterInfoKey.GUID.getValue(), this.deviceDescriptor.getKey()); }

    @Override
    public final Collection<FontSpec2> filterItems(Collection<FontSpec2> fonts) { return fonts; }
}
