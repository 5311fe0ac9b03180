// Stand-in for the MIME message library (a mailbox address); the real one is Apache mime4j's DOM.
package unnamed;

/**
 * One mailbox: an optional display name and the address.
 */
public final class Address2 {
	private final String name;
	private final String address;

	Address2(final String name, final String address) {
		this.name = name;
		this.address = address;
	}

	/**
	 * The display name as written (encoded words are left for the caller), or null.
	 */
	public final String getName() {
		return name;
	}

	public final String getAddress() {
		return address;
	}
}
