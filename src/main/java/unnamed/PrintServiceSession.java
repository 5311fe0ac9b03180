/*
 * Connects a print job to a Windows printer over RPC. It resolves the printer host to an address,
 * opens a WinRpcPrinter port there, and forwards document, page and byte writes to that port. It
 * also answers capability queries from a PrinterAttributes object that is read lazily. One of two
 * inner HostResolver strategies is chosen at construction and stores its result in the shared
 * hostAddress field. Capability and status calls open a temporary port when none is open and close
 * it again afterwards, but flushOutput leaves its port open for the writing calls. Those writing
 * calls throw IOException while no port is open, and the failed flag lets later probes skip
 * retrying a printer that already failed to open.
 */
package unnamed;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Service session for printing with MS RPC/RAW.
 *
 */
final public class PrintServiceSession extends PageSink
{
    /**
     * Fixed at construction. Its resolve() fills hostAddress below and is invoked only by
     * openChannel when no port exists yet.
     */
    private final HostResolver hostResolver;
    private final String printerName;
    /**
     * Passed in by the caller, so other holders may see its state. It is set true when an open
     * fails with ErrorCodeException and false after each successful open.
     */
    private final AtomicBoolean failed;

    /**
     * Settings handed to each new WinRpcPrinter. Replacing them through setSettings closes the
     * current port so that the next open uses them.
     */
    private CacheEntry session;
    /**
     * Written only by the resolvers. Once it is non-null, the resolvers skip their fallback
     * lookups.
     */
    private String hostAddress;
    /**
     * The RPC printer handle, or null. It is created in openChannel and cleared only by
     * closeChannel.
     */
    private WinRpcPrinter port;
    /**
     * Read once from a port by ensureOpen and then cached. It stays null if the printer could not
     * be opened.
     */
    private PrinterAttributes printerAttributes;


    /**
     * Check if the expected NetBIOS name is among
     * the results of a name query for the host.
     *
     * @param host The host to query
     * @param expectedAddress The expected NetBIOS name
     * @return {@code true} with match, {@code false} otherwise. Returns
     * also {@code false} if the name query fails.
     */
    private final static boolean containsAddress(String host, NbName expectedAddress)
    {
        boolean result = false;

        if (host != null && expectedAddress != null)
        {
            // Queries the names registered at host with the same type as the expected name, so the
            // loop below confirms a previously known address by NetBIOS.
            final NbName[] foundAddresses = NameCache.findNames(host, expectedAddress.getType(), 2000L);

            if (foundAddresses != null)
            {
                for (NbName foundAddress: foundAddresses)
                {
                    if (foundAddress.equals(expectedAddress))
                    {
                        result = true;

                        break;
                    }
                }
            }
        }

        return result;
    }


    /**
     * Check if the expected host name is among
     * the results of a DNS query for the host.
     *
     * @param host The host to query
     * @param expectedName The expected host name
     * @return {@code true} with match, {@code false} otherwise. Returns
     * also {@code false} if the DNS query fails.
     */
    private final static boolean containsHostName(String host, String expectedName)
    {
        boolean result = false;

        if (host != null && expectedName != null)
        {
            final String[] foundHostnames = DnsLookup.lookupHostnames(host);

            if (foundHostnames != null)
            {
                for (String foundName: foundHostnames)
                {
                    // Host names compare case-insensitively, so PRN1.lan matches prn1.LAN.
                    if (expectedName.equalsIgnoreCase(foundName))
                    {
                        result = true;

                        break;
                    }
                }
            }
        }

        return result;
    }


    /**
     * Lookup IP address for NetBIOS name.
     * 
     * @param spec NetBIOS name to query
     * @return Resolved IP address, or {@code null}
     */
    private final static String lookupAddress(NbName spec)
    {
        // Only the first host in the answer is used, in whatever order the returned collection
        // iterates. A null or empty answer yields null.
        final Collection<NbHost> names = NameQuery.query(new NbName(spec));
        String result = null;

        if (names != null && names.size() > 0)
        {
            final Iterator<NbHost> existing = names.iterator();

            if (existing.hasNext())
            {
                result = existing.next().getAddress();
            }
        }

        return result;
    }


    /**
     * Appends each DNS suffix to the NetBIOS name and returns the first candidate that resolves.
     * For example, name lab1 with suffixes corp and home tries lab1.corp, then lab1.home. It
     * returns null when no suffix is known or none of the candidates resolves.
     */
    private static String resolveDomainHost(NbName spec)
    {
        final String[] suffixes = WifiService.getDnsSuffixes();
        String result = null;

        if (suffixes != null && suffixes.length > 0)
        {
            for (String suffix: suffixes)
            {
                final String candidate = spec.getName() + "." + suffix;

                result = resolveHostName(candidate);

                if (result != null)
                {
                    break;
                }
            }
        }

        return result;
    }


    /**
     * Called only from NameResolver, whose host always contains a dot, so start is never -1. For
     * example, lab1.office.local becomes the NetBIOS query name lab1 with type 0.
     */
    private final static String resolveByBaseName(String host)
    {
        final int start = host.indexOf(".");
        final String short_name = host.substring(0, start);

        return lookupAddress(new NbName(short_name, 0));
    }


    private final static String resolveHostName(String host)
    {
        // Takes the first address DNS returns, or null when the lookup yields nothing.
        final String[] foundAddresses = DnsLookup.lookupAddresses(host);
        String result = null;

        if (foundAddresses != null && foundAddresses.length > 0)
        {
            result = foundAddresses[0];
        }

        return result;
    }


    /**
     * Create a session.
     * 
     * @param session The session settings
     * @param host The printer host name
     * @param printerName the printer name
     * @param hostAddress The known host address, checked before use
     * @param failed Shared flag for a failed open
     */
    PrintServiceSession(CacheEntry session, String host, String printerName, String hostAddress, AtomicBoolean failed)
    {
        this.session = session;

        // A dotted name is treated as a DNS name and resolved through DNS first. A plain name is
        // treated as a NetBIOS name and resolved through NetBIOS first.
        if (host.contains("."))
        {
            hostResolver = new NameResolver(host, hostAddress);
        }
        else
        {
            hostResolver = new DirectResolver(new NbName(host), hostAddress);
        }

        this.printerName = printerName;
        this.failed = failed;
    }


    /**
     * Used when the caller already holds a NetBIOS name, so the NetBIOS-first resolver is chosen
     * unconditionally.
     */
    PrintServiceSession(CacheEntry session, NbName host, String printerName, String hostAddress, AtomicBoolean failed)
    {
        this.session = session;
        hostResolver = new DirectResolver(host, hostAddress);
        this.printerName = printerName;
        this.failed = failed;
    }


    public static AbstractPrinter createPrinterPath(String host, String printerName, CacheEntry session)
    {
        return new WinRpcPrinterPath(host, printerName, null);
    }


    public static AbstractPrinter createPrinterPath(NbName printerHost, String localAddress, String printerName, CacheEntry session, String authName)
    {
        return new WinRpcPrinterPath(printerHost, localAddress, printerName, null, authName);
    }


    /**
     * Resolves a NetBIOS name in three steps. The caller's address is accepted only if that host
     * answers with this name; otherwise a NetBIOS lookup runs, then DNS with each suffix. It
     * throws UnknownHostException when all three leave hostAddress null.
     */
    final class DirectResolver implements HostResolver
    {
        private final NbName host;
        private final String hostAddress;


        DirectResolver(NbName host, String hostAddress)
        {
            this.host = host;
            this.hostAddress = hostAddress;
        }


        @Override
        public final void resolve()
            throws UnknownHostException
        {
            // A null caller address makes containsAddress return false without querying, so
            // resolution goes straight to the lookups.
            if (containsAddress(hostAddress, host))
            {
                PrintServiceSession.this.hostAddress = hostAddress;
            }

            // Try NetBIOS lookup
            if (PrintServiceSession.this.hostAddress == null)
            {
                PrintServiceSession.this.hostAddress = lookupAddress(new NbName(host));
            }

            // One more try with DNS
            if (PrintServiceSession.this.hostAddress == null)
            {
                PrintServiceSession.this.hostAddress = resolveDomainHost(host);
            }

            if (PrintServiceSession.this.hostAddress == null)
            {
                throw new UnknownHostException();
            }
        }
    }


    @Override
    public final void setSettings(CacheEntry session)
    {
        this.session = session;
        // The open port was built with the old settings, so it is dropped. The next openChannel
        // builds a new port with these settings.
        closeChannel();
    }


    @Override
    public final void endPage()
        throws IOException
    {
        // Page and document calls need the port left open by flushOutput. Without it they fail
        // with an IOException that has no cause attached.
        if (port == null)
        {
            throw new IOException();
        }

        port.endPagePrinter();
    }


    @Override
    public final void startPage()
        throws IOException
    {
        if (port == null)
        {
            throw new IOException();
        }

        port.startPagePrinter();
    }


    @Override
    public final void onEnding()
        throws IOException
    {
        if (port == null)
        {
            throw new IOException();
        }

        port.endDocPrinter();
    }
    

    @Override
    public final void close()
    {
        closeChannel();
        WifiService.releaseWifiLock();
    }


    @Override
    public final void onUpdate()
        throws IOException
    {
        // Aborts the running document and then ends it. With no open port this is a silent no-op,
        // unlike the other document calls.
        if (port != null)
        {
            port.abortPrinter();
            port.endDocPrinter();
        }
    }


    @Override
    public final void writeRaster(String jobName, String format, OutputPayload data)
        throws IOException
    {
        if (port == null)
        {
            throw new IOException();
        }

        // The Wi-Fi lock is acquired before the document starts; close releases it.
        WifiService.acquireWifiLock();
        // A null format falls back to the RAW data type for the document.
        port.startDocPrinter(jobName, format != null ? format : "RAW");
    }


    @Override
    public final void writeText(String jobName, int count, boolean isLast)
        throws IOException
    {
    }


    @Override
    public final void writeBytes(byte[] buf, int offset, int len)
        throws IOException
    {
        if (port == null)
        {
            LogFacade.info("Cannot write to closed port");
            throw new IOException();
        }

        // A short write counts as an error: writePrinter returning 512 for a len of 1024 throws.
        // Bytes already sent are not resent.
        if (port.writePrinter(buf, offset, len) != len)
        {
            LogFacade.info("Did not write all data");
            throw new IOException();
        }
    }


    /**
     * Resolves a dotted DNS name in three steps. The caller's address is accepted only if reverse
     * DNS returns this name; otherwise a forward DNS lookup runs, then a NetBIOS query for the
     * part before the first dot. It throws UnknownHostException when all three fail.
     */
    final class NameResolver implements HostResolver
    {
        private final String dottedName;
        private final String hostAddress;

        
        NameResolver(String host, String hostAddress)
        {
            this.dottedName = host;
            this.hostAddress = hostAddress;
        }


        @Override
        public final void resolve()
            throws UnknownHostException
        {
            if (containsHostName(hostAddress, dottedName))
            {
                PrintServiceSession.this.hostAddress = hostAddress;
            }

            // Try DNS lookup
            if (PrintServiceSession.this.hostAddress == null)
            {
                PrintServiceSession.this.hostAddress = resolveHostName(dottedName);
            }

            // One more nice try with NetBIOS
            if (PrintServiceSession.this.hostAddress == null)
            {
                PrintServiceSession.this.hostAddress = resolveByBaseName(dottedName);
            }

            if (PrintServiceSession.this.hostAddress == null)
            {
                throw new UnknownHostException();
            }
        }
    }


    /**
     * Synchronized so that concurrent callers do not create two ports; the calls that open a port
     * for themselves and close it again are too, so that none closes a port another is using.
     */
    private synchronized void openChannel()
        throws IOException
    {
        // Resolution and port creation happen once per port. An existing port is reused and only
        // opened again.
        if (port == null)
        {
            hostResolver.resolve();
            port = new WinRpcPrinter(hostAddress, printerName, session);
        }

        // If this throws, the port object stays assigned, so callers that opened it for themselves
        // must close it.
        port.openPrinter();
        // Channel open successfully
        failed.set(false);
    }


    @Override
    public final void flushOutput()
        throws IOException
    {
        try
        {
            openChannel();
        }
        catch (ErrorCodeException ece)
        {
            // Only ErrorCodeException marks the printer as failed. Other IOExceptions, such as
            // UnknownHostException from resolve, pass through unchanged and leave the flag as it
            // was.
            failed.set(true);

            // Attaching the cause keeps the original exception visible to callers that catch this
            // IOException.
            final IOException f = new IOException();

            f.initCause(ece);
            throw f;
        }
    }


    /**
     * Make sure the printer attributes are read.
     */
    private final synchronized void ensureOpen()
        throws IOException
    {
        // Tracks whether this call opened the port itself and therefore must close it after
        // reading.
        boolean remove = false;

        // Attributes are read at most once. A recorded failure skips the attempt and leaves
        // printerAttributes null, so the draw calls add nothing from it.
        if (!failed.get() && printerAttributes == null)
        {
            if (port == null)
            {
                // Close again after reading if the channel was opened here
                remove = true;

                try
                {
                    openChannel();
                }
                catch (ErrorCodeException fileNotFound)
                {
                    // The port created for the failed open is closed here.
                    failed.set(true);
                    // The port is closed right here, so the later close step is skipped. Port is
                    // then null and no attributes are read.
                    remove = false;
                    closeChannel();
                }
            }

            if (port != null)
            {
                // Reads through whichever port is open, including one left open by flushOutput,
                // and that port stays open.
                printerAttributes = new PrinterAttributes(port);
            }

            if (remove)
            {
                closeChannel();
            }
        }
    }


    /**
     * Probes the printer and returns a status code. It returns 0 when the port opened, 1 on an
     * RpcException and 2 on another IOException. It returns 6 when no attempt was made or the open
     * failed with ErrorCodeException. A port opened here is closed again before returning.
     */
    private synchronized int tryOpen()
    {
        int result_ = 6;

        if (!failed.get())
        {
            final boolean remove = (port == null);

            // Settings that are non-null and not unfinished skip the open. The result then stays
            // 6, and the failed flag is set below.
            if (session == null || session.isUnfinished())
            {
                try
                {
                    openChannel();
                    result_ = 0;
                }
                catch (ErrorCodeException notFound)
                {
                    // Status stays 6
                }
                catch (RpcException error)
                {
                    result_ = 1;
                    LogFacade.logException(error);
                }
                catch (IOException ioe)
                {
                    result_ = 2;
                    LogFacade.logException(ioe);
                }

                if (remove)
                {
                    closeChannel();
                }
            }

            // Only status 6 counts as failure. Codes 0, 1 and 2 clear the flag, so a later probe
            // tries again.
            failed.set(result_ == 6);
        }

        return result_;
    }


    @Override
    public final int getPageStatus(int width, int height)
    {
        // The page size is ignored. The status is the outcome of a fresh open attempt.
        return tryOpen();
    }


    @Override
    public final void drawTexts(List<IntBoolPair> inout)
        throws IOException
    {
        ensureOpen();

        if (printerAttributes != null)
        {
            printerAttributes.addColorModes(inout);
        }
    }


    @Override
    public final void drawImages(List<ToggleValue> inout)
        throws IOException
    {
    }


    @Override
    public final void drawLines(List<BoolBox> inout)
        throws IOException
    {
        // Offers a single true BoolBox regardless of the printer.
        inout.add(new BoolBox(true));
    }


    @Override
    public final void drawFonts(List<TypeValue> inout)
        throws IOException
    {
        ensureOpen();

        if (printerAttributes != null)
        {
            printerAttributes.addDuplexOptions(inout);
        }
    }


    @Override
    public final void drawShapes(List<PaperSelection> inout)
        throws IOException
    {
        ensureOpen();

        if (printerAttributes != null)
        {
            printerAttributes.addMediaSizes(inout);
        }
    }


    @Override
    public final synchronized boolean isDone()
        throws IOException
    {
        // Probes only when nothing has failed yet and no port is open, so the port of a job in
        // progress is never closed by this check.
        if (!failed.get() && port == null)
        {
             try
             {
                 openChannel();
             }
             catch (ErrorCodeException fileNotFound)
             {
                 // Remember failure to prevent repeated unnecessary attempts
                 failed.set(true);
             }
             finally
             {
                 // The probe port is closed whether the open succeeded or threw.
                 closeChannel();
             }
        }

        return failed.get();
    }


    @Override
    public final void drawPaths(List<VersionInfo> inout)
        throws IOException
    {
        ensureOpen();

        if (printerAttributes != null)
        {
            printerAttributes.addDocumentAttributes(inout);
        }
    }


    @Override
    public final void setPageRange(int firstPage, int lastPage)
    {
    }


    @Override
    public final boolean isSpooling()
    {
        return false;
    }


    @Override
    public final ByteRange getProgressInfo()
    {
        return null;
    }


    /**
     * Idempotent: a second call finds port null and does nothing.
     */
    private synchronized void closeChannel()
    {
        if (port != null)
        {
            port.close();
            port = null;
        }
    }


    @Override
    public final boolean isOnline()
    {
        return SettingsFacade.isEditable();
    }


    @Override
    public final void finishPrinting()
    {
    }


    /**
     * Reads the printer status record and maps it through PaperModeTable to the descriptor with
     * the highest group. It returns null when the printer gives no record or the table yields no
     * entry.
     */
    @Override
    public final synchronized CodeDescriptor createSpoolFile()
        throws IOException
    {
        CodeDescriptor result = null;
        boolean remove = false;

        try
        {
            if (port == null)
            {
                remove = true;
                // Opens a port for this call only. If the open fails, the exception propagates
                // after the finally block closes whatever port was created.
                flushOutput();
            }

            if (port != null)
            {
                final StatusRecord record = (StatusRecord)port.getPrinter(6);

                if (record != null)
                {
                    // The strict comparison keeps the first entry among equal groups. Groups 1, 3,
                    // 3, 2 select the first entry with group 3.
                    for (CodeDescriptor entry: PaperModeTable.getSettings(record.getStatus()))
                    {
                        // Keep the first entry with the highest severity
                        if (result == null || entry.group > result.group)
                        {
                            result = entry;
                        }
                    }
                }
            }
        }
        finally
        {
            if (remove)
            {
                closeChannel();
            }
        }

        return result;
    }


    @Override
    public final int getMaxPages(int base, int count)
    {
        return count;
    }


    @Override
    public final String getFileName()
    {
        return null;
    }


    /**
     * Reorders the offered entries by support in the printer's first PPD command set. The original
     * collection is returned untouched when there are no printer attributes, no PPD, no command
     * sets or no supported entry.
     */
    @Override
    public final Collection<FontSpec2> filterItems(Collection<FontSpec2> collection)
    {
        boolean result = true;
        final LinkedList<FontSpec2> selected = new LinkedList<FontSpec2>();

        try
        {
            ensureOpen();
        }
        catch (IOException ioe)
        {
            LogFacade.logException(ioe);
        }

        if (printerAttributes != null)
        {
            final PrinterId2 ppd = printerAttributes.getPpd();

            if (ppd != null && ppd.hasCommandSets())
            {
                final List<VersionInfo> corePathGenerators = ppd.getEntryCommandSets();
                final VersionList supportedOptions = new VersionList();

                if (corePathGenerators != null && corePathGenerators.size() > 0)
                {
                    /*
                     * Move the entries supported by the first command set
                     * to the front of the list.
                     */
                    supportedOptions.add(corePathGenerators.get(0));
                    result = true;

                    FontSpec2 noCenter = null;

                    final Iterator<FontSpec2> basePathGenerators = collection.iterator();

                    while (basePathGenerators.hasNext())
                    {
                        final FontSpec2 scan = basePathGenerators.next();

                        // Entries with id 32 are held back and re-added at the very front, but
                        // only when the reduced list is used. If several appear, only the last one
                        // is kept.
                        if (scan.getFontId() != 32)
                        {
                            // Test if the current entry is supported
                            if (supportedOptions.contains(scan.getFontId(), scan.getFontStyle(), scan.getFontName()))
                            {
                                // Supported entries are pushed to the front, so their order is
                                // reversed: A supported, B unsupported and C supported give C, A,
                                // B.
                                selected.addFirst(scan);
                                // At least one match, use the reduced list
                                result = false;
                            }
                            else
                            {
                                // Unsupported entries go to the end
                                selected.add(scan);
                            }
                        }
                        else
                        {
                            noCenter = scan;
                        }
                    }

                    if (result == false && noCenter != null)
                    {
                        // The entry with id 32 goes before all others
                        selected.addFirst(noCenter);
                    }
                }
            }
        }

        return result ? collection : selected;
    }


    @Override
    public final void drawRects(List<Duplex2> inout)
        throws IOException
    {
        ensureOpen();

        if (printerAttributes != null)
        {
            final PrinterId2 ppd = printerAttributes.getPpd();

            // Nothing is added when the printer has no PPD.
            if (ppd != null)
            {
                inout.add(new Duplex2(ppd.getProtocolCode()));
            }
        }
    }


    interface HostResolver
    {
        public void resolve()
            throws UnknownHostException;
    }
}
