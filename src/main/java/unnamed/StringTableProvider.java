package unnamed;

/**
 * Supplies lists of WINS servers, DNS servers and domain name suffixes.
 */
public interface StringTableProvider {
	String[] getWinsServers();
	String[] getDnsServers();
	String[] getDomainNameSuffixes();
}
