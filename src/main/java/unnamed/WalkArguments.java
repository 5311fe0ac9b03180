package unnamed;

/**
 * The host and the root OID of a MIB walk.
 */
public final class WalkArguments {
	final String host;
	final String oid;
	int timeout = 3000;
	int retries = 1;

	public WalkArguments(String host, String oid) {
		this.host = host;
		this.oid = oid;
	}
}
