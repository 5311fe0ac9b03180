/*
 * Renders a recorded SerialisedPicture into a reusable white ARGB_8888 bitmap and then serves its
 * pixels row by row, optionally converted to grayscale. Callers set the viewport and pixel mode
 * through drawPoint, size the bitmap with setSize, draw with write, and then read rows with
 * fillPixels, which throws until a bitmap exists. isReady reports whether the last write drew
 * successfully. Stream and bounds requests go to a new BitmapInputStreams on each call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapRasterizer implements Renderer {
	private final IntSize bitmapSize = new IntSize(-1, -1);
	private final FloatSize viewport = new FloatSize(-1, -1);
	private int format = -1;
	private int bitDepth = -1;
	private Bitmap bitmap;
	private int maxBitmapSize;
	private boolean rendered;
	private int pixelMode;

	@Override
    public void fillPixels(int[] buffer, int bufferOffset, int pixelCount, int y) {
		getBitmapPixels(buffer, bufferOffset, pixelCount, y);
		if (pixelMode == ModeKind.MODE_TWO) {
			ColorUtils.grayscaleInPlace(buffer, bufferOffset, pixelCount);
		}
	}

	// Copies pixelCount pixels of row y, starting at x = 0.
	private void getBitmapPixels(int[] buffer, int bufferOffset, int pixelCount, int y) {
		if (bitmap == null) {
			throw new IllegalStateException();
		}

		// The stride is the allocated bitmap width, which can exceed the last requested width when
		// setSize reused a larger bitmap.
		bitmap.getPixels(buffer, bufferOffset, bitmapSize.width, 0, y, pixelCount, 1);
	}

	@Override
	public void drawPoint(float w, float h, int pixelMode) {
		format = 0;
		bitDepth = 8;

		if (format != 0 || bitDepth != 8) {
			throw new UnsupportedOperationException();
		}
		viewport.width = w;
		viewport.height = h;
		this.pixelMode = pixelMode;
	}

	@Override
	public void setSize(IntSize newSize) {
		// The bitmap is reallocated only when it is too small in either dimension. For example, an
		// 800x600 bitmap asked for 640x480 is kept and just erased, so bitmapSize stays 800x600.
		if (bitmap != null && (bitmapSize.width < newSize.width || bitmapSize.height < newSize.height)) {
			bitmap.recycle();
			bitmap = null;
		}
		if (bitmap == null) {
			bitmapSize.width = newSize.width;
			bitmapSize.height = newSize.height;
			bitmap = Bitmap.createBitmap(bitmapSize.width, bitmapSize.height, Bitmap.Config.ARGB_8888);
		}

		bitmap.eraseColor(Color.WHITE);
	}

	@Override
	public int getVersion() {
		if (maxBitmapSize == 0) {
			// Zero marks the value as not yet computed, so it is computed once and cached. The
			// result is a quarter of the registry value less 10 MiB, with a floor of 1,572,864. A
			// value of 64 MiB gives 14,155,776.
			maxBitmapSize = (int) Math.max(1536 * 1024L, (ValueRegistry.getValue() - 10 * 1024 * 1024) / 4);
			LogFacade.warn("Max bitmap size for raster: " + (maxBitmapSize / 1024) + "Kb");
		}
		return maxBitmapSize;
	}

	@Override
	public boolean isReady() {
		return rendered;
	}

	@Override
	public void reset() {
		// Dropping the reference means the next setSize always allocates a new bitmap.
		bitmap = null;
		bitmapSize.width = -1;
		bitmapSize.height = -1;
		format = -1;
		bitDepth = -1;
	}

	@Override
	public void write(SceneWriter scene, AffineTransform viewTransform) throws IOException {
		// Cleared first so that a failed draw leaves isReady false.
		rendered = false;
		final SerialisedPicture picture = (SerialisedPicture) scene;
		final Canvas canvas = new Canvas(bitmap);
		canvas.setMatrix(ShapeUtils.toMatrix(viewTransform));
		rendered = picture.drawRecorded(canvas);
	}

	@Override
	public SceneWriter getWriter() {
		return new SerialisedPicture();
	}

	@Override
	public byte[] readBytes(PatternPaint paint, int width, int height) {
		byte[] toOverflow = null;
		try {
			toOverflow = RasterRenderer.renderToBytes(paint, width, height);
		} catch (IOException e) {
			LogFacade.logException(e);
		}

		return toOverflow;
	}


	@Override
	public InputStream openInput(PathShape clip, PrintDriver driver) {
		return new BitmapInputStreams().openColorStream(clip, driver);
	}

	@Override
	public InputStream openStream(PathShape clip, PrintDriver driver) {
		return new BitmapInputStreams().openJpegStream(clip, driver);
	}

	@Override
	public InputStream openOutput(PathShape clip, PrintDriver driver) {
		return new BitmapInputStreams().openAlphaStream(clip, driver);
	}

	@Override
	public FloatBounds getBounds(PathShape clip) {
		return new BitmapInputStreams().getBoundsFor(clip);
	}
}
