/*
 * Decodes an image from an ImageDecoder into a Bitmap that fits a pixel budget, and keeps a Matrix
 * that maps the destination bounds onto the decoded pixels. decodeImage first reads only the image
 * dimensions. It then either lets BitmapFactory decode the whole image at a power-of-two sample
 * size or, when that would be too coarse, reads raw rows of just the visible clip region through a
 * PixelReader. Both paths end in applySampling, and the partial path calls normalizeRect first, so
 * targetRect, destBounds, offset and sampleSize describe the returned bitmap. These fields are
 * rewritten in place by each step, so a later decode starts from the state the earlier one left.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

final class BitmapDecoder {
    /**
     * The context's getVersion value serves as the pixel limit per squared sample factor in
     * computeSampleSize, and it is read once, when the class loads.
     */
    static final int maxPixelBudget = RenderContextHolder.getContext().getVersion();
    /**
     * Top-left of the clip region in source pixels, set by normalizeRect on the partial path; a
     * full decode does not touch it.
     */
    public final Point offset = new Point(0, 0);
    /**
     * Written only by applySampling, and only for factors above 1.
     */
    public int sampleSize = 1;
    /**
     * The part of targetRect covered by the clip bounds after mapping through matrix; the partial
     * path reads only these pixels.
     */
    private final Rect clipRect = new Rect();
    private final Rect targetRect;
    private final RectF destBounds;
    private final RectF clipBounds;
    private final ImageDecoder source;
    private final BitmapFactory.Options options = new BitmapFactory.Options();
    private final Matrix matrix = new Matrix();
    /**
     * Largest whole-image sample factor that decodeImage accepts before it prefers reading just
     * the clip region.
     */
    private final int maxSampleSize;
    /**
     * Snapshot of the target as passed in, because targetRect itself is later clipped, normalized
     * and rescaled in place.
     */
    public final Rect initialRect;

    BitmapDecoder(ImageDecoder source, RectF clipBounds, Rect targetRect, RectF destBounds, int maxSampleSize) {
        this.source = source;
        this.clipBounds = clipBounds;
        this.targetRect = targetRect;
        this.destBounds = destBounds;
        this.maxSampleSize = maxSampleSize;
        initialRect = new Rect(targetRect);
        updateMatrix();
    }

    private void updateMatrix() {
        // FILL stretches each axis separately, so aspect ratio is not kept.
        matrix.setRectToRect(destBounds, new RectF(targetRect), Matrix.ScaleToFit.FILL);
        RectF bounds = new RectF();
        if (clipBounds != null) {
            matrix.mapRect(bounds, clipBounds);
            bounds.roundOut(clipRect);
            clipRect.intersect(targetRect);
        } else {
            clipRect.set(targetRect);
        }
    }

    /**
     * Shrinks an overhanging target to the real image size and rebuilds matrix and clip to match;
     * for example, a target (0,0,1200,800) on a 1000x600 image becomes (0,0,1000,600).
     */
    private void clipToSize(int width, int height) {
        Rect imageRect = new Rect(0, 0, width, height);
        if (!imageRect.contains(targetRect)) {
            targetRect.intersect(imageRect);
            updateMatrix();
        }
    }

    /**
     * When the target overhangs, resets matrix to identity and makes the whole clipped target the
     * clip, dropping the mapped clip bounds; a target that already fits leaves matrix and clipRect
     * as they were.
     */
    private void clipAndReset(int width, int height) {
        Rect imageRect = new Rect(0, 0, width, height);
        if (!imageRect.contains(targetRect)) {
            targetRect.intersect(imageRect);
            matrix.reset();
            clipRect.set(targetRect);
        }
    }

    /**
     * Makes the clip region's top-left the origin, matching a bitmap that holds only that region;
     * for example, clipRect (100,50,300,200) gives targetRect (0,0,200,150) and offset (100,50).
     * destBounds is recomputed from the translated matrix, so the translate must come first.
     */
    private void normalizeRect() {
        targetRect.left = 0;
        targetRect.top = 0;
        targetRect.right = clipRect.width();
        targetRect.bottom = clipRect.height();

        // Matrix needs to be mapped to new bounds.
        matrix.postTranslate(-clipRect.left, -clipRect.top);
        Matrix inverseMatrix = new Matrix();
        matrix.invert(inverseMatrix);
        inverseMatrix.mapRect(destBounds, new RectF(targetRect));

        // The offset of the clip rect from the top left.
        offset.x = clipRect.left;
        offset.y = clipRect.top;
    }

    /**
     * Accounts for a bitmap decoded at 1/sampleSize: matrix is scaled down, targetRect becomes
     * destBounds mapped, rounded out and clamped to the bitmap, and destBounds widens to cover the
     * pixels that rounding added. Factors of 1 or less change nothing.
     */
    private void applySampling(int sampleSize, int bitmapWidth, int bitmapHeight) {
        if (sampleSize > 1) {
            float scale = 1.0f / sampleSize;
            matrix.postScale(scale, scale);
            RectF bounds = new RectF();
            matrix.mapRect(bounds, destBounds);
            bounds.roundOut(targetRect);
            targetRect.intersect(0, 0, bitmapWidth, bitmapHeight);

            // Update the destination rect.
            Matrix inverseMatrix = new Matrix();
            matrix.invert(inverseMatrix);
            RectF expandedRectF = new RectF();
            inverseMatrix.mapRect(expandedRectF, new RectF(targetRect));
            destBounds.union(expandedRectF);
            this.sampleSize = sampleSize;
        }
    }

    /**
     * Starts from SettingsFacade.getMode() and raises the factor until pixelCount fits within
     * maxPixelBudget times the factor squared. With a budget of 1,000,000, a start of 1 and
     * 5,000,000 pixels, the power-of-two path tries 1, 2 then 4 and returns 4, while the linear
     * path stops at 3.
     */
    private static final int computeSampleSize(int pixelCount, boolean powerOfTwoOnly) {
        int pixelDensity = SettingsFacade.getMode();
        if (powerOfTwoOnly) {
            // n & (n-1) is zero only for powers of two, so a start of 0 becomes 1 and 3 rises to
            // 4.
            while (pixelDensity == 0 || (pixelDensity & (pixelDensity - 1)) != 0) {
                pixelDensity++;
            }
        }
        while (pixelCount > maxPixelBudget * pixelDensity * pixelDensity) {
            if (powerOfTwoOnly) {
                pixelDensity <<= 1; // Power-of-two scale factor.
            } else {
                pixelDensity += 1; // Linear scale factor.
            }
        }
        return pixelDensity;
    }

    final Bitmap decode() {
        return decodeImage(null, null);
    }

    final Bitmap decodeImage(SolidPaint vectorStyle, SolidPaint imageStyle) {
        Bitmap decodedBitmap = null;
        // This bounds-only pass fills outWidth, outHeight and outMimeType without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(source.openStream(0), null, options);

        try {
            if (options.outHeight > 0 && options.outWidth > 0) {
                clipToSize(options.outWidth, options.outHeight);
                int fullArea = options.outHeight * options.outWidth;
                int clipArea = clipRect.width() * clipRect.height();
                options.inSampleSize = computeSampleSize(fullArea, true);
                int clipSampleSize = computeSampleSize(clipArea, true);
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inDither = false;
                // The partial path is chosen only when the whole image needs more downsampling
                // than both maxSampleSize and the clip region alone would need.
                if (options.inSampleSize > maxSampleSize && options.inSampleSize > clipSampleSize) {
                    decodedBitmap = null; // Force partial decoding.
                } else {
                    decodedBitmap = decodeFullImage();
                }
            }
            // Reached when the partial path was chosen, when the full decode returned null, or
            // when the dimensions were not positive.
            if (decodedBitmap == null) {
                try {
                    decodedBitmap = decodePartial(vectorStyle, imageStyle);
                } catch (Exception exception) {
                    // decodeFullImage sets the dimensions to -1 on failure, so this retry runs
                    // only if the full decode had not already been tried and failed.
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        LogFacade.warn("Unable to decode image - trying downsampling using native");
                        decodedBitmap = decodeFullImage();
                    }
                }
            }
        } catch (OutOfMemoryError error) {
            // An OutOfMemoryError from either path is logged and becomes a null result.
            LogFacade.logException(error);
        }
        if (decodedBitmap == null) {
            LogFacade.debug("Failed to decode image");
        }
        return decodedBitmap;
    }

    private Bitmap decodeFullImage() {
        Bitmap decodedBitmap = null;
        // When sampling is needed and the MIME type maps to index 9, the native decode is skipped,
        // which sends decodeImage on to the partial path.
        boolean betterQuality = options.inSampleSize > 1 &&
                MimeTypes.findTypeIndex(options.outMimeType) == 9;
        if (!betterQuality) {
            InputStream decoderStream = source.openStream(0);
            if (decoderStream != null) {
                try {
                    decodedBitmap = BitmapFactory.decodeStream(decoderStream, null, options);
                } finally {
                    source.close();
                }
            }
        }
        if (decodedBitmap != null) {
            applySampling(options.inSampleSize, decodedBitmap.getWidth(), decodedBitmap.getHeight());
        } else {
            // Failed to decode image.
            options.outHeight = -1;
            options.outWidth = -1;
        }
        return decodedBitmap;
    }

    /**
     * Reads 8-bit RGB or RGBA rows of the clip region from openStream(3) and does its own sampling
     * of rows and columns, so memory is bounded by the output bitmap plus one row.
     */
    private Bitmap decodePartial(SolidPaint vectorStyle, SolidPaint imageStyle) throws IOException {
        boolean hasAlphaChannel = hasAlpha(source);
        if (hasAlphaChannel) {
            source.setColourModel("RGBA");
        } else {
            source.setColourModel("RGB");
        }
        source.setBitDepth(8);

        InputStream decoderStream = source.openStream(3);

        // The format is checked again once the stream is open; reopen it if the alpha channel changed.
        boolean fullColor = hasAlpha(source);
        if (hasAlphaChannel != fullColor) {
            if (fullColor) {
                source.setColourModel("RGBA");
            } else {
                source.setColourModel("RGB");
            }
            decoderStream.close();
            decoderStream = source.openStream(3);
            hasAlphaChannel = fullColor;
        }

        PixelReader pixelReader;
        if (hasAlphaChannel) {
            pixelReader = new ArgbPixelReader(decoderStream, source instanceof RawDecoder);
        } else {
            pixelReader = new RgbPixelReader(decoderStream);
        }

        try {
            IntSize sourceSize = source.getSize();
            // Calculate the clipping rectangle.
            clipAndReset(sourceSize.width, sourceSize.height);
            int clipArea = clipRect.width() * clipRect.height();
            // A linear factor suffices here because the reader can skip any whole number of
            // pixels.
            int sampleSize = computeSampleSize(clipArea, false);
            // Ceiling division keeps the final partial group; a 1000-pixel clip at factor 3 gives
            // 334 columns.
            int bitmapWidth = (clipRect.width() + sampleSize - 1) / sampleSize;
            int bitmapHeight = (clipRect.height() + sampleSize - 1) / sampleSize;
            Bitmap decodedBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            int[] pixels = new int[bitmapWidth];
            int bytesToSkip;
            LogFacade.warn("Decoding image rect " + clipRect + " at sample size " + sampleSize);
            // Counts are in pixels; skipBytes multiplies them by bytesPerPixel.
            bytesToSkip = sourceSize.width * clipRect.top;    // Start of first row

            for (int i = 0; i < bitmapHeight; i++) {
                pixelReader.skipBytes(bytesToSkip + clipRect.left);
                pixelReader.readRow(pixels, bitmapWidth, sampleSize);

                if (source.getBitDepth() == 1) {
                   applyColors(pixels, bitmapWidth, vectorStyle, imageStyle);
                }

                decodedBitmap.setPixels(pixels, 0, bitmapWidth, 0, i, bitmapWidth, 1);

                // readRow consumes 1 + (bitmapWidth - 1) * sampleSize pixels starting at
                // clipRect.left, so this skip plus clipRect.left lands on the same column
                // sampleSize rows down. With width 10, left 2, 3 columns and factor 2, a row uses
                // 7 pixels and 13 + 2 are skipped, moving from offset 7 to offset 2 two rows
                // later.
                bytesToSkip = (sourceSize.width * sampleSize - (clipRect.left + bitmapWidth + (bitmapWidth - 1) * (sampleSize - 1)));
            }

            // Must run before applySampling so the scale applies to clip-relative coordinates.
            normalizeRect(); // Updates destination rect to match the clipping rectangle.
            applySampling(sampleSize, bitmapWidth, bitmapHeight);
            LogFacade.warn("Decoded partial image");
            return decodedBitmap;
        } finally {
            decoderStream.close();
        }
    }

    /**
     * Formats 5 and 2 count as having alpha, and format 3 only with palette alpha, since && binds
     * tighter than ||.
     */
    private static boolean hasAlpha(ImageDecoder imageDecoder) {
        int decoder = imageDecoder.getFormat();
        return decoder == 5 || decoder == 2 ||
                decoder == 3 && imageDecoder.hasPaletteAlpha();
    }

    /**
     * Only exact opaque white takes imageStyle's colour; every other value takes vectorStyle's. A
     * null paint gives white or black respectively.
     */
    private static void applyColors(int[] pixels, int length, SolidPaint vectorStyle, SolidPaint imageStyle) {
        int tint = vectorStyle != null ? vectorStyle.getColor() : Color.BLACK;
        int col = imageStyle != null ? imageStyle.getColor() : Color.WHITE;
        for (int a = 0; a < length; a++) {
            if (pixels[a] == Color.WHITE) {
                pixels[a] = col;
            } else {
                pixels[a] = tint;
            }
        }
    }

    /**
     * Raw images keep alpha ahead of the colour; the other decoders give RGBA.
     */
    static final class ArgbPixelReader extends PixelReader {
        private final boolean alphaFirst;

        public ArgbPixelReader(InputStream decoderStream, boolean alphaFirst) {
            super(decoderStream, 4);
            this.alphaFirst = alphaFirst;
        }

        @Override
        final int readPixel() throws IOException {
            int a = alphaFirst ? stream.read() : 0;
            int r = stream.read();
            int g = stream.read();
            int b = stream.read();
            if (!alphaFirst) {
                a = stream.read();
            }
            return Color.argb(a, r, g, b);
        }
    }

    static final class RgbPixelReader extends PixelReader {
        RgbPixelReader(InputStream decoderStream) {
            super(decoderStream, 3);
        }

        @Override
        final int readPixel() throws IOException {
            int r = stream.read();
            int g = stream.read();
            int b = stream.read();
            return Color.rgb(r, g, b);
        }
    }

    static abstract class PixelReader {

        protected final InputStream stream;
        private final int bytesPerPixel;

        PixelReader(InputStream decoderStream, int bytesPerPixel) {
            this.stream = decoderStream;
            this.bytesPerPixel = bytesPerPixel;
        }

        /**
         * Reads a row of pixels from the input stream and fills a buffer. Reads every nth pixel where n = step. Skipping
         * the rest.
         */
        private final void readRow(int[] pixels, int length, int step) throws IOException {
            // A row of length n leaves the stream just after its last sampled pixel.
            if (step > 1) {
                pixels[0] = readPixel();    // Read first.
                int pixelsToSkip = step - 1;
                for (int a = 1; a < length; a++) {
                    skipBytes(pixelsToSkip);
                    pixels[a] = readPixel();
                }
            } else {
                for (int a = 0; a < length; a++) {
                    pixels[a] = readPixel();
                }
            }
        }

        // Advance the stream pointer.
        private final void skipBytes(int count) throws IOException {
            StreamUtil.skipFully(stream, count * bytesPerPixel);
        }

        abstract int readPixel() throws IOException;
    }
}
