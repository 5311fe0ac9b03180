// Stand-in for the MIME message library (one header field); the real one is Apache mime4j's DOM.
package unnamed;

/**
 * One unfolded header field: its name and its raw body.
 */
public class HeaderField {
	private final String name;
	private final String body;

	HeaderField(final String name, final String body) {
		this.name = name;
		this.body = body;
	}

	public final String getFieldName() {
		return name;
	}

	public final String getBody() {
		return body;
	}

	/**
	 * Reads the ";"-separated parameters after the value, e.g. charset="utf-8"; name=a.pdf, with
	 * names in lower case and quotes removed.
	 */
	static java.util.Map<String, String> parameters(final String body) {
		final java.util.Map<String, String> result = new java.util.HashMap<String, String>();
		final String[] pieces = splitOutsideQuotes(body);
		for (int i = 1; i < pieces.length; i++) {
			final int eq = pieces[i].indexOf('=');
			if (eq > 0) {
				String value = pieces[i].substring(eq + 1).trim();
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				result.put(pieces[i].substring(0, eq).trim().toLowerCase(), value);
			}
		}
		return result;
	}

	static String value(final String body) {
		return splitOutsideQuotes(body)[0].trim();
	}

	private static String[] splitOutsideQuotes(final String body) {
		final java.util.List<String> pieces = new java.util.ArrayList<String>();
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i < body.length(); i++) {
			final char c = body.charAt(i);
			if (c == '"') {
				quoted = !quoted;
			} else if (c == ';' && !quoted) {
				pieces.add(body.substring(start, i));
				start = i + 1;
			}
		}
		pieces.add(body.substring(start));
		return pieces.toArray(new String[pieces.size()]);
	}
}
