package unnamed;

import java.util.regex.Pattern;

/**
 * Address helpers for the values Android's DhcpInfo and the network interfaces give: dotted IPv4
 * text, broadcast addresses and MAC addresses.
 */
public final class DhcpInfoReader {

	private static final Pattern IPV4 = Pattern
			.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

	private int netmask;
	private final java.util.List<String> dnsServers = new java.util.ArrayList<String>();

	public DhcpInfoReader() {
	}

	public void setNetmask(int netmask) {
		this.netmask = netmask;
	}

	/** Keeps a DhcpInfo DNS server; 0 means none. */
	public void addDnsServer(int address) {
		if (address != 0)
			dnsServers.add(toAddressString(address, false));
	}

	public String[] getDnsServers() {
		return dnsServers.toArray(new String[dnsServers.size()]);
	}

	/** True for dotted IPv4 text such as 192.168.1.10. */
	public static boolean isIpAddress(String text) {
		return text != null && IPV4.matcher(text).matches();
	}

	/** An IPv4 address other than 0.0.0.0. */
	public static boolean isValidAddress(String text) {
		return isIpAddress(text) && !"0.0.0.0".equals(text);
	}

	public static boolean isValidIp(String text) {
		return isValidAddress(text);
	}

	/**
	 * DhcpInfo keeps the first octet in the lowest byte; reversed takes the highest byte first.
	 */
	public static String toAddressString(int address, boolean reversed) {
		int a = reversed ? Integer.reverseBytes(address) : address;
		return (a & 255) + "." + (a >> 8 & 255) + "." + (a >> 16 & 255) + "." + (a >>> 24);
	}

	public static String getBroadcastAddress(int address, int netmask) {
		return toAddressString(address & netmask | ~netmask, false);
	}

	/** Six bytes from offset as "00:1A:2B:3C:4D:5E", or null when fewer remain. */
	public static String formatMacAddress(byte[] bytes, int offset) {
		if (bytes == null || bytes.length < offset + 6)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			if (i > 0)
				sb.append(':');
			sb.append(String.format("%02X", bytes[offset + i] & 255));
		}
		return sb.toString();
	}
}
