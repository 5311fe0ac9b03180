// Stand-in for the MIME message library (the Content-Disposition field); the real one is Apache mime4j's DOM.
package unnamed;

import java.util.Map;

/**
 * Content-Disposition: the type in lower case ("inline", "attachment") and the file name.
 */
public final class ContentDispositionHeader extends HeaderField {
	private final String dispositionType;
	private final Map<String, String> parameters;

	ContentDispositionHeader(final String name, final String body) {
		super(name, body);
		dispositionType = value(body).toLowerCase();
		parameters = parameters(body);
	}

	public final String getDispositionType() {
		return dispositionType;
	}

	public final String getFileName() {
		return parameters.get("filename");
	}
}
