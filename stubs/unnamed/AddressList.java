// Stand-in for the MIME message library (an address list); the real one is Apache mime4j's DOM.
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The mailboxes of an address header such as From, To or Cc.
 */
public final class AddressList implements Iterable<Address2> {
	private final List<Address2> addresses = new ArrayList<Address2>();

	@Override
	public final Iterator<Address2> iterator() {
		return addresses.iterator();
	}

	public final int size() {
		return addresses.size();
	}

	/**
	 * Reads "Name <a@x>, b@y, \"Last, First\" <c@z>"; group syntax "team: a@x;" gives its
	 * members.
	 */
	static AddressList parse(final String body) {
		final AddressList list = new AddressList();
		final List<String> items = new ArrayList<String>();
		boolean quoted = false;
		int angle = 0;
		int start = 0;
		for (int i = 0; i < body.length(); i++) {
			final char c = body.charAt(i);
			if (c == '"') {
				quoted = !quoted;
			} else if (!quoted && c == '<') {
				angle++;
			} else if (!quoted && c == '>') {
				angle--;
			} else if (!quoted && angle == 0 && (c == ',' || c == ';')) {
				items.add(body.substring(start, i));
				start = i + 1;
			} else if (!quoted && angle == 0 && c == ':') {
				start = i + 1;
			}
		}
		items.add(body.substring(start));
		for (String item : items) {
			item = item.trim();
			if (item.length() == 0) {
				continue;
			}
			final int open = item.lastIndexOf('<');
			final int close = item.lastIndexOf('>');
			if (open >= 0 && close > open) {
				String name = item.substring(0, open).trim();
				if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
					name = name.substring(1, name.length() - 1);
				}
				list.addresses.add(new Address2(name.length() == 0 ? null : name, item.substring(open + 1, close).trim()));
			} else {
				list.addresses.add(new Address2(null, item));
			}
		}
		return list;
	}
}
