package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * An open PDF file: its cross-reference (PdfDocument), its catalog and its page tree, read into
 * the list of page dictionaries, each holding the entries it inherits (MediaBox, CropBox, Rotate,
 * Resources). Pages are numbered from 1; sizes are in hundredths of a point.
 */
public final class DocumentDelegate {
	private static final String[] INHERITED = { "/MediaBox", "/CropBox", "/Rotate", "/Resources" };

	private final RandomAccessFile file;
	private final PdfDocument document;
	private final PdfCatalog catalog;
	private final Vector<PdfDictionary> pages = new Vector<PdfDictionary>();
	/** Told of progress and asked for cancellation while a page renders. */
	final PositionTracker listener;

	public DocumentDelegate(final String fileName, final String ownerPassword, final String userPassword, final PositionTracker listener)
			throws PdfParseException, DamagedFileException, WrongPasswordException, PdfFormatException {
		this.listener = listener;
		final int length;
		try {
			this.file = new RandomAccessFile(fileName, "r");
			length = (int) file.length();
		} catch (final IOException e) {
			throw new PdfFormatException("Cannot open " + fileName);
		}
		try {
			this.document = new PdfDocument(new FileStream(file, 0, false, length, null), ownerPassword, userPassword);
			final Object root = document.getCatalog();
			if (!(root instanceof PdfDictionary)) {
				throw new PdfParseException("No document catalog");
			}
			this.catalog = new PdfCatalog((PdfDictionary) root);
			final Object tree = ((PdfDictionary) root).lookup("/Pages");
			if (!(tree instanceof PdfDictionary)) {
				throw new PdfParseException("No page tree");
			}
			addPages((PdfDictionary) tree, 0);
		} catch (final PdfParseException e) {
			close();
			throw e;
		} catch (final RuntimeException e) {
			close();
			throw e;
		}
	}

	/** Adds the leaves under node in order; a node's inheritable entries pass to its kids. */
	private void addPages(final PdfDictionary node, final int depth) {
		final Object kids = node.lookup("/Kids");
		if (!(kids instanceof PdfArray)) {
			pages.add(node);
			return;
		}
		// A page tree that refers back to itself would never end.
		if (depth > 64) {
			return;
		}
		final PdfArray array = (PdfArray) kids;
		for (int i = 0; i < array.getLength(); i++) {
			final Object kid = array.get(i);
			if (kid instanceof PdfDictionary) {
				final PdfDictionary page = (PdfDictionary) kid;
				for (final String key : INHERITED) {
					if (page.lookup(key) == null && node.lookup(key) != null) {
						page.put(key, node.lookup(key));
					}
				}
				addPages(page, depth + 1);
			}
		}
	}

	public final void close() {
		try {
			file.close();
		} catch (final IOException e) {
			LogFacade.logException(e);
		}
	}

	public final int getCount() {
		return pages.size();
	}

	public final PdfCatalog getPdfCatalog() {
		return catalog;
	}

	public final PdfDocument getPdfDocument() {
		return document;
	}

	/** The visible box of page no (its CropBox, else its MediaBox, else US Letter). */
	private PageBox getBox(final int no) {
		final PdfDictionary page = pages.get(no - 1);
		PageBox box = readBox(page.lookup("/CropBox"));
		if (box == null) {
			box = readBox(page.lookup("/MediaBox"));
		}
		return box != null ? box : new PageBox(0, 0, 61200, 79200);
	}

	private static PageBox readBox(final Object obj) {
		if (!(obj instanceof PdfArray) || ((PdfArray) obj).getLength() < 4) {
			return null;
		}
		final PdfArray a = (PdfArray) obj;
		final int[] v = new int[4];
		for (int i = 0; i < 4; i++) {
			final Object n = a.get(i);
			if (!(n instanceof Number)) {
				return null;
			}
			v[i] = Math.round(((Number) n).floatValue() * 100);
		}
		return new PageBox(Math.min(v[0], v[2]), Math.min(v[1], v[3]), Math.max(v[0], v[2]), Math.max(v[1], v[3]));
	}

	/** The width of page no. */
	public final int getFirstValue(final int no) {
		final PageBox box = getBox(no);
		return box.x2 - box.x1;
	}

	/** The height of page no. */
	public final int getSecondValue(final int no) {
		final PageBox box = getBox(no);
		return box.y2 - box.y1;
	}

	/** The rotation of page no: 0, 90, 180 or 270. */
	public final int getThirdValue(final int no) {
		final Object rotate = pages.get(no - 1).lookup("/Rotate");
		final int r = rotate instanceof Number ? ((Number) rotate).intValue() % 360 : 0;
		return (r < 0 ? r + 360 : r) / 90 * 90;
	}
}
