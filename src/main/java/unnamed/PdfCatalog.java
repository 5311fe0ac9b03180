package unnamed;

/**
 * The document catalog (the trailer's /Root) of an open PDF.
 */
public final class PdfCatalog {
	private final PdfDictionary dict;

	PdfCatalog(final PdfDictionary dict) {
		this.dict = dict;
	}

	/** The interactive form dictionary (/AcroForm), or null when the document has none. */
	public final PdfDictionary getFormRoot() {
		final Object form = dict.lookup("/AcroForm");
		return form instanceof PdfDictionary ? (PdfDictionary) form : null;
	}
}
