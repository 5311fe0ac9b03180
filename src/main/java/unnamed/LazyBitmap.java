/*
 * Holds an image either as decoded pixels or as encoded bytes that are decoded on first use, along
 * with a display size that may differ from the source pixel size. getBitmap turns the encoded
 * bytes into pixels once and then drops them, so later calls to getImage can no longer return a
 * JPEG reader. recycle frees the pixels.
 */
package unnamed;

public final class LazyBitmap {

    private int width;
    private int height;
    private byte[] encodedData;
    private PixelBuffer bitmap;
    private ColorKey scratch;

    /**
     * Copies the source pixels into a fresh buffer and then recycles the source, so the caller
     * must not use it afterwards; any failure is logged and leaves width and height at 0.
     */
    public LazyBitmap(PixelBuffer bitmap, int displayWidth, int displayHeight) {
        this.scratch = new ColorKey();
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int total = w * h;
            try {
                int[] pixels = new int[total];
                bitmap.getPixels(pixels, w, 0, w, h);
                this.bitmap = PixelBuffer.create(w, h);
                this.bitmap.setPixels(pixels, w, 0, 0, w, h);
                bitmap.recycle();
                this.width = displayWidth;
                this.height = displayHeight;
            } catch (Exception e) {
                LogFacade.logException(e);
            }
        }
    }

    public LazyBitmap(byte[] data, int displayWidth, int displayHeight) {
        this.scratch = new ColorKey();
        recycle();
        try {
            this.encodedData = data;
            this.width = displayWidth;
            this.height = displayHeight;
        } catch (Exception e) {
            LogFacade.logException(e);
        }
    }

    public final PixelBuffer getBitmap() {
        if (this.bitmap == null && this.encodedData != null) {
            // Decoding uses the stored display size as the pixel size, so the decoded array must
            // hold at least width times height entries.
            int[] pixels = ImageDecoder.codecSource.parsePalette(this.encodedData);
            this.bitmap = PixelBuffer.create(this.width, this.height);
            this.bitmap.setPixels(pixels, this.width, 0, 0, this.width, this.height);
            this.encodedData = null;
        }
        return this.bitmap;
    }

    public final boolean isValid() {
        return this.encodedData != null || this.bitmap != null;
    }

    public final ImageDecoder getImage() {
        Object result = null;
        if (this.encodedData != null) {
            result = ImageDecoder.createReader(new ByteArrayStreamReader(this.encodedData));
            // From the encoded bytes only a JPEG reader is returned; any other reader is closed
            // before the decoded-bitmap fallback.
            if (result == null || !(result instanceof JpegImage)) {
                if (result != null) {
                    ((ImageDecoder) result).close();
                }
                result = null;
            }
        }
        // Fall back to the decoded bitmap when the encoded data is not a JPEG
        if (result == null) {
            PixelBuffer decoded = getBitmap();
            if (decoded != null) {
                result = decoded.toBitmap();
            }
        }
        return (ImageDecoder) result;
    }

    public final void recycle() {
        // Locking on the buffer keeps code that also synchronizes on it from using it mid-recycle;
        // afterwards isValid holds only while encoded bytes remain.
        if (this.bitmap != null) {
            synchronized (this.bitmap) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
        }
    }

    public final int getDisplayWidth() {
        return getWidth();
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final byte[] getEncodedData() {
        return this.encodedData;
    }
}
