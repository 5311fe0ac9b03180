package unnamed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * A class that encapsulates basic information related to a network adapter.
 * <p>
 * Only IPv4 site-local addresses are considered, and only the first one found on each interface is used.
 * </p>
 */
public final class NetworkAdapterInfo {

    /**
     * Set only through setBssid. No getter exists, and the value appears only in toString.
     */
    private String BSSID;
    /**
     * Ordered List of DNS suffixes.
     */
    private String[] dnsSuffixes;

    /**
     * Array of DNS servers.
     */
    private String[] dnsServers;

    /**
     * Array of WINS servers.
     */
    private String[] winsServers;

    /**
     * Name of the interface (e.g. eth0 on linux implementations).
     */
    private final String name;

    /**
     * IP address of the interface.
     */
    private final String address;

    /**
     * IP address of the interface broadcast.
     */
    private final String broadcastAddress;

    /**
     * MAC address of the interface (when available).
     */
    private final byte[] macAddress;

    /**
     * Flag indicating whether the interface supports multicast or not.
     */
    private final boolean multicastSupported;

    /**
     * Constructor.
     * 
     * @param name
     *          the adapter name
     * @param address
     *            an IP address
     * @param broadcastAddress
     *            the broadcast address for this IP address
     * @param macAddress
     *            an adapter MAC address
     * @param multicastSupport
     *            if the interface supports multicast packets
     */
    public NetworkAdapterInfo(final String name, final String address, final String broadcastAddress,
            final byte[] macAddress, final boolean multicastSupport) {
        this.name = name;
        this.address = address;
        this.broadcastAddress = broadcastAddress;
        // The array is stored as given and is not copied.
        this.macAddress = macAddress;
        this.multicastSupported = multicastSupport;
    }

    /**
     * Enumerate local IPv4 network interfaces and store them in an array of NetworkAdapterInfo instances.
     * 
     * @return an array of NetworkAdapterInfo objects
     */
    public static final NetworkAdapterInfo[] listAdapters() {
        // Never null. The result is empty when no qualifying interface is found.
        final List infoToAdd = new ArrayList();
        try {
            // A null enumeration from SafeNetworkInterfaces is treated as having no interfaces.
            for (final Enumeration ifaces = SafeNetworkInterfaces.getNetworkInterfaces(); ifaces != null && ifaces
                    .hasMoreElements();) {
                // Enumerate network interfaces
                final NetworkInterface iface = (NetworkInterface) ifaces.nextElement();
                // Interfaces that are down, and loopback interfaces, are skipped.
                if (iface.isUp() && !iface.isLoopback()) {
                    final String name = iface.getName();
                    String address = null;
                    String broadcastAddress = null;
                    byte[] macAddress = null;
                    boolean multicastSupport = false;
                    // Get addresses bound to this interface
                    final List addresses = iface.getInterfaceAddresses();
                    for (final Iterator i = addresses.iterator(); i.hasNext();) {
                        final InterfaceAddress raw = (InterfaceAddress) i.next();
                        final InetAddress addr = raw.getAddress();
                        // Only site-local IPv4 addresses (10/8, 172.16/12, 192.168/16) qualify.
                        // The first match wins, and the rest of the interface's addresses are
                        // ignored.
                        if (addr.isSiteLocalAddress() && addr instanceof Inet4Address) {
                            address = addr.getHostAddress();
                            final InetAddress broadcast = raw.getBroadcast();
                            // With no broadcast address, the limited broadcast address is used.
                            broadcastAddress = broadcast != null ? broadcast.getHostAddress() : "255.255.255.255";
                            // May be null when the platform exposes no hardware address.
                            macAddress = iface.getHardwareAddress();
                            multicastSupport = iface.supportsMulticast();
                            break;
                        }
                    }
                    // An interface with no qualifying address is not listed.
                    if (address != null) {
                        infoToAdd.add(new NetworkAdapterInfo(name, address, broadcastAddress, macAddress,
                                multicastSupport));
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException part way through still returns the adapters collected so far.
            LogFacade.logException(e);
        } catch (NoSuchMethodError e) {
            // Covers runtimes that lack the Java 6 NetworkInterface methods used above. Adapters
            // collected so far are still returned.
            LogFacade.logException(e);
        }
        return (NetworkAdapterInfo[]) infoToAdd.toArray(new NetworkAdapterInfo[infoToAdd.size()]);
    }

    /**
     * Determine the name associated with this interface.
     * 
     * @return the interface name (e.g. eth0)
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Determine the address associated 'this' interface.
     * 
     * @return the IP address associated with this interface
     */
    public final String getAddress() {
        return this.address;
    }

    /**
     * @return the broadcast address of this interface
     */
    public final String getBroadcastAddress() {
        return this.broadcastAddress;
    }

    /**
     * Set the DNS servers available for this interface.
     * 
     * @param dnsServers
     *            the servers array
     */
    public final void setDnsServers(final String[] dnsServers) {
        // Stored as given. The getter returns the same array reference.
        this.dnsServers = dnsServers;
    }

    /**
     * Get the DNS servers available for this interface.
     * 
     * @return an array of host strings identifying the DNS servers
     */
    public final String[] getDnsServers() {
        return this.dnsServers;
    }

    /**
     * Set the WINS servers available for this interface.
     * 
     * @param winsServers
     *            the servers array
     */
    public final void setWinsServers(final String[] winsServers) {
        this.winsServers = winsServers;
    }

    /**
     * Get the WINS servers available for this interface.
     * 
     * @return an array of host strings identifying the WINS servers
     */
    public final String[] getWinsServers() {
        return this.winsServers;
    }

    /**
     * Set the DNS suffixes for this interface.
     * 
     * @param dnsSuffixes
     *            the suffixes array
     */
    public final void setDnsSuffixes(final String[] dnsSuffixes) {
        this.dnsSuffixes = dnsSuffixes;
    }

    /**
     * Get the DNS suffixes for this interface.
     * 
     * @return an array of host strings identifying the suffixes
     */
    public final String[] getDnsSuffixes() {
        return this.dnsSuffixes;
    }

    /**
     * Set the BSSID string.
     * 
     * @param bssid
     *            the BSSID
     */
    public final void setBssid(final String bssid) {
        this.BSSID = bssid;
    }
    
    /**
     * Get a readable description of this adapter.
     * 
     * @return a string describing this adapter
     */
    @Override
    public final String toString() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append("Name: ").append(this.name).append(" ");
        buffer.append("Address: ").append(this.address).append(" ");
        buffer.append("Broadcast Address: ").append(this.broadcastAddress).append(" ");
        buffer.append("MAC Address: ").append(DhcpInfoReader.formatMacAddress(this.macAddress, 0)).append(" ");
        buffer.append("Supports Multicast: ").append(this.multicastSupported).append(" ");
        // A null or empty list prints as "None".
        buffer.append("DNS: (").append(formatList(this.dnsServers)).append(") ");
        buffer.append("WINS: (").append(formatList(this.winsServers)).append(") ");
        buffer.append("DNS suffixes: (").append(formatList(this.dnsSuffixes)).append(") ");
        // An unset BSSID prints as "Undefined".
        buffer.append("BSSID: ").append(this.BSSID != null ? this.BSSID : "Undefined");
        return buffer.toString();
    }

    /**
     * Format a list of items.
     * 
     * @param list
     *            an array of items
     * @return a comma separated list if nonempty, or "None" otherwise
     */
    private static final String formatList(final String[] list) {
        final StringBuilder buffer = new StringBuilder();
        // Example: {"a", "b", "c"} gives "a,b,c".
        if (list != null && list.length > 0) {
            buffer.append(list[0]);
            for (int i = 1; i < list.length; i++) {
                buffer.append(",").append(list[i]);
            }
        } else {
            buffer.append("None");
        }
        return buffer.toString();
    }
}
