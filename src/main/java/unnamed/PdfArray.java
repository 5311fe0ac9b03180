package unnamed;

import java.util.ArrayList;

/**
 * A PDF array. get follows an indirect reference through the document; the raw getters do not.
 */
public class PdfArray {
	private final PdfDocument document;
	private final ArrayList<Object> items = new ArrayList<Object>();

	public PdfArray(final PdfDocument document) {
		this.document = document;
	}

	public final int getLength() {
		return items.size();
	}

	public final void add(final Object o) {
		items.add(o);
	}

	/** The item, with a reference resolved through the document. */
	public final Object get(final int i) {
		final Object o = items.get(i);
		if (o instanceof PdfIntPairSource && document != null) {
			return document.resolve((PdfIntPairSource) o);
		}
		return o;
	}

	/** The item as stored; a reference stays a reference. */
	public final Object getRaw(final int i) {
		return items.get(i);
	}

	public final Object getUnresolved(final int i) {
		return items.get(i);
	}

	public final Object getAt(final int i) {
		return items.get(i);
	}
}
