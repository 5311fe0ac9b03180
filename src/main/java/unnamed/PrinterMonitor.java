package unnamed;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Keeps located printers, unique by address, and tells listeners about each new one.
 */
public final class PrinterMonitor {
	
	/** Located printers. */
	private final ArrayList<PrinterInfo3> printers = new ArrayList<PrinterInfo3>();
	
	/** Registered discovery listeners. */
	private final Vector<DiscoveryCallback> listeners = new Vector<DiscoveryCallback>();
	
	/**
	 * Removes all currently located printers.
	 */
	public final void clearPrinters() {
		synchronized(printers) {
			printers.clear();
		}
	}
	
	/**
	 * Registers {@code l} and sends all currently located printers to it.
	 * 
	 * @param l the listener.
	 */
	public final void addListener(final DiscoveryCallback l) {
		// A new listener is told about known printers synchronously, on the caller's thread, while
		// both locks are held.
		synchronized(printers) {
			if(!listeners.contains(l)) {
				listeners.addElement(l);
				synchronized(listeners) {
					for(PrinterInfo3 info : printers) {
						l.printerLocated(info);
					}
				}
			}
		}
	}
	
	/**
	 * Removes listener.
	 * 
	 * @param l the listener.
	 */
	public final void removeListener(final DiscoveryCallback l) {
		synchronized(listeners) {
			if(listeners.contains(l)) {
				listeners.removeElement(l);
			}
		}
	}
	
	/**
	 * Adds a located printer unless one with the same address is known, and notifies all listeners.
	 * 
	 * @param info the printer.
	 */
	public final void addPrinter(final PrinterInfo3 info) {
		synchronized(printers) {
			// A printer whose address is already known is dropped with no notification.
			if(!containsPrinter(info)) {
				printers.add(info);
				synchronized(listeners){
					for(DiscoveryCallback listener : listeners) {
						// Each listener is notified on its own daemon thread. Order across
						// listeners is not fixed, and the callback runs without these locks.
						Runnable r = new Runnable() {
							@Override
							public final void run() {
								listener.printerLocated(info);
							}
						};
						Thread t = new Thread(r, "printerLocated");
						t.setDaemon(true);
						t.start();
					}
				}
			}
		}
	}
	
	/**
	 * @return true if a printer with the same address is already located.
	 */
	private boolean containsPrinter(final PrinterInfo3 info) {
		boolean result = false;
		// Reentrant; addPrinter already holds this lock when it calls here.
		synchronized(printers) {
			for(PrinterInfo3 pi : printers) {
				if(pi.getAddress().equals(info.getAddress())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
}
