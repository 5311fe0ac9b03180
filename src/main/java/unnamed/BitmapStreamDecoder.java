/*
 * Decodes an image stream into an ARGB_8888 Bitmap with BitmapFactory and wraps it in a
 * BitmapInputStream that hands pixel rows to a RasterStream consumer. When the first decode runs
 * out of memory and the stream can be rewound, decodeBitmap retries with ever larger power-of-two
 * sample sizes until one fits. openDecodeStream and matches both run that decode and close the
 * caller's stream afterwards. parsePalette decodes a byte array into a flat pixel array.
 * readImageSize answers only for streams that are already BitmapInputStream instances.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import java.io.InputStream;

public final class BitmapStreamDecoder implements ImageFormatHandler {
    private static final Bitmap.Config PIXEL_CONFIG = Bitmap.Config.ARGB_8888;

	/**
	 * Returned directly by getDefaultPalette, not as a copy.
	 */
	private final int[] sampleSizes = new int[] { 1, 2, 3, 4 };
	
	@Override
	public final int[] getDefaultPalette() {
		return sampleSizes;
	}
	@Override
	public final IntSize readImageSize(InputStream dataStream) {
		IntSize result = null;

		// Any other stream type yields null.
		if (dataStream instanceof BitmapInputStream) {
			result = ((BitmapInputStream)dataStream).createImage();
		}
		
		return result;
	}
    /**
     * sampleSize starts at 1, meaning full resolution. On the fallback path, width and height keep
     * the full size from the bounds pass, not the size of the reduced bitmap.
     */
    final static class DecodeResult {
        Bitmap  bitmap;
        int     width;
		int     height;
        int     sampleSize = 1;
    };
    
	/**
	 * Returns null only when the sample size overflows. If the first decode fails on a stream that
	 * cannot be rewound, the result comes back with a null bitmap.
	 */
	private static DecodeResult decodeBitmap(InputStream dataStream) {
		DecodeResult result = new DecodeResult();

		try {
			Options options = new BitmapFactory.Options();

			options.inPreferredConfig = PIXEL_CONFIG;
			result.bitmap = BitmapFactory.decodeStream(dataStream, null, options);
			if (result.bitmap != null) {
				result.width  = result.bitmap.getWidth();
				result.height = result.bitmap.getHeight();
			}
		} catch (OutOfMemoryError e) {
			// Trying to downsize bitmap
			if (dataStream instanceof BinaryReaderInputStream) {
				BinaryReaderInputStream stream2 = (BinaryReaderInputStream)dataStream;
				
				// The failed decode has already consumed the stream, so it must be reset before
				// the bounds pass can read the header again.
				stream2.rewind();
				// First, determine the image size
				Options options = new BitmapFactory.Options();

				// A bounds-only pass fills outWidth and outHeight without allocating pixels, so
				// the full dimensions are known even though the full bitmap could not be built.
				options.inJustDecodeBounds = true;
				options.inPreferredConfig = PIXEL_CONFIG;
				BitmapFactory.decodeStream(dataStream, null, options);
				result.width  = options.outWidth;
				result.height = options.outHeight;
				while (true) {
					if (result.bitmap == null) {
						options = new BitmapFactory.Options();
						// Each retry doubles the sample size: 2, then 4, 8 and so on. After 31
						// shifts the single bit is shifted out and the value becomes 0, which ends
						// the loop with null.
						result.sampleSize <<= 1;
						// Bitmap became too small
						if (result.sampleSize == 0) {
							return null;
						}
						else {
							// A sample size of 2 keeps every second pixel in each direction, so
							// the bitmap needs about a quarter of the memory.
							options.inSampleSize = result.sampleSize;
							options.inPreferredConfig = PIXEL_CONFIG;
							
							if (LogFacade.isErrorEnabled()) {
								LogFacade.trace("Try to create a smaller bitmap...\n");
							}
							// Each attempt rewinds, because the previous decode read the stream.
							stream2.rewind();
							try {
								result.bitmap = BitmapFactory.decodeStream(dataStream, null, options);
								// Bitmaps size has been reduced
								if (result.bitmap != null) {
									break;
								}
							}
							catch (OutOfMemoryError ex) {
								// Continue trying
							}
						}
					}
					else {
						// Should never come here
						break;
					}
				}
			}
		}
		return result;
	}
	
	@Override
	public final InputStream openDecodeStream(InputStream dataStream, boolean hasAlphaChannel, boolean keepPixels) {
		DecodeResult decodeResult;
	
		try {
			// The finally block closes the stream even when decoding throws.
			decodeResult = decodeBitmap(dataStream);
		}
		finally {
			StreamUtils2.closeQuietly(dataStream);
		}
		// Null when decodeBitmap gave up or the bitmap could not be decoded.
		return (decodeResult != null && decodeResult.bitmap != null ? new BitmapInputStream(
				decodeResult.bitmap, decodeResult.width, decodeResult.height, 
				decodeResult.sampleSize, hasAlphaChannel, keepPixels) : null);
	}

	@Override
	public final boolean matches(InputStream dataStream) {
		DecodeResult decodeResult;
	
		try {
			decodeResult = decodeBitmap(dataStream);
		}
		finally {
			StreamUtils2.closeQuietly(dataStream);
		}
		// True only when a bitmap was produced and it reports an alpha channel.
		return (decodeResult.bitmap != null && decodeResult.bitmap.hasAlpha() ? true : false);
	}

	@Override
	public final int[] parsePalette(byte[] source) {
		Bitmap bitmap = null;
		int[]  bitmapData = null;
		Options options = new BitmapFactory.Options();
		
		options.inPreferredConfig = PIXEL_CONFIG;
		try {
			// Only Exception is caught here, so an OutOfMemoryError still propagates to the
			// caller.
			bitmap = BitmapFactory.decodeByteArray(source, 0, source.length, options);
		}
		catch(Exception ex) {
			LogFacade.info(ex.getMessage());
		}
		if (bitmap != null) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			
			// Row-major with stride w; for example, a 3x2 image fills 6 ints, and row 1 starts at
			// index 3.
			bitmapData = new int[w * h];
			bitmap.getPixels(bitmapData, 0, w, 0, 0, w, h);
		}
		return bitmapData;
	}
	
	/**
	 * Owns the decoded bitmap until close, and serves rows from it on demand.
	 */
	final class BitmapInputStream extends RasterStream {
		private Bitmap bitmap;

		BitmapInputStream(Bitmap bitmap, int width, int height, int sampleSize, boolean hasAlphaChannel, boolean keepPixels) {
			super(width, height, sampleSize, hasAlphaChannel, keepPixels);
			this.bitmap = bitmap;
		}
		
		@Override
		public final void close() {
			// recycle releases the pixel memory, and nulling the field makes repeated close calls
			// harmless.
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			rowBuffer = null;
		}
		
		@Override
		public final void fillRow(int[] colors, int colorOffset, int row, int approximateWidth) {
			// Copies approximateWidth pixels from column 0 of the given row into colors, starting
			// at index 0. The colorOffset argument is passed as the stride.
			bitmap.getPixels(colors, 0, colorOffset, 0, row, approximateWidth, 1);
		}
	}
}
