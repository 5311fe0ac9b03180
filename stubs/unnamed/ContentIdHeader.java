// Stand-in for the MIME message library (the Content-ID field); the real one is Apache mime4j's DOM.
package unnamed;

/**
 * Content-ID, as written, e.g. "<img1@x>".
 */
public final class ContentIdHeader extends HeaderField {
	ContentIdHeader(final String name, final String body) {
		super(name, body);
	}

	public final String getId() {
		return getBody().trim();
	}
}
