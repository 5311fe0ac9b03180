package unnamed;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;

/** Represents cache for resolving host names to MAC addresses and vice versa. */
public final class MacAddressCache {

	/**
	 * Serializes searchMacUncached, so only one clear-and-search runs on the fresh maps at a time.
	 */
	private static Object searchLock = new Object();

	/** Defines the refresh rate of a MAC address cache entry in milliseconds */
	private static final long MAX_AGE = 1000 * 60 * 30;

	/**
	 * Starts a new background search only if none is running. Shares the class lock with
	 * flushCache.
	 */
	public static final synchronized void startMacSearch() {
		if (searchThread == null || !searchThread.searching) {
			LogFacade.warn("Starting MAC address search.");
			searchThread = new MacSearchThread();
			searchThread.start();
		}
	}

	public final static void putAddress(final String host, final String mac) {
		put(host, mac, false);
	}

	public static void put(final String host, final String mac, final boolean fresh) {
		if (host == null || mac == null) {
			return;
		}
		if (LogFacade.isWarnEnabled()) {
			LogFacade.warn("Updating MAC address for " + host + " to " + mac);
		}

		// The entry's MAC is lower-cased, and map keys use lower-cased host and mac, as resolve
		// lower-cases its key before the lookup.
		MacEntry current = new MacEntry(host, mac.toLowerCase());
		// update MAC address
		if (!fresh) {
			// prepare cache (entries must be uniquely mapped)
			final MacEntry hostEntry = getByHost(host.toLowerCase());
			if (hostEntry != null && hostEntry.mac.compareToIgnoreCase(mac) != 0) {
				removeEntry(hostEntry);
			}

			final MacEntry macEntry = getByMac(mac.toLowerCase());
			if (macEntry != null && macEntry.host.compareToIgnoreCase(host) != 0) {
				removeEntry(macEntry);
			}

			// store current value for later usage
			synchronized (MacAddressCache.hostToEntry) {
				MacAddressCache.hostToEntry.put(host.toLowerCase(), current);
			}
			synchronized (MacAddressCache.macToEntry) {
				MacAddressCache.macToEntry.put(mac.toLowerCase(), current);
			}
		} else {
			// only write to fresh cache
			synchronized (MacAddressCache.freshHostCache) {
				MacAddressCache.freshHostCache.put(host.toLowerCase(), current);
			}

			synchronized (MacAddressCache.freshMacCache) {
				MacAddressCache.freshMacCache.put(mac.toLowerCase(), current);
			}
		}
	}

	/** Removes all entries from the cache. */
	public final static synchronized void flushCache() {
		// Waits for a running search so it cannot refill the maps right after the clear. The fresh
		// maps are not cleared here.
		if (searchThread != null && searchThread.searching) {
			try {
				searchThread.join();
			} catch (InterruptedException e) {
				LogFacade.logException(e);
			}
			searchThread = null;
		}
		synchronized (MacAddressCache.macToEntry) {
			MacAddressCache.macToEntry.clear();
		}
		synchronized (MacAddressCache.hostToEntry) {
			MacAddressCache.hostToEntry.clear();
		}
	}

	/**
	 * @param host
	 *            the host for which the age of the cache entry should be computed
	 * @return the age of the current cache entry for host
	 */
	public final static long getEntryAge(final String host) {
		final MacEntry entry = getByHost(host);
		// -1 when the host has no entry.
		return entry != null ? entry.getAge() : -1;
	}

	/** @return host name depending on MAC address */
	public final static String findHostByMac(final String mac) {
		// null if no address could be found for MAC address
		String result = MacAddressCache.lookup(mac, true);

		if (result == null) {
			// start search thread and try again
			startMacSearch();
			// The lookup now waits, polling every 100 ms, until the new search finds the MAC or
			// finishes.
			result = MacAddressCache.lookup(mac, true);
		}

		return result;
	}

	/** @return host MAC address depending on hostname */
	public final static String findMacByHost(final String host) {
		String result = MacAddressCache.lookup(host, false);

		// null if no MAC address could be found for host
		if (result == null) {
			// Sends directed queries to the host instead of starting a broadcast search.
			result = searchMac(host);
		}

		return result;
	}

	/** Searches MAC address for given host and stores it if it can be resolved. */
	public static String searchMac(final String host) {
		return lookupMac(host, WifiService.getHostName(), false);
	}

	/**
	 * Searches MAC address for given host using the fresh cache, which is cleared before the
	 * search.
	 */
	public static String searchMacUncached(final String host, final String ifAddress) {
		synchronized (searchLock) {
			freshHostCache.clear();
			freshMacCache.clear();
			return lookupMac(host, ifAddress, true);
		}
	}

	private static String lookupMac(final String host, final String ifAddress, final boolean fresh) {
		String macAddress = null;

		try {
			// Between 400 and 600 ms. On the cached path it doubles per attempt, e.g. 500, 1000,
			// 2000 ms; on the fresh path it stays constant.
			int timeout = RandomPortService.randomInRange(400, 600);
			final String ip = ifAddress;
			// Ensure that we have an ip address
			if (ip != null) {
				// prepare queries (create sockets)
				final IfTypeQuery query1 = new IfTypeQuery(ip, fresh);
				final BjnpClient query2 = new BjnpClient(ip, fresh);

				// send up to 3 queries
				for (int i = 3; i > 0 && macAddress == null; i--) {
					query1.queryHost(host, timeout);
					// The BJNP query is sent only if the interface-type query left nothing to
					// resolve.
					macAddress = resolve(host, false, fresh);

					if (macAddress == null) {
						query2.sendTo(host, timeout);
					}

					if (!fresh) {
						timeout *= 2;
					}
				}
			}
		} catch (UnknownHostException e) {
			LogFacade.logException(e);
		} catch (IOException e) {
			LogFacade.logException(e);
		}

		return macAddress;
	}

	public final static void removeEntryFor(final String host) {
		removeEntry(getByHost(host));
	}

	private final static void removeEntry(final MacEntry entry) {
		if (entry != null) {
			if (LogFacade.isWarnEnabled()) {
				LogFacade.warn("Removing entry " + entry.host + ", " + entry.mac);
			}

			synchronized (MacAddressCache.macToEntry) {
				MacAddressCache.macToEntry.remove(entry.mac);
			}

			synchronized (MacAddressCache.hostToEntry) {
				MacAddressCache.hostToEntry.remove(entry.host.toLowerCase());
			}
		}
	}

	private final static MacEntry getByMac(final String mac) {
		MacEntry result = null;
		synchronized (MacAddressCache.macToEntry) {
			if (MacAddressCache.macToEntry.containsKey(mac)) {
				result = MacAddressCache.macToEntry.get(mac);
			}
			return result;
		}
	}

	private final static MacEntry getByHost(final String host) {
		MacEntry result = null;
		synchronized (MacAddressCache.hostToEntry) {
			if (MacAddressCache.hostToEntry.containsKey(host)) {
				result = MacAddressCache.hostToEntry.get(host);
			}
			return result;
		}
	}

	private final static MacEntry getFreshByMac(final String mac) {
		MacEntry result = null;
		synchronized (freshMacCache) {
			if (freshMacCache.containsKey(mac)) {
				result = freshMacCache.get(mac);
			}
			return result;
		}
	}

	private final static MacEntry getFreshByHost(final String host) {
		MacEntry result = null;
		synchronized (freshHostCache) {
			if (freshHostCache.containsKey(host)) {
				result = freshHostCache.get(host);
			}
			return result;
		}
	}

	private final static String lookup(final String key, final boolean inverse) {
		return resolve(key, inverse, false);
	}

	private final static String resolve(final String key, final boolean inverse, final boolean fresh) {
		MacEntry result = null;
		String test = null;
		if (key != null) {
			test = key.toLowerCase();
			if (!fresh) {
				if (inverse) {
					result = getByMac(test);
				} else {
					result = getByHost(test);
				}
			} else {
				if (inverse) {
					result = getFreshByMac(test);
				} else {
					result = getFreshByHost(test);
				}
			}
			// Missing or stale entries are not removed. The caller waits for a running search,
			// otherwise it gets null.
			if (result == null || result.isStale()) {
				if (LogFacade.isWarnEnabled()) {
					if (result == null) {
						LogFacade.warn("No cache entry for " + key);
					} else {
						LogFacade.warn("Stale cache entry for " + key);
					}
				}
				result = waitForSearch(test, inverse);
			}
		}

		if (result != null) {
			// return "inner" field (host for MAC, MAC for host)
			return inverse ? result.host : result.mac;
		}

		return null;
	}

	private final static MacEntry waitForSearch(final String key, final boolean inverse) {
		MacEntry tentative = null;

		/*
		 * Detected entry is not fresh (not found or older than MAX_AGE). If the MAC search thread
		 * is searching wait until it's done and return the value found by the thread, otherwise
		 * return null
		 */
		while (tentative == null) {
			// use separate local variable to avoid threading issues, e.g. if
			// another thread calls flush and created a search again.
			final MacSearchThread local = searchThread;
			// Polls every 100 ms and returns as soon as the entry appears, even while the search
			// continues. Returns null if no search is running.
			if (local != null && local.searching) {
				try {
					local.join(100);
					// check current entry again
					tentative = inverse ? getByMac(key) : getByHost(key);
				} catch (InterruptedException e) {
					LogFacade.logException(e);
				}
			} else {
				// break the loop if no search thread is running
				break;
			}
		}
		return tentative;
	}

	static final class MacSearchThread extends Thread {

		boolean searching;
		/**
		 * Each search picks 400..600 ms and doubles it per round, e.g. 500, 1000, 2000 ms over 3
		 * rounds.
		 */
		private int retries = 3, timeout = RandomPortService.randomInRange(400, 600);

		MacSearchThread() {
			super("MACCache");
		}

		@Override
		public final synchronized void start() {
			// Set before the thread starts, so a caller checking searching right after start()
			// sees true.
			searching = true;
			super.start();
		}

		@Override
		public final void run() {
			// lock multicast
			if (SettingsFacade.isRequired()) {
				LogFacade.warn("Locking multicast before MAC address search");
				WifiService.acquireMulticastLock();
			} else {
				LogFacade.warn("Not locking multicast before MAC address search");
			}

			try {
				final String adr = WifiService.getHostName();
				if (adr != null) {
					final IfTypeQuery ifTypeQuery = new IfTypeQuery(adr);
					final BjnpClient bjnpClient = new BjnpClient(adr);

					while (retries-- > 0) {
						ifTypeQuery.queryLocal(timeout);
						bjnpClient.broadcastDiscover(timeout);

						timeout *= 2;
					}
				}
			} catch (UnknownHostException e) {
				LogFacade.logException(e);
			} catch (IOException e) {
				LogFacade.logException(e);
			}
			// Reached after both caught exception types, so waiters stop polling.
			searching = false;

			// unlock multicast
			if (SettingsFacade.isRequired()) {
				LogFacade.warn("Unlocking multicast after MAC address search");
				WifiService.releaseMulticastLock();
			}
		}
	}

	final static class MacEntry {

		final String host, mac;

		long timestamp;

		MacEntry(final String host, final String mac) {
			this.host = host;
			this.mac = mac;
			this.timestamp = System.currentTimeMillis();
		}

		final boolean isStale() {
			return getAge() > MAX_AGE;
		}

		final long getAge() {
			return System.currentTimeMillis() - timestamp;
		}
	}

	/**
	 * Replaced by startMacSearch and nulled only by flushCache. waitForSearch reads it unlocked
	 * through a local copy.
	 */
	private static MacSearchThread searchThread;

	/**
	 * Each entry is shared between the host map and the MAC map; removeEntry keeps the two in
	 * step.
	 */
	private final static Hashtable<String, MacEntry> hostToEntry = new Hashtable<String, MacEntry>();
	private final static Hashtable<String, MacEntry> macToEntry = new Hashtable<String, MacEntry>();
	private final static Hashtable<String, MacEntry> freshHostCache = new Hashtable<String, MacEntry>();
	private final static Hashtable<String, MacEntry> freshMacCache = new Hashtable<String, MacEntry>();
}
