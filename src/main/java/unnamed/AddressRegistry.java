package unnamed;

import java.util.HashMap;

/**
 * A small data store for a printer search.
 *
 */
public final class AddressRegistry {

	private final HashMap<String, PrinterInfo3> knownAddresses;

	/** Empty Constructor. */
	public AddressRegistry() {
		knownAddresses = new HashMap<String, PrinterInfo3>();
	}

	/**
	 * Returns true if the address was already known. The first call returns false and records the
	 * address.
	 */
	public final boolean containsOrAdd(String address) {
		return addIfAbsent(address);
	}

	/**
	 * Add or test if contains and then add.
	 *
	 * @param address
	 *
	 * @return true if contained.
	 */
	private boolean addIfAbsent(String address) {
		// The check and the insert share one lock, so two threads cannot both see the address as
		// absent.
		synchronized (knownAddresses) {
			boolean res = contains(address);
			if (!res) {
				// Null marks the address as seen until registerPrinter stores a printer.
				knownAddresses.put(address, null);
			}
			return res;
		}
	}

	private final boolean contains(String address) {
		synchronized (knownAddresses) {
			return knownAddresses.containsKey(address);
		}
	}

	public final void registerPrinter(String address, PrinterInfo3 printer) {
		synchronized (knownAddresses) {
			knownAddresses.put(address, printer);
		}
	}
}
