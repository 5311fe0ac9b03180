package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * An open PDF file: its cross-reference (PdfDocument), its catalog and its page tree, read into
 * the list of pages' attributes (boxes, rotation and resources, inherited through the tree).
 * Pages are numbered from 1; sizes are in hundredths of a point.
 */
public final class DocumentDelegate {
	private final RandomAccessFile file;
	private final PdfDocument document;
	private final PdfCatalog catalog;
	private final Vector<PageAttributes> pages = new Vector<PageAttributes>();
	/** The leaf dictionaries of the page tree, as pages holds their attributes. */
	private final Vector<PdfDictionary> pageDicts = new Vector<PdfDictionary>();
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
			addPages((PdfDictionary) tree, null, 0);
		} catch (final PdfParseException e) {
			close();
			throw e;
		} catch (final RuntimeException e) {
			close();
			throw e;
		}
	}

	/** Adds the leaves under node in order, each with the attributes it inherits. */
	private void addPages(final PdfDictionary node, final PageAttributes parent, final int depth) {
		final PageAttributes attributes = new PageAttributes(parent, node);
		final Object kids = node.lookup("/Kids");
		if (!(kids instanceof PdfArray)) {
			pages.add(attributes);
			pageDicts.add(node);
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
				addPages((PdfDictionary) kid, attributes, depth + 1);
			}
		}
	}

	/**
	 * Runs the content of page no through the interpreter onto out, at resX by resY dots an inch,
	 * the page's top left at the origin; then the appearances of its printed annotations (form
	 * fields among them).
	 */
	public final void renderPage(final CachingRenderer out, final int no, final int resX, final int resY) {
		final PageAttributes attributes = pages.get(no - 1);
		final DrawState state = new DrawState(resX, resY, attributes.getCropBox(), attributes.getRotation(), true);
		out.startPage(0, state);
		final ContentInterpreter interpreter = new ContentInterpreter(document, out, state, listener);
		interpreter.run(pageDicts.get(no - 1).lookup("/Contents"), attributes.getResources());
		interpreter.drawAnnotations(pageDicts.get(no - 1).lookup("/Annots"));
		out.endPage();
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

	/** The width of page no (its crop box). */
	public final int getFirstValue(final int no) {
		final PageBox box = pages.get(no - 1).getCropBox();
		return box.x2 - box.x1;
	}

	/** The height of page no (its crop box). */
	public final int getSecondValue(final int no) {
		final PageBox box = pages.get(no - 1).getCropBox();
		return box.y2 - box.y1;
	}

	/** The rotation of page no: 0 to 359. */
	public final int getThirdValue(final int no) {
		return pages.get(no - 1).getRotation();
	}
}
