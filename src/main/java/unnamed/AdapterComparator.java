package unnamed;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * Orders network adapters by precedence and selects adapters from a list.
 */
public final class AdapterComparator implements Comparator {
	/**
	 * Aliases for ethernet interfaces.
	 */
	private static final String[] ethernetPrefixes = { "eth", "usbeth" };

	/**
	 * Aliases for WiFi interfaces.
	 */
	private static final String[] wifiPrefixes = { "wlan" };

	/**
	 * Compare two adapters in order to determine which one has the highest precedence.
	 * 
	 * @param first
	 *            the first object to be compared.
	 * @param second
	 *            the second object to be compared.
	 * 
	 * @return a negative value if first has higher precedence, zero if both are equal, a positive value otherwise
	 */
	@Override
	public final int compare(final Object first, final Object second) {
		// Throws ClassCastException for anything but NetworkAdapterInfo.
		return compareAdapters((NetworkAdapterInfo) first, (NetworkAdapterInfo) second);
	}

	/**
	 * Select the preferred adapter from an existing list, looking first for the eth* interfaces if any.
	 */
	public static final NetworkAdapterInfo selectPreferred(final NetworkAdapterInfo[] adapters) {
		// An empty array throws ArrayIndexOutOfBoundsException. A single adapter is returned
		// unsorted. Example: {"wlan0", "eth1", "eth0"} gives eth0.
		return adapters.length > 1 ? ((NetworkAdapterInfo)sortedSet(adapters).first()): adapters[0];
	}

	/**
	 * Find and return the first p2p adapter among the existing list, or null if there is none.
	 */
	public static final NetworkAdapterInfo findWifiAdapter(final NetworkAdapterInfo[] adapters) {
		NetworkAdapterInfo found = null;
		for (final NetworkAdapterInfo adapter : adapters) {
			// Rank 3 means a "p2p" prefix. The first match in array order is returned, not in
			// sorted order.
			if (3 == typeRank(adapter.getName())) {
				found = adapter;
				break;
			}
		}
		return found;
	}

	/**
	 * Compare two adapters by type rank, then name length, then trailing number, then name.
	 * 
	 * @param adapterA
	 *            the first adapter to be compared
	 * @param adapterB
	 *            the second adapter to be compared
	 * 
	 * @return a negative value if adapterA has higher precedence, zero if both are equal, a positive value otherwise
	 */
	private static int compareAdapters(final NetworkAdapterInfo adapterA, final NetworkAdapterInfo adapterB) {
		final String aName = adapterA.getName();
		final String bName = adapterB.getName();
		// All ranks and trailing numbers are non-negative, so these subtractions cannot overflow.
		int comparison = typeRank(aName) - typeRank(bName);
		if (comparison == 0) {
			// Shorter names first
			comparison = aName.length() - bName.length();
		}
		if (comparison == 0) {
			// Names that have the same length and differ by a trailing number
			// (e.g. eth1, eth2, eth3) are ordered by that number.
			comparison = trailingNumber(aName) - trailingNumber(bName);
		}
		if (comparison == 0) {
			// Zero only for identical names, so the TreeSet keeps just one adapter per name.
			comparison = aName.compareTo(bName);
		}
		return comparison;
	}

	/**
	 * Create a TreeSet sorted by importance.
	 * 
	 * @param adapters
	 *            array of NetworkAdapterInfo object references
	 * 
	 * @return a TreeSet instance sorted by the ordering defined by this class
	 */
	private static final TreeSet sortedSet(final NetworkAdapterInfo[] adapters) {
		// The TreeSet uses this comparator for equality as well as order.
		TreeSet orderedAdapters = new TreeSet(new AdapterComparator());
		for (final NetworkAdapterInfo adapter : adapters) {
			orderedAdapters.add(adapter);
		}
		return orderedAdapters;
	}

	/**
	 * Extracts trailing number from the adapter name when present (e.g. 3 for wlan3 or 0 for bond0).
	 * 
	 * @param name
	 *            an adapter name
	 * @return the trailing number, or Integer.MAX_VALUE if there is none
	 */
	private static final int trailingNumber(final String name) {
		int lapse = Integer.MAX_VALUE;
		int len = name.length();
		int start = len;
		// Example: "wlan12" gives 12. "bond" has no digits and gives MAX_VALUE, so it sorts after
		// any numbered name of the same length and rank.
		while (start > 0 && Character.isDigit(name.charAt(start - 1))) {
			--start;
		}
		if (start < len) {
			try {
				// Digit runs beyond the int range fail to parse, and MAX_VALUE is kept.
				lapse = Integer.parseInt(name.substring(start, len));
			} catch (NumberFormatException nfe) {
				LogFacade.logException(nfe);
			}
		}
		return lapse;
	}

	/**
	 * Determine level of precedence so that ethernet interfaces get selected first, then wifi ones, then usb-based
	 * ones, then p2p ones. Other types get Integer.MAX_VALUE.
	 * 
	 * @param name
	 *            an interface name
	 */
	private static final int typeRank(final String name) {
		// Lowercased so that "ETH0" matches.
		final String normalized = name.toLowerCase();
		// The ethernet group is checked first, so "usbeth0" ranks 0, not 2 as a "usb" name.
		int importance = matchPrefix(normalized, ethernetPrefixes, 0);
		if (importance == Integer.MAX_VALUE) {
			importance = matchPrefix(normalized, wifiPrefixes, 1);
		}
		if (importance == Integer.MAX_VALUE) {
			importance = matchPrefix(normalized, usbPrefixes, 2);
		}
		if (importance == Integer.MAX_VALUE) {
			importance = matchPrefix(normalized, p2pPrefixes, 3);
		}
		return importance;
	}

	/**
	 * Aliases for USB interfaces.
	 */
	private static final String[] usbPrefixes = { "usb" };

	/**
	 * Aliases for p2p interfaces.
	 */
	private static final String[] p2pPrefixes = { "p2p" };

	/**
	 * Use a prefix matching loop to rank the adapter name.
	 * 
	 * @param name
	 *            name of the adapter
	 * @param prefixes
	 *            an array of available prefix aliases
	 * @param value
	 *            the rank to return on a match
	 * 
	 * @return value if one of the prefixes starts the name, or Integer.MAX_VALUE otherwise
	 */
	private static final int matchPrefix(final String name, final String[] prefixes, final int value) {
		int rank = Integer.MAX_VALUE;
		for (final String prefix : prefixes) {
			if (name.startsWith(prefix)) {
				rank = value;
				break;
			}
		}
		return rank;
	}
}
