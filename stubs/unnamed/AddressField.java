// Stand-in for the MIME message library (an address header field); the real one is Apache mime4j's DOM.
package unnamed;

/**
 * An address header field with its parsed mailboxes.
 */
public final class AddressField extends HeaderField {
	AddressField(final String name, final String body) {
		super(name, body);
	}

	public final AddressList getAddresses() {
		return AddressList.parse(getBody());
	}
}
