package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.calterex.image.JPEGImageStream;

import java.io.IOException;
import java.util.Vector;

/**
 * <code>BitmapRenderer</code> renders a page in horizontal bands into a bitmap
 * and adds each band to the output page as an image.
 */
public final class BitmapRenderer implements PageRenderer2 {
	
	public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	private Bitmap bitmap;

	/**
	 * Pixel budget of one band: the area of paper size entry 9 at the given
	 * dpi, capped by the maximum raster size.
	 */
	private static int computeBandHeight(int dpi) {
		// The band pixel budget comes from entry 9 of Paper.PAPER_SIZES at the target dpi.
		PaperSize sz = Paper.PAPER_SIZES[9];
		double w,h;
		w = sz.getWidthIn(0);
		h = sz.getHeightIn(0);
		int width = (int)Math.round(w * dpi);
		int height = (int)Math.round(h * dpi);
		// 4 bytes per pixel
		int needed = height * (width * 4);
		needed = Math.min(BitmapUtils2.getMaxRasterSize(), needed/4);
		return needed;
	}

	@Override
	public final void renderPage(int maxWidth, int pageHeight, boolean isColor,
			Vector<Element4> renderOperations, RasterJob model, OutputPage page,
			ColorKey rasterBackground, final int dpi, FontCollection2 fc ) throws IOException, LookupException {

		//height will be the height of the bitmap produced, and also the amount we
		//shift down from the y=0 position for each band
		int height = computeBandHeight(dpi);
		// The pixel budget is turned into a row count for maxWidth, then capped at the page
		// height.
		height = BitmapUtils2.getBlockCount(height, maxWidth);
		height = Math.min(pageHeight, height);
		// The last band renders whatever height is left below the current offset, pageHeight -
		// offset.
		int bandcount = BitmapUtils2.ceilDivide(pageHeight, height);
		// The bitmap is kept between pages and replaced only when it is too small. The old bitmap
		// is recycled first.
		if (bitmap == null || bitmap.getWidth() < maxWidth ||
				bitmap.getHeight() < height) {
			if (bitmap != null) {
				bitmap.recycle();
			}
			bitmap = Bitmap.createBitmap(maxWidth, height, BITMAP_CONFIG);
		}
		int offset = 0;
		for(int i = 1; i <= bandcount; i++){
			offset = renderBand(renderOperations, model, page, offset, maxWidth, 
					(i == bandcount) ? pageHeight - offset: height, rasterBackground, 
					isColor, dpi, fc);
		}
	}

	/**
	 * Renders one band of the page and returns the offset below it.
	 */
	private int renderBand(Vector<Element4> renderOperations, RasterJob model,
			OutputPage page, int offset, int maxWidth, int height, ColorKey COLOR,
			boolean isColor, int dpi, FontCollection2 fc) throws IOException, LookupException {			
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		RenderState context = new RenderState(canvas, paint, bitmap, fc);

		// Each band first fills the whole bitmap with the background, so pixels left from the
		// previous band do not show.
		canvas.drawColor(COLOR.index);

		// Translating by -offset puts page row offset at the top of the bitmap. Every render item
		// is replayed for each band.
		context.configure(dpi, dpi, 0, -offset, new BoundsUtil(0, 0, 
				maxWidth, height), COLOR);

		RenderVisitor visitor = new RenderVisitor(context);
		for(Element4 ri : renderOperations){
			ri.accept(visitor);
		}
					
		
		FileBackedStream dio;

		// When no temp file is available (-1), nothing is added for this band and the offset is
		// not advanced.
		int renderTarget = TempFileManager.createTempFile();
		int targetCopy = -1;
		Bitmap band = null;
		if (renderTarget != -1) {
			try {
				band = Bitmap.createBitmap(bitmap, 0, 0, maxWidth,
						Math.min(height, bitmap.getHeight()));
				if (BitmapUtils2.saveBitmapAsJpeg(renderTarget, band)) {
					String renderTargetPath = TempFileManager.getPath(renderTarget);
					String copyPath = renderTargetPath;
					// Monochrome output with page layout THREE_UP is converted into a second temp
					// file, and that copy is read instead.
					if (!isColor && model.getDriver().getPageLayout() == PrintDriver.PageLayout.THREE_UP) {
						targetCopy = TempFileManager.createTempFile();
						if (targetCopy != -1) {
							copyPath = TempFileManager.getPath(targetCopy);
							JPEGImageStream.convertMonoImageStream(renderTargetPath, copyPath);
						}
					}
					dio = new FileBackedStream(copyPath);
					ImageDecoder image = ImageDecoder.createReader(dio);	
					if (image instanceof JpegImage) {
						((JpegImage)image).markComplete();
					}
					// The offset advances by the decoded image height, not by the requested band
					// height.
					offset += renderImage(model, page, offset, image);
				}

			} finally {
				// Both temp files are deleted even when encoding or adding the image fails.
				if (renderTarget != -1) TempFileManager.delete(renderTarget);
				if (targetCopy != -1) TempFileManager.delete(targetCopy);
				if (band != null && band != bitmap) band.recycle();
			}
		}
		return offset;
	}

	/**
	 * Adds the image at the given offset to the page.
	 * @return the height of the image
	 * @throws IOException 
	 * @throws LookupException 
	 */
	private static final int renderImage( RasterJob model, OutputPage page, int offset, ImageDecoder image) throws IOException, LookupException {
		IntSize sz = image.getSize();
		IntRect2 imageRect = new IntRect2(0, offset, sz.width, sz.height);
		PathShape gcblock = model.createRect(imageRect);
		Paint2 ssb = RasterJob.createImageFill(image, imageRect);
		if(gcblock != null && ssb != null){	
			gcblock.setStyle(ssb);
			page.writeShape(gcblock);
		}	
		// The image height is returned even when no element was added to the page.
		return sz.height;
	}

	@Override
	public final void recycle() {
		if(bitmap != null)
			bitmap.recycle();
	}
}
