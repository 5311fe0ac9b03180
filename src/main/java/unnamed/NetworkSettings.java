package unnamed;

/**
 * Name servers set for the app itself, which take precedence over those of the network
 * interface. None is set unless the app configures one, and then the interface's are used.
 */
public final class NetworkSettings {

	private static String[] dnsServers;
	private static String[] winsServers;
	private static String[] dnsSuffixes;

	private NetworkSettings() {
	}

	public static String[] getDnsServers() {
		return dnsServers;
	}

	public static String[] getWinsServers() {
		return winsServers;
	}

	public static String[] getDnsSuffixes() {
		return dnsSuffixes;
	}
}
