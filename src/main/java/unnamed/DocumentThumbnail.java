/*
 * Builds a small first-page thumbnail of a document on a background thread. loadAsync opens the
 * file with PageRenderer3, records the page count, renders page 1 into a bitmap no larger than
 * targetWidth by targetHeight, closes the document and reports to the listener with result 1 on
 * success or 2 when one of the caught exceptions is thrown. The renderer reports progress through
 * onRangeChanged, which wakes renderPage from its wait on this object's monitor. The thumbnail and
 * page count are read and written under that same monitor.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.io.IOException;
import java.util.Vector;

public final class DocumentThumbnail implements PositionTracker {
	/**
	 * Shared by every instance; the static block hands it the listed font file extensions before
	 * any instance exists.
	 */
	private static final FontCollection2 fontManager = FontCacheManager.createFontCollection();
	int targetWidth = 72;
	int targetHeight = 72;
	private boolean colorEnabled = true;
	/**
	 * Set before the page is requested and cleared by onRangeChanged, always under this object's
	 * monitor.
	 */
	private boolean renderPending;
	String filePath;
	Object callbackTag;
	Bitmap thumbnail;
	int pageCount;
	PageRenderer3 document;
	Listener listener;
	public static final Bitmap.Config CONFIG;
	
	static {
		DocumentThumbnail.fontManager.applyFontNames(".ttf;.ttc;.otf");
		CONFIG = Bitmap.Config.ARGB_8888;
	}
	
	public DocumentThumbnail(final String filePath, final Object callbackTag, final boolean isColor) {
		this.filePath = filePath;
		this.callbackTag = callbackTag;
		this.colorEnabled = isColor;
	}
	
	public final void setListener(final Listener listener) {
		this.listener = listener;
	}
	
	public final void loadAsync() {
		final Thread thr = new Thread(new Runnable() {
			@Override
			public final void run() {
				// A null path ends the thread without calling the listener.
				if (DocumentThumbnail.this.filePath != null) {
					DocumentThumbnail.this.document = new PageRenderer3(false, new ColorKey());
					try {
						// Reset first, so getters called during loading see 0 pages and no
						// thumbnail until this run sets them.
						DocumentThumbnail.this.setPageCount(0);
						DocumentThumbnail.this.setThumbnail(null);
						DocumentThumbnail.this.document.open(DocumentThumbnail.this.filePath, DocumentThumbnail.this);
						final int pageCount = DocumentThumbnail.this.document.getCount();
						LogFacade.warn("Pages:" + pageCount);
						DocumentThumbnail.this.setPageCount(pageCount);
						if (pageCount > 0) {
							final Bitmap thumbnail = DocumentThumbnail.this.renderPage(1);
							DocumentThumbnail.this.setThumbnail(thumbnail);
						}
						DocumentThumbnail.this.document.close();
						// The listener is called on this worker thread, not on the thread that
						// called loadAsync.
						if (DocumentThumbnail.this.listener != null) {
							DocumentThumbnail.this.listener.onLoadComplete(1, DocumentThumbnail.this, DocumentThumbnail.this.callbackTag);
						}
					}
					catch (IOException ex) {
						// Each failure path closes the document, reports result 2 and logs the
						// message; closing errors are logged rather than thrown, so the listener
						// still runs.
						DocumentThumbnail.this.closeDocumentQuietly();
						if (DocumentThumbnail.this.listener != null) {
							DocumentThumbnail.this.listener.onLoadComplete(2, DocumentThumbnail.this, DocumentThumbnail.this.callbackTag);
						}
						LogFacade.info(ex.getMessage());
					}
					catch (PdfParseException e) {
						DocumentThumbnail.this.closeDocumentQuietly();
						if (DocumentThumbnail.this.listener != null) {
							DocumentThumbnail.this.listener.onLoadComplete(2, DocumentThumbnail.this, DocumentThumbnail.this.callbackTag);
						}
						LogFacade.info(e.getMessage());
					}
					catch (DamagedFileException e2) {
						DocumentThumbnail.this.closeDocumentQuietly();
						if (DocumentThumbnail.this.listener != null) {
							DocumentThumbnail.this.listener.onLoadComplete(2, DocumentThumbnail.this, DocumentThumbnail.this.callbackTag);
						}
						LogFacade.info(e2.getMessage());
					}
					catch (WrongPasswordException e3) {
						DocumentThumbnail.this.closeDocumentQuietly();
						if (DocumentThumbnail.this.listener != null) {
							DocumentThumbnail.this.listener.onLoadComplete(2, DocumentThumbnail.this, DocumentThumbnail.this.callbackTag);
						}
						LogFacade.info(e3.getMessage());
					}
					catch (PdfFormatException e4) {
						DocumentThumbnail.this.closeDocumentQuietly();
						if (DocumentThumbnail.this.listener != null) {
							DocumentThumbnail.this.listener.onLoadComplete(2, DocumentThumbnail.this, DocumentThumbnail.this.callbackTag);
						}
						LogFacade.info(e4.getMessage());
					}
				}
			}
		});
		thr.start();
	}
	
	private void closeDocumentQuietly() {
		try {
			this.document.close();
		}
		catch (Exception e) {
			LogFacade.info(e.getMessage());
		}
	}
	
	private Bitmap renderPage(final int page) throws IOException {
		final IntSize pageSize = this.document.getScaledPageSize(1, 72, 72);
		// Fit factor in 72nds, the smaller of the width and height ratios so both sides fit; e.g.
		// a 612x792 page with 72x72 targets gives min(5184/612, 5184/792) = min(8, 6) = 6, so the
		// bitmap is 612*6/72 = 51 by 792*6/72 = 66 using integer division.
		final int scalePercent = Math.min(this.targetWidth * 72 / pageSize.width, this.targetHeight * 72 / pageSize.height);
		final int newWidth = pageSize.width * scalePercent / 72;
		final int newHeight = pageSize.height * scalePercent / 72;
		final Bitmap bm = Bitmap.createBitmap(newWidth, newHeight, DocumentThumbnail.CONFIG);
		synchronized (this) {
			this.renderPending = true;
			// onRangeChanged must eventually arrive with 15, 5 or 14, or this thread waits
			// forever; an interrupt is logged and, since the flag is still set, the loop waits
			// again.
			this.document.requestPage(1, 72, 72, 72, 72, this.targetWidth, this.targetHeight);
			// Woken by onRangeChanged once the page has been processed
			while (this.renderPending) {
				try {
					this.wait();
				}
				catch (InterruptedException ie) {
					LogFacade.logException(ie);
				}
			}
		}
		final ColorKey pdfColors = this.document.getDocument();
		final Vector<Element4> instructions = this.document.getPageItems(1).getShapes();
		final Canvas canvas = new Canvas(bm);
		final Paint paint = new Paint();
		// Grayscale mode: zero saturation in the paint's colour filter removes colour from
		// everything drawn with this paint.
		if (!this.colorEnabled) {
			final ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0.0f);
			final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
			paint.setColorFilter(colorFilter);
		}
		paint.setAntiAlias(false);
		final RenderState stackFrame = new RenderState(canvas, paint, bm, DocumentThumbnail.fontManager);
		// The canvas is first filled with pdfColors.index as a colour, then each page element
		// draws itself through the DrawHandler visitor; an element that throws IOException is
		// skipped with a stack trace and the remaining elements still draw.
		canvas.drawColor(pdfColors.index);
		stackFrame.configure(scalePercent, 72, 0, 0, new BoundsUtil(0, 0, newWidth, newHeight), pdfColors);
		final DrawHandler renderer = new DrawHandler(stackFrame);
		for (final Element4 operation : instructions) {
			try {
				operation.accept(renderer);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bm;
	}
	
	public final synchronized Bitmap getThumbnail() {
		return this.thumbnail;
	}
	public final synchronized int getPageCount() {
		return this.pageCount;
	}
	public final synchronized void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}
	public final synchronized void setThumbnail(final Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	@Override
	public final boolean isReady() {
		return false;
	}
	@Override
	public final void onRangeChanged(final int from, final int to) {
		// Only these three codes release the waiting render; any other range is ignored. notify
		// wakes a single waiter, matching the one render per load.
		if (from == 15 || from == 5 || from == 14) {
			synchronized (this) {
				this.renderPending = false;
				this.notify();
			}
		}
	}
	
	public interface Listener
	{
		void onLoadComplete(final int result, final DocumentThumbnail source, final Object tag);
	}
}
