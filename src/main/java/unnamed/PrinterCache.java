package unnamed;

import android.annotation.TargetApi;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.printservice.PrintService;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Caches the PrinterInfo objects reported to the print framework, keyed by printer.
 * 
 * @see PrinterConnector
 */
@TargetApi(19)
public final class PrinterCache {
    
    /**
     * A Comparator for Printer objects that compares devices based on their addresses.
     */
    static final class PrinterAddressComparator implements
            Comparator<Printer2> {

        private PrinterAddressComparator() {
        }

        @Override
        public int compare(final Printer2 first, final Printer2 second) {
            return compareAddresses(first, second);
        }

        /**
         * Compares two printers by their addresses.
         */
        private static int compareAddresses(final Printer2 first,
                final Printer2 second) {
        	// Keys are ordered and treated as equal by address alone, so two Printer2 objects with
        	// the same address share one cache entry. A null address throws NullPointerException
        	// in compareTo.
        	final String firstAddress = first.getInfo().getAddress();
        	final String secondAddress = second.getInfo().getAddress();
            return firstAddress.compareTo(secondAddress);
        }
    }

    
    
    
    /**
     * Replaced on every initialize call, not only the first.
     */
    public static PrintService printService;

    /**
     * A cache that maps printer objects to the PrinterInfo objects reported for them.
     */
    private static final TreeMap<Printer2, PrinterInfo> infoCache = new TreeMap<Printer2, PrinterInfo>(
    		new PrinterAddressComparator());
    
    /**
     * If the PrinterCache has been initialized.
     */
    private static boolean initialized = false;

    /**
     * Listens for a printer to be removed from the registry so that the PrinterInfo can be removed
     * from the info cache.
     */
    public final class PrinterRemovalListener implements PrinterStateListener {

        @Override
        public final void onItemRemoved(final Printer2 removedPrinter) {
        	onItemAdded(removedPrinter);
        }

        /**
         * Removes the printer info from the cache.
         * 
         * @param removedDevice the printer that was removed.
         */
        @Override
        public final void onItemAdded(final Printer2 removedDevice) {
	    	synchronized (infoCache) {
	    		if (infoCache.containsKey(removedDevice)) {
	    			infoCache.remove(removedDevice);
	    		}
	    	}
        }
    }

    
    
    /**
     * Retrieves the cached printer info object for the supplied printer device.  If a device does
     * not exist or the cached info has a different status then a new PrinterInfo
     * object will be generated, cached, and returned. 
     * 
     * @param printService the service used to generate a printer id
     * @param printer the printer to use (must not be null!)
     * @param status the status of the printer
     * @return the cached printer info or one that has been newly generated
     */
    static final PrinterInfo getOrCreatePrinterInfo(final PrintService printService, final Printer2 printer, final int status) {
    	// On a status change, the cached info is rebuilt but keeps its PrinterId, so the framework
    	// still sees the same printer. The rebuilt info is made from id, name and status only, so
    	// it carries no capabilities.
    	synchronized (infoCache) {
	        PrinterInfo info = null;
	        PrinterId id = null;
	        if (infoCache.containsKey(printer)) {
	            info = infoCache.get(printer);
	            if (info.getStatus() != status) {
	            	id = info.getId();
            		infoCache.remove(printer);
    	            info = null;
	            }
	        }
	        if (info == null) {
	        	if(id == null){
	        		final String address = printer.getInfo().getAddress();
	        		// A new id is generated from the printer address only when no earlier entry
	        		// existed.
	        		id = printService.generatePrinterId(address);
	        	}
		        info = new PrinterInfo.Builder(id, printer.getInfo().getPrinterName(), status).build();
		        infoCache.put(printer, info);
	        }
	        return info;
    	}
    }

    
    
    /**
     * The cache is keyed by Printer2, so finding by PrinterId scans every entry. Returns null when
     * no entry has that id.
     */
    public static final Printer2 findDeviceById(final PrinterId id) {
    	synchronized (infoCache) {
            // can't use infoCache.get
    		
	        for (Map.Entry<Printer2, PrinterInfo> entry : infoCache.entrySet()) {
	        	PrinterInfo info = entry.getValue();
	        	if(info.getId().equals(id)){
	        		return entry.getKey();
	        	}
	        }
	        return null;
    	}
	}

    static final PrinterInfo getPrinterInfo(final Printer2 device) {
    	synchronized (infoCache) {
	        if (infoCache.containsKey(device)) {
	            return infoCache.get(device);
	        }
	        return null;
    	}
    }
    
    public static void initialize(final PrintService printService) {
    	PrinterCache.printService = printService;
        // The removal listener is registered once however many times initialize runs.
        if (!initialized) {
            initialized = true;
            // PrinterRemovalListener is an inner class, so it needs an enclosing PrinterCache
            // instance.
            PrintApplication.getInstance(PrinterCache.printService).
            		getFavourites().setListener(new PrinterCache().new PrinterRemovalListener());
        }
    }
    
    /**
     * Clears the PrinterCache.
     */
    public static void clearCache() {
    	synchronized(infoCache) {
	        infoCache.clear();
    	}
    }

}
