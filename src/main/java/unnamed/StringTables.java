/*
 * Forwards tables A, B and C to the WINS, DNS and suffix lists of one static provider, which
 * setProvider must store before any getter is called.
 */
package unnamed;

public final class StringTables {
	private static StringTableProvider tableProvider;

	public static void setProvider(final StringTableProvider provider) {
		tableProvider = provider;
	}

	public static String[] getTableA() {
		return tableProvider.getWinsServers();
	}

	public static String[] getTableB() {
		return tableProvider.getDnsServers();
	}

	public static String[] getTableC() {
		return tableProvider.getDomainNameSuffixes();
	}
}
