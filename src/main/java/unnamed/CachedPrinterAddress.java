package unnamed;

import java.io.IOException;

/**
 * Printer session that keeps track of the printer's network address.
 * <p>
 * The address is looked up by printer name in the address cache and
 * falls back to the last address at which the printer was reachable.
 */
public final class CachedPrinterAddress extends DelegatingPrintService
{
    /**
     * Descriptor for remote printer
     */
    public static final class PrinterServiceDescriptor extends AbstractPrinter
    {
        private String host;
        private String name;
        
        public PrinterServiceDescriptor()
        { super(); }
        
        /**
         * The inherited address and name both take serviceName, while host keeps the network
         * address; createSession passes host and name to the new session in that order.
         */
        public PrinterServiceDescriptor(String name, String remoteName, String host, String serviceName)
        {
            super(name, remoteName);
            
            this.address = serviceName;
            this.host = host;
            this.name = serviceName;
        }
        
        @Override
        public final byte getPort()
        { return 1; }

        @Override
        public final PrinterInfo3.ConnectionType getConnectionType()
        { return PrinterInfo3.ConnectionType.NETWORK; }

        @Override
        public final PageSink createSession()
        {  return new CachedPrinterAddress(this.host, this.name); }

        @Override
        public final boolean isNetworkPrinter()
        { return true; }

        @Override
        public final String getTypeName()
        { return "25003D46-B5EF-4c09-9588-04BE3B84F446"; }

        @Override
        public final String getServerName()
        { return null; }

        @Override
        public final CacheEntry getSettings()
        { return null; }

        @Override
        public final void setSettings(CacheEntry credentials) {}

        @Override
        public final String getUri()
        { return this.host; }

        @Override
        public final String getHostName()
        { return null; }

        @Override
        public final boolean isAvailable() 
        { return false; }
        
        /**
         * Matches only the same class with non-null names, compared ignoring case. equals and
         * hashCode compare host and name case-sensitively, so two descriptors can count as the
         * same printer here yet be unequal.
         */
        @Override
        public final boolean isSame(PrinterInfo3 printer)
        {
            boolean equal = false;
            if (printer.getClass() == this.getClass())
            {
                PrinterServiceDescriptor descriptor = (PrinterServiceDescriptor)printer;
                equal = this.name != null && descriptor.name != null ? 
                        this.name.compareToIgnoreCase(descriptor.name) == 0 : false;
            }
            
            return equal;
        }

        @Override
        public final boolean isLocal()
        { return false; }

        @Override
        public final int hashCode() 
        {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + ((this.host == null) ? 0 : this.host.hashCode());
            result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
            return result;
        }

        @Override
        public final boolean equals(Object obj) 
        {
            if (this == obj) return true;
            if (!super.equals(obj)) return false;
            if (getClass() != obj.getClass()) return false;
            PrinterServiceDescriptor other = (PrinterServiceDescriptor) obj;
            if (this.host == null)
            {
                if (other.host != null) return false;
            } else if (!this.host.equals(other.host)) return false;
            if (this.name == null)
            {
                if (other.name != null) return false;
            } else if (!this.name.equals(other.name)) return false;
            return true;
        }

        /**
         * Always writes version 5; readFrom must keep a case for every version written so far, and
         * the host must be read back by restoreVersion5 in the same encoding.
         */
        @Override
        public final void writeTo(EndianDataOutput output) throws IOException 
        {
            Persister.writeIntPair(1230000969, 5, output);
            this.writeBaseFields(output);
            output.writeNullableUtf8(this.host);
        }

        @Override
        public final void readFrom(EndianDataInput input) throws IOException
        {
            // An unknown tag or version throws IOException after only the tag pair has been read.
            Persister.VersionTag tag = Persister.readIntPair(input);
            if (tag.tag == 1230000969)
            {
                switch (tag.version)
                {
                    case 1:
                        this.restoreVersion1(input);
                        break;
                    case 2:
                        this.restoreVersion2(input);
                        break;
                    case 3:
                        this.restoreVersion3(input);
                        break;
                    case 4:
                        this.restoreVersion4(input);
                        break;
                    case 5:
                        this.restoreVersion5(input);
                        break;
                    default:
                        LogFacade.info("Cannot restore version: " + 
                                Integer.toString(1230000969) + 
                                "_" +
                                Integer.toString(tag.version));
                        throw new IOException();
                }
            }
            else
            {
                LogFacade.info("Version tag missmatch");
                throw new IOException();
            }
        }
        
        /**
         * Version 1 has one extra string after the base fields, which is read and discarded. The
         * stored address held the host, so the name is recovered from the cache by host and copied
         * back into address, giving the layout of later versions where address equals name.
         */
        private void restoreVersion1(EndianDataInput input) throws IOException
        {
            this.readBaseFields(input);
            input.readString();
            this.host = this.address;
            this.name = MacAddressCache.findMacByHost(this.host);
            this.address = this.name;
        }
        
        /**
         * Same as version 1 without the extra string.
         */
        private void restoreVersion2(EndianDataInput input) throws IOException
        {
            this.readBaseFields(input);

            this.host = this.address;
            this.name = MacAddressCache.findMacByHost(this.host);
            this.address = this.name;
        }
        
        /**
         * The stored address is already the name; host comes from the cache and stays null if the
         * cache has no entry for that name.
         */
        private void restoreVersion3(EndianDataInput input) throws IOException
        {
            this.readBaseFields(input);
            this.name = this.address;
            this.host = MacAddressCache.findHostByMac(this.name);
        }
        
        /**
         * Host is stored explicitly; version 5 differs only in reading it as UTF-8, matching what
         * writeTo writes.
         */
        private void restoreVersion4(EndianDataInput input) throws IOException
        {
            this.readBaseFields(input);
            this.host = input.readNullableString();
            this.name = this.address;
        }
        
        private void restoreVersion5(EndianDataInput input) throws IOException
        {
            this.readBaseFields(input);
            this.host = input.readNullableUtf8();
            this.name = this.address;
        }
}
    
    /**
     * Host name as known by DNS
     */
    private final String printerName;
    /**
     * Last known IP address
     */
    private String lastGoodAddress;
    
    /**
     * Construct new instance
     * 
     * @param address       IP address
     * @param printerName   Host name on network
     */
    public CachedPrinterAddress(String address, String printerName)
    {
        super(address);
        
        // Seeds the fallback; checkLastGoodAddress throws IllegalStateException when this is null,
        // so address should be non-null here.
        lastGoodAddress = address;
        this.printerName = printerName;
    }
    
    /**
     * Create printer descriptor for a remote printer
     * 
     * @param passedName    Local name for printer
     * @param address       Last known IP address
     * @param printerName   Host name on network
     * @return              Descriptor for the discovered printer
     */
    public static final PrinterInfo3 createService(String passedName, String address, String printerName)
    {
        // The remote name is resolved even when passedName is given, because the descriptor keeps
        // both.
        String remoteName = resolveName(address);
        String printName = passedName != null ? passedName : remoteName;
        
        return new PrinterServiceDescriptor(printName, remoteName, address, printerName);
    }
    
    /**
     * Test if remote printer is reachable.
     * <p>
     * If the cached address is null, the printer name is used to perform a lookup.
     * 
     * @param first         First timeout value
     * @param second        Second timeout value
     * @return              0 if the printer is reachable, otherwise 1
     */
    @Override
    public final synchronized int getPageStatus(int first, int second)
    {
        // Both probes pass first and second to PrinterConnector.isReachable in the order second,
        // first.
        int status = 1;
        boolean reachable = false;
        
        currentAddress();
        
        // Skip the last good address if it is the one already cached.
        boolean mustCheckLast = lastGoodAddress != null && 
                !lastGoodAddress.equals(address);

        // 1. Check cache
        reachable = this.checkCachedAddress(first, second);
        if (!reachable)
        {
            // Clearing address, connection and info makes getConnection and getPrinterInfo rebuild
            // against the next address found; if the last good probe is skipped or fails, address
            // stays null.
            address = null;
            connection = null;
            info = null;
            
            // 2. Last known good IP
            if (mustCheckLast) reachable = this.checkLastGoodAddress(first, second);
        }
        // Records whichever address answered, from the cache or the last good one.
        if (reachable) lastGoodAddress = this.address;
        status = reachable == true ? 0 : 1;
        
        return status;
                
    }
    
    /**
     * Determine if cached IP address is valid
     * 
     * @param timeout       First timeout value
     * @param retryInterval Second timeout value
     * @return              true if printer reachable at cached IP
     */
    private boolean checkCachedAddress(int timeout, int retryInterval)
    {
        boolean reachable = false;
        // A null address returns false without a new lookup; currentAddress has already tried one.
        if (address != null)
        {
            if (matchesPrinterName(address))
            {
                reachable = PrinterConnector.isReachable(
                        address, retryInterval, timeout);
            }

            // Reached both when the cache maps the address to another name and when the probe
            // failed; the replacement lookup by printerName can leave address null.
            if (!reachable)
            {
                // Drop the stale cache entry and look the printer up again by name.
                MacAddressCache.removeEntryFor(address);
                address = MacAddressCache.findHostByMac(printerName);
                connection = null;
                info = null;
                
                if (address != null)
                {
                    reachable = PrinterConnector.isReachable(
                            address, retryInterval, timeout);
                }
            }
        }
        
        return reachable;
    }
    
    /**
     * Check whether the printer is reachable at the last good address
     * 
     * @param timeout       First timeout value
     * @param retryInterval Second timeout value
     * @return              true if remote printer is reachable
     */
    private boolean checkLastGoodAddress(int timeout, int retryInterval)
    {
        boolean reachable = false;
        
        if (lastGoodAddress != null)
        {
            reachable = PrinterConnector.isReachable(
                    lastGoodAddress, retryInterval, timeout);
            
            if (reachable)
            {
                // Answering the probe is not enough: the cache entry for this address must equal
                // printerName exactly, unlike the case-insensitive test in matchesPrinterName. On
                // a match the address is adopted and written back to the cache.
                String mac = MacAddressCache.searchMac(lastGoodAddress);
                reachable = mac != null && mac.compareTo(printerName) == 0 ? 
                        true : false;
                if (reachable)
                {
                    address = lastGoodAddress;
                    MacAddressCache.putAddress(lastGoodAddress, printerName);
                }
            }
        }
        else throw new IllegalStateException("Last good IP address should not be null");
        
        return reachable;
    }
    
    /**
     * Checks if cached address matches printer. 
     * 
     * @param address   IP address to check
     * @return          true if address matches printer name
     */
    private boolean matchesPrinterName(String address)
    {
        // A null address, or a host with no cache entry, counts as no match; names compare
        // ignoring case.
        boolean result = address != null ? true : false;
        if (result)
        {
            String mac = MacAddressCache.findMacByHost(address);
            result = mac != null && mac.compareToIgnoreCase(printerName) == 0 ? 
                    true : false;
        }
        
        return result;
    }
    
    private final synchronized String currentAddress()
    {
        // Lazy lookup by printerName; address stays null when the cache has no entry, and callers
        // must handle that.
        if (address == null)
        { address = MacAddressCache.findHostByMac(printerName); }
        
        return address;
    }
    
    @Override // DelegatingPrintService
    protected final synchronized BaseDevice getPrinterInfo()
    {
        String address = this.currentAddress();
        // info is built once per address and cleared by getPageStatus when that address stops
        // answering; without an address the shared emptyInfo is returned instead.
        if (address != null && info == null)
        { info = BaseDevice.forName(address); }
        
        return info != null ? info : emptyInfo;
    }
    
    @Override // DelegatingPrintService
    protected final synchronized PrinterConnector getConnection()
    {
        String address = this.currentAddress();
        // Returns null when no address is known; getOutputStream in the base class passes that
        // null on.
        if (address != null && connection == null)
        { connection = new PrinterConnector(address); }
        
        return connection;
    }
    
    /**
     * Look up printer display name
     * 
     * @param printerName   name to search for
     * @return              a display name for the printer
     */
    public static final String resolveName(String printerName)
    {
        String name = BaseDevice.forName(printerName).getDisplayName();
        if (name == null)
        {
            String[] names = DnsLookup.lookupHostnames(printerName);
            if (names != null && names.length > 0)
            { name = names[0]; }
            
            if (name == null)
            { name = "Printer_" + printerName; }
        }
        
        return name;
    }
}
