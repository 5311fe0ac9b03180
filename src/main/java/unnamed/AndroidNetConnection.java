/*
 * Tracks the active network adapter and holds the Wi-Fi and multicast locks. connect picks the
 * preferred adapter from NetworkAdapterInfo.listAdapters. When none is listed, it builds one from
 * the Wi-Fi DHCP lease instead. It then merges that adapter's DNS, WINS and suffix values with
 * Android system properties read through a reflectively found SystemProperties.get. Before connect
 * and after disconnect, the synchronized getters return null, an empty string or an empty array.
 * The DNS, WINS and suffix getters prefer NetworkSettings values over the merged ones. The
 * multicast lock is reference counted and driven only through reflection, while the Wi-Fi lock is
 * held at most once.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builds a NetworkAdapterInfo for the active connection. It merges DNS, WINS and domain suffix values
 * from the interface with Android system properties, and manages a multicast lock and a Wi-Fi
 * lock.
 */
public final class AndroidNetConnection implements WifiBackend {
	private final Context context;
	/**
	 * Adapter chosen by connect and cleared by disconnect; connect, disconnect and every getter
	 * that reads it are synchronized on this instance.
	 */
	private NetworkAdapterInfo networkInterface;
	/**
	 * WifiManager.MulticastLock kept as Object and used only through reflection; created on the
	 * first acquireMulticastLock and then reused for the life of this instance.
	 */
	private Object multicastLock;
	/**
	 * SystemProperties.get(String, String), looked up once in the static block; if the lookup
	 * failed it stays null and every system property read returns null.
	 */
	private static Method systemPropertyGetter = null;
	/**
	 * Queried twice by getDnsProperties, once as net.dnsN and once as dhcp.<interface>.dnsN.
	 */
	private static final String[] dnsPropertyNames = { "dns1", "dns2", "dns3",
			"dns4" };
	/**
	 * Read only as DHCP properties, e.g. dhcp.wlan0.wins1 for interface wlan0; there is no net.*
	 * variant.
	 */
	private static final String[] winsPropertyNames = { "wins1", "wins2" };
	/**
	 * Non-null only while this instance holds the acquisition made by acquireWifiLock.
	 */
	private WifiManager.WifiLock wifiLock;

	static {
		// Failures are only logged, so the class still loads and connect then relies on interface
		// values alone.
		try {
			Class<?> systemPropertiesClass = Class
					.forName("android.os.SystemProperties");
			if (systemPropertiesClass != null) {
				systemPropertyGetter = systemPropertiesClass.getMethod("get",
						new Class[] { String.class, String.class });
			}
		} catch (ClassNotFoundException ex) {
			LogFacade.logException(ex);
		} catch (SecurityException ex) {
			LogFacade.logException(ex);
		} catch (NoSuchMethodException ex) {
			LogFacade.logException(ex);
		}
	}

	/**
	 * Stores the context only; nothing is queried until connect or a lock method runs.
	 */
	public AndroidNetConnection(Context context) {
		this.context = context;
	}

	@Override
	public final synchronized void connect() {
		// Adapters are listed afresh on every connect, so a reconnect picks up changes.
		NetworkAdapterInfo[] networkInterfaces = NetworkAdapterInfo
				.listAdapters();
		if (networkInterfaces != null && networkInterfaces.length > 0) {
			if (LogFacade.isInfoEnabled()) {
				LogFacade.info("Connected interfaces:");
				for (NetworkAdapterInfo ni : networkInterfaces) {
					LogFacade.info("    " + ni.toString());
				}
			}
			this.networkInterface = AdapterComparator.selectPreferred(networkInterfaces);
		} else {
			// With no listed adapters, falls back to the Wi-Fi DHCP lease; this is null unless
			// Wi-Fi is connected and has a lease, which leaves the instance disconnected.
			this.networkInterface = createNetworkInterface(this.context);
		}

		if (this.networkInterface != null) {
			// collect values from the interface and system properties
			final Set<String> properties = new TreeSet<String>();
			final String interfaceName = this.networkInterface.getName();
			addNonNull(this.networkInterface.getDnsServers(), properties);
			properties.addAll(getDnsProperties(interfaceName));
			int count = properties.size();
			// The adapter's list is replaced only when the union has entries, so an adapter with
			// no values and no matching properties keeps what it had.
			if (count > 0) {
				this.networkInterface.setDnsServers(properties
						.toArray(new String[count]));
				// Cleared so the next category starts empty; when count is 0 the set is already
				// empty and needs no clear.
				properties.clear();
			}
			addNonNull(this.networkInterface.getWinsServers(), properties);
			properties.addAll(getWinsProperties(interfaceName));
			count = properties.size();
			if (count > 0) {
				this.networkInterface.setWinsServers(properties
						.toArray(new String[count]));
				properties.clear();
			}
			addNonNull(this.networkInterface.getDnsSuffixes(), properties);
			// Suffixes come from dhcp.<interface>.domain_name and the space-separated
			// dhcp.<interface>.domain_suffix.
			properties.addAll(getDomainProperties(interfaceName));
			count = properties.size();
			if (count > 0) {
				this.networkInterface.setDnsSuffixes(properties
						.toArray(new String[count]));
				properties.clear();
			}
			if (LogFacade.isDebugEnabled()) {
				LogFacade.debug(this.networkInterface.toString());
			}
		}
	}

	@Override
	public final synchronized void disconnect() {
		// Drops a single multicast hold; the Wi-Fi lock is left untouched and needs
		// releaseWifiLock.
		releaseMulticastLock();
		this.networkInterface = null;
	}

	@Override
	public final synchronized String getBroadcastAddress() {
		// Empty string rather than null when not connected.
		return this.networkInterface != null ? this.networkInterface.getBroadcastAddress() : "";
	}

	@Override
	public final synchronized String getHostName() {
		// Returns the adapter's address, not a looked-up name, or null when not connected.
		return this.networkInterface != null ? this.networkInterface
				.getAddress() : null;
	}

	@Override
	public final boolean isWifiEnabled() {
		WifiManager wman = (WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE);
		return wman.isWifiEnabled();
	}

	@Override
	public final synchronized String getDeviceId() {
		String deviceId = null;
		// Lists the adapters again instead of using the connected one, so this works before
		// connect; the result is the Wi-Fi adapter's address, or null when none is found.
		NetworkAdapterInfo[] networkInterfaces = NetworkAdapterInfo
				.listAdapters();
		if (networkInterfaces.length > 0) {
			NetworkAdapterInfo ni = AdapterComparator
					.findWifiAdapter(networkInterfaces);
			if (ni != null) {
				deviceId = ni.getAddress();
			}
		}
		return deviceId;
	}

	@Override
	public final boolean acquireMulticastLock() {
		// Creates and configures the lock on first use; if WifiManager is missing or the
		// reflective creation fails, the lock stays null and false is returned.
		ensureMulticastLock();
		if (this.multicastLock != null) {
			try {
				Method acquire = this.multicastLock.getClass().getMethod(
						"acquire", (Class<?>[]) null);
				if (acquire != null) {
					acquire.invoke(this.multicastLock, (Object[]) null);
				}
			} catch (SecurityException e) {
				LogFacade.logException(e);
			} catch (NoSuchMethodException e) {
				LogFacade.logException(e);
			} catch (IllegalArgumentException e) {
				LogFacade.logException(e);
			} catch (IllegalAccessException e) {
				LogFacade.logException(e);
			} catch (InvocationTargetException e) {
				LogFacade.logException(e);
			}
		}
		// Reports the lock's actual state, so a failed reflective acquire shows up as false rather
		// than as an exception.
		return isMulticastLockHeld();
	}

	@Override
	public final void releaseMulticastLock() {
		// Releases only one hold, so after n calls to acquireMulticastLock the lock stays held until this
		// has run n times.
		if (isMulticastLockHeld()) {
			try {
				Method release = this.multicastLock.getClass().getMethod(
						"release", (Class<?>[]) null);
				if (release != null) {
					release.invoke(this.multicastLock, (Object[]) null);
				}
			} catch (SecurityException e) {
				LogFacade.logException(e);
			} catch (NoSuchMethodException e) {
				LogFacade.logException(e);
			} catch (IllegalArgumentException e) {
				LogFacade.logException(e);
			} catch (IllegalAccessException e) {
				LogFacade.logException(e);
			} catch (InvocationTargetException e) {
				LogFacade.logException(e);
			}
		}
	}

	@Override
	public final void acquireWifiLock() {
		// A second call while a lock exists does nothing, so calls do not stack and one
		// releaseWifiLock undoes any number of acquires.
		if (this.wifiLock == null) {
			final WifiManager wman = (WifiManager) this.context
					.getSystemService(Context.WIFI_SERVICE);
			if (wman != null) {
				this.wifiLock = wman.createWifiLock("wifilock");
				try {
					this.wifiLock.acquire();
				} catch (SecurityException ex) {
					// Dropped so that a later call can try again with a new lock.
					this.wifiLock = null;
				}
			}
		}
	}

	@Override
	public final void releaseWifiLock() {
		if (this.wifiLock != null && this.wifiLock.isHeld()) {
			try {
				this.wifiLock.release();
			} catch (SecurityException ex) {
				LogFacade.logException(ex);
			}
		}
		// Always cleared, so the next acquireWifiLock creates a fresh lock.
		this.wifiLock = null;
	}

	private final void ensureMulticastLock() {
		// A failed creation leaves the field null, so the next acquire tries again.
		if (this.multicastLock == null) {
			final WifiManager wman = (WifiManager) this.context
					.getSystemService(Context.WIFI_SERVICE);
			if (wman != null) {
				this.multicastLock = createMulticastLock(wman);
				configureMulticastLock();
			}
		}
	}

	private void configureMulticastLock() {
		if (this.multicastLock != null) {
			try {
				// Reference counting is what makes acquire and release pair up one to one.
				Method setReferenceCounted = this.multicastLock.getClass()
						.getMethod("setReferenceCounted",
								new Class[] { boolean.class });
				if (setReferenceCounted != null) {
					setReferenceCounted.invoke(this.multicastLock, true);
				}
			} catch (SecurityException e) {
				LogFacade.logException(e);
			} catch (NoSuchMethodException e) {
				LogFacade.logException(e);
			} catch (IllegalArgumentException e) {
				LogFacade.logException(e);
			} catch (IllegalAccessException e) {
				LogFacade.logException(e);
			} catch (InvocationTargetException e) {
				LogFacade.logException(e);
			}
		}
	}

	private boolean isMulticastLockHeld() {
		// false when no lock exists or any reflective step fails.
		boolean result = false;
		if (this.multicastLock != null) {
			try {
				Method isHeld = this.multicastLock.getClass().getMethod(
						"isHeld", (Class<?>[]) null);
				if (isHeld != null) {
					result = (Boolean) isHeld.invoke(this.multicastLock,
							(Object[]) null);
				}
			} catch (SecurityException e) {
				LogFacade.logException(e);
			} catch (NoSuchMethodException e) {
				LogFacade.logException(e);
			} catch (IllegalArgumentException e) {
				LogFacade.logException(e);
			} catch (IllegalAccessException e) {
				LogFacade.logException(e);
			} catch (InvocationTargetException e) {
				LogFacade.logException(e);
			}
		}
		return result;
	}

	private static final NetworkAdapterInfo createNetworkInterface(Context context) {
		NetworkAdapterInfo networkInterface = null;
		// Non-null only while Wi-Fi reports connected, so a connection over any other network
		// yields no adapter here.
		WifiManager wman = getWifiManager(context);
		if (wman != null) {
			// wifi related configuration information
			DhcpInfo dhcp = wman.getDhcpInfo();
			// Without a DHCP lease, no adapter is built and null is returned.
			if (dhcp != null) {
				DhcpInfoReader reader = new DhcpInfoReader();
				reader.setNetmask(dhcp.netmask);
				// Both DNS entries of the lease go to the reader, which supplies the list set on
				// the adapter below.
				reader.addDnsServer(dhcp.dns1);
				reader.addDnsServer(dhcp.dns2);
				// wireless interface
				final String name = getWifiInterfaceName();
				final String ipAddress = DhcpInfoReader
						.toAddressString(dhcp.ipAddress, false);
				// Broadcast address derived from the lease address and netmask.
				String broadcast = DhcpInfoReader.getBroadcastAddress(
						dhcp.ipAddress, dhcp.netmask);
				final WifiInfo winfo = wman.getConnectionInfo();
				// null when WifiInfo, its MAC string or the parse is unusable.
				byte[] macAddress = getMacBytes(winfo);
				networkInterface = new NetworkAdapterInfo(name, ipAddress,
						broadcast, macAddress, true);
				// DNS servers
				networkInterface.setDnsServers(reader
						.getDnsServers());
				// access point BSSID
				if (winfo != null) {
					networkInterface.setBssid(winfo.getBSSID());
				}
			}
		}
		return networkInterface;
	}

	private static final void addNonNull(final String[] original,
			final Set<String> target) {
		// A null array adds nothing, so an adapter without values merges with properties alone.
		if (original != null) {
			for (final String item : original) {
				target.add(item);
			}
		}
	}

	private static final WifiManager getWifiManager(Context context) {
		WifiManager wman = null;
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only a connected Wi-Fi network yields a WifiManager; any other state returns null.
		NetworkInfo ni = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (ni != null && ni.isConnected()) {
			// retrieve wireless configuration parameters
			wman = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		}
		return wman;
	}

	private static final byte[] getMacBytes(WifiInfo info) {
		byte[] macAddress = null;
		if (info != null) {
			final String hwAddress = info.getMacAddress();
			if (hwAddress != null) {
				// Expects six colon-separated hex parts, e.g. 00:1A:2B:3C:4D:5E becomes bytes
				// 0x00, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E; any other count gives null.
				final String[] hwBytes = hwAddress.split(":");
				if (hwBytes.length == 6) {
					try {
						macAddress = new byte[6];
						for (int i = 0; i < hwBytes.length; i++) {
							// A non-hex part throws and the whole result becomes null; the mask
							// keeps only the low eight bits, so a part of 1ff would become 0xff.
							int b = Integer.parseInt(hwBytes[i], 16);
							macAddress[i] = (byte) (b & 0xff);
						}
					} catch (NumberFormatException ex) {
						macAddress = null;
					}
				}
			}
		}
		return macAddress;
	}

	private static final String getWifiInterfaceName() {
		// The empty default lets a missing property and a failed read both fall through to the
		// fixed name below.
		String wifiInterface = getSystemProperty("wifi.interface", "");
		if (wifiInterface == null || wifiInterface.length() == 0) {
			wifiInterface = "tiwlan0";
			if (LogFacade.isDebugEnabled()) {
				LogFacade.info("wifi.interface is undefined");
			}
		}
		return wifiInterface;
	}

	/**
	 * Returns the property value or defaultValue; returns null when the getter is missing, the
	 * call fails or the result is not a String, so callers test for both null and empty.
	 */
	private static final String getSystemProperty(final String name,
			final String defaultValue) {
		String s = null;
		try {
			if (systemPropertyGetter != null) {
				final Object value = systemPropertyGetter.invoke(null, name,
						defaultValue);
				if (value != null && value instanceof String) {
					s = (String) value;
				}
			}
		} catch (SecurityException ex) {
			LogFacade.logException(ex);
			s = null;
		} catch (IllegalArgumentException ex) {
			LogFacade.logException(ex);
			s = null;
		} catch (IllegalAccessException ex) {
			LogFacade.logException(ex);
			s = null;
		} catch (InvocationTargetException ex) {
			LogFacade.logException(ex);
			s = null;
		}
		return s;
	}

	private static Object createMulticastLock(WifiManager wm) {
		Object lock = null;
		// Looked up on the runtime class, so the lock type is never referenced at compile time.
		Class<?> wmClass = wm.getClass();
		try {
			Method createMulticastLock = wmClass.getMethod(
					"createMulticastLock", new Class[] { String.class });
			if (createMulticastLock != null) {
				// The string is the lock's tag; any failure is logged and null returned.
				lock = createMulticastLock.invoke(wm, new Object[] { "AndroidNetConnection" });
			}
		} catch (SecurityException e) {
			LogFacade.logException(e);
		} catch (NoSuchMethodException e) {
			LogFacade.logException(e);
		} catch (IllegalArgumentException e) {
			LogFacade.logException(e);
		} catch (IllegalAccessException e) {
			LogFacade.logException(e);
		} catch (InvocationTargetException e) {
			LogFacade.logException(e);
		}
		return lock;
	}

	private static final Collection<String> getWinsProperties(
			final String interfaceName) {
		// Empty when interfaceName is null, since WINS has no global net.* fallback.
		Set<String> result = new TreeSet<String>();
		if (interfaceName != null) {
			addDhcpProperties(interfaceName, winsPropertyNames, result);
		}
		return result;
	}

	private static final Collection<String> getDnsProperties(
			final String interfaceName) {
		// Yields the union of net.dns1..4 and dhcp.<interface>.dns1..4, so an address set in both
		// appears once.
		Set<String> result = new TreeSet<String>();
		// global DNS properties
		addNetProperties(dnsPropertyNames, result);
		// DHCP properties
		if (interfaceName != null) {
			addDhcpProperties(interfaceName, dnsPropertyNames, result);
		}
		return result;
	}

	private static final void addDhcpProperties(final String interfaceName,
			final String[] names, final Set<String> target) {
		if (interfaceName != null) {
			Collection<String> properties = new ArrayList<String>();
			for (String name : names) {
				// e.g. interface wlan0 and name dns1 give dhcp.wlan0.dns1.
				properties.add(String.format("dhcp.%s.%s", interfaceName, name));
			}
			// assign found properties to provided collection
			addProperties(properties, target);
		}
	}

	private static final void addNetProperties(final String[] names,
			final Set<String> target) {
		// populate collection with network properties
		final Collection<String> properties = new ArrayList<String>();
		for (String name : names) {
			// e.g. dns1 gives net.dns1.
			properties.add(String.format("net.%s", name));
		}
		// assign found properties to provided collection
		addProperties(properties, target);
	}

	private static final void addProperties(
			final Collection<String> propertyNames, final Set<String> target) {
		for (final String name : propertyNames) {
			// The empty default plus the length check skip both unset properties and failed reads.
			final String value = getSystemProperty(name, "");
			if (value != null && value.length() > 0) {
				if (LogFacade.isDebugEnabled())
					LogFacade.info(name + "=" + value);
				target.add(value);
			} else {
				if (LogFacade.isDebugEnabled())
					LogFacade.info(name + " is undefined");
			}
		}
	}

	private static final Collection<String> getDomainProperties(
			final String interfaceName) {
		Set<String> result = new TreeSet<String>();

		// different representation of domains
		if (interfaceName != null) {
			String property = String.format("dhcp.%s.%s", interfaceName,
					"domain_name");
			String value = getSystemProperty(property, "");
			if (value != null && value.length() > 0) {
				result.add(value);
			} else {
				if (LogFacade.isDebugEnabled())
					LogFacade.info(property + " is undefined");
			}

			property = String.format("dhcp.%s.%s", interfaceName,
					"domain_suffix");
			value = getSystemProperty(property, "");
			if (value != null && value.length() > 0) {
				// Splits on single spaces, so "a.example b.example" gives two suffixes; any that
				// equal domain_name are not added twice.
				final String[] domains = value.split(" ");
				for (String d : domains) {
					if (!result.contains(d)) {
						result.add(d);
					}
				}
			} else {
				if (LogFacade.isDebugEnabled())
					LogFacade.info(property + " is undefined");
			}
		}

		return result;
	}

	@Override
	public final synchronized String[] getDnsServers() {
		String[] results = null;
		if (this.networkInterface != null) {
			// A non-null NetworkSettings value wins outright; the adapter's merged list is used
			// only when it is null, and null is returned when not connected.
			results = NetworkSettings.getDnsServers();
			if (results == null) {
				results = this.networkInterface
						.getDnsServers();
			}
		}
		return results;
	}

	@Override
	public final synchronized String[] getWinsServers() {
		String[] results = null;
		if (this.networkInterface != null) {
			// Same precedence as getDnsServers: override first, adapter second, null when not
			// connected.
			results = NetworkSettings.getWinsServers();
			if (results == null) {
				results = this.networkInterface
						.getWinsServers();
			}
		}
		return results;
	}

	@Override
	public final synchronized String[] getDnsSuffixes() {
		String[] suffixes;
		if (this.networkInterface != null) {
			suffixes = NetworkSettings.getDnsSuffixes();
			// Unlike DNS and WINS, an empty override also falls back to the adapter, and a
			// disconnected instance returns an empty array rather than null.
			if (suffixes == null || suffixes.length <= 0) {
				suffixes = this.networkInterface.getDnsSuffixes();
			}
		} else {
			suffixes = new String[0];
		}
		return suffixes;
	}

}
