package unnamed;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A PDF dictionary: name keys (with their slash) to objects, in the order they were read.
 * lookup follows an indirect reference through the document; the raw getters do not.
 */
public class PdfDictionary {
	private final PdfDocument document;
	private final LinkedHashMap<String, Object> entries = new LinkedHashMap<String, Object>();

	public PdfDictionary(final PdfDocument document) {
		this.document = document;
	}

	public final PdfDocument getDocument() {
		return document;
	}

	public final int size() {
		return entries.size();
	}

	public final Set<String> keySet() {
		return entries.keySet();
	}

	public final void put(final String key, final Object value) {
		entries.put(key, value);
	}

	public final void put(final String key, final int value) {
		entries.put(key, Integer.valueOf(value));
	}

	/** Stores the value that a parser token holds. */
	final void putToken(final String key, final Token2 token) {
		entries.put(key, token.value());
	}

	public final Object remove(final String key) {
		return entries.remove(key);
	}

	/** The entry as stored; a reference stays a reference. */
	public final Object get(final String key) {
		return entries.get(key);
	}

	public final Object getRaw(final String key) {
		return entries.get(key);
	}

	public final Object lookupRaw(final String key) {
		return entries.get(key);
	}

	/** The entry, with a reference resolved through the document. */
	public final Object lookup(final String key) {
		final Object o = entries.get(key);
		if (o instanceof PdfIntPairSource && document != null) {
			return document.resolve((PdfIntPairSource) o);
		}
		return o;
	}
}
