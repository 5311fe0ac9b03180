package unnamed;

/**
 * A PDF string object: its bytes as chars of 0 to 255.
 */
public final class PdfNameSource {
	private final String text;

	public PdfNameSource(final CharSequence text) {
		this.text = text.toString();
	}

	public final String getString() {
		return text;
	}

	@Override
	public final String toString() {
		return text;
	}
}
