// Stand-in for the MIME message library (the Content-Type field); the real one is Apache mime4j's DOM.
package unnamed;

import java.util.Map;

/**
 * Content-Type: the MIME type in lower case and its parameters.
 */
public final class ContentTypeHeader extends HeaderField {
	private final String mimeType;
	private final Map<String, String> parameters;

	ContentTypeHeader(final String name, final String body) {
		super(name, body);
		mimeType = value(body).toLowerCase();
		parameters = parameters(body);
	}

	public final String getMimeType() {
		return mimeType;
	}

	/**
	 * The name parameter, "" without one.
	 */
	public final String getName() {
		final String name = parameters.get("name");
		return name == null ? "" : name;
	}

	public final String getParameter(final String name) {
		return parameters.get(name);
	}
}
