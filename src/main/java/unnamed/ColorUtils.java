/*
 * Packs, splits and converts 8-bit color channels and pixel buffers. Packed ints hold alpha in
 * bits 24 to 31, with red, green and blue below it. The row converters read byte buffers that
 * store alpha first, then red, green and blue, and they blend partially transparent pixels over
 * white. Every gray value comes from luminance's fixed weights.
 */
package unnamed;

public final class ColorUtils {

    /**
     * Both wrappers return the same result as swapRedBlue.
     */
    public static final int swapRedBlueCopy(int color)   { return swapRedBlue(color); }
    public static final int swapRedBlueAlias(int color)  { return swapRedBlue(color); }

    private static int getRed(int color)   { return (color & 0x00FF0000) >> 16; }
    private static int getGreen(int color) { return (color & 0x0000FF00) >> 8; }
    private static int getBlue(int color)  { return (color & 0x000000FF); }
    private static int getAlpha(int color) { return (color & 0xFF000000) >>> 24; }

    public static final int makeOpaque(int color) {
        return color | 0xFF000000;
    }

    public static final int toRgb(int[] channels) {
        // Null or a length other than 3 gives 0. Each channel keeps only its low 8 bits, so 300
        // becomes 44.
        if (channels == null || channels.length != 3)
            return 0;
        return 0 |
                ((channels[0] << 16) & 0x00FF0000) |
                ((channels[1] << 8) & 0x0000FF00) |
                (channels[2] & 0x000000FF);
    }

    /**
     * Takes red, green, blue and alpha in that order, which is the order splitChannels returns.
     */
    public static final int toArgb(int[] channels) {
        if (channels == null || channels.length != 4)
            return 0;
        return 0 |
                ((channels[0] << 16) & 0x00FF0000) |
                ((channels[1] << 8) &  0x0000FF00) |
                ((channels[2]) &       0x000000FF) |
                ((channels[3] << 24) & 0xFF000000);
    }

    public static final int[] splitChannels(int color) {
        return new int[] { getRed(color), getGreen(color), getBlue(color), getAlpha(color) };
    }

    // Swaps the red and blue channels; the alpha channel is dropped.
    private static final int swapRedBlue(int color) {
        int greenComponent = color & 0x0000FF00;
        int redComponent = color & 0x00FF0000;
        int blueComponent = color & 0x000000FF;
        // Red and blue move 16 bits in opposite directions, so 0x00112233 becomes 0x00332211.
        return (redComponent >> 16) + greenComponent + (blueComponent << 16);
    }

    /**
     * Masking with 0xff lets signed bytes pass, so byte -1 counts as 255. Adding 0.5 rounds the
     * sum; white gives 255.5, which the cap brings back to 255.
     */
    public static int luminance(int r, int g, int b) {
        return (int)Math.min(255.0, ((r & 0xff) *  0.299) + ((g & 0xff) * 0.587) + ((b & 0xff) * 0.114) + 0.5);
    }

    public static byte[] rgbToGrayscale(byte[] rgb) {
        // One or two trailing bytes that do not fill a whole pixel are ignored.
        byte[] grayscale = new byte[rgb.length / 3];

        for (int i = 0; i != grayscale.length; i++) {
            int offset = i * 3;
            grayscale[i] = (byte)luminance(rgb[offset], rgb[offset + 1], rgb[offset + 2]);
        }

        return grayscale;
    }

    public static byte[] rgbRowsToGrayscale(byte[] rgbRows, int width, int height) {
        // Both strides are rounded up to a multiple of 4 bytes, so for width 5 the source row is
        // 16 bytes and the gray row is 8.
        final int srcStride = ((width * 3) + 3) / 4 * 4;
        final int dstStride = (width + 3) / 4 * 4;

        byte[] result = new byte[dstStride * height];

        for (int row = 0; row < height; row++) {
            for (int x = 0; x < width; x++) {
                int srcOffset = (row * srcStride) + (x * 3);
                int dstOffset = (row * dstStride) + x;

                result[dstOffset] = (byte) luminance(rgbRows[srcOffset], rgbRows[srcOffset + 1], rgbRows[srcOffset + 2]);
            }
        }

        return result;
    }

    public static byte[] argbRowsToGrayscale(byte[] argbRows, int width, int height) {
        // Source rows are packed without padding at 4 bytes per pixel, while the gray output rows
        // are padded to a multiple of 4.
        final int srcStride = width * 4;
        final int dstStride = (width + 3) / 4 * 4;

        byte[] result = new byte[dstStride * height];

        for (int row = 0; row < height; row++) {
            for (int x = 0; x < width; x++) {
                int srcOffset = (row * srcStride) + (x * 4);
                int dstOffset = (row * dstStride) + x;

                compositeOverWhite(argbRows, srcOffset, result, dstOffset, true);
            }
        }

        return result;
    }

    public static byte[] argbRowsToRgb(byte[] argbRows, int width, int height) {
        final int srcStride = width * 4;
        // Output rows use 3 bytes per pixel, padded to a multiple of 4, so width 5 gives 16-byte
        // rows.
        final int dstStride = (((width * 3) + 3) / 4) * 4;

        byte[] result = new byte[dstStride * height];

        for (int row = 0; row < height; row++) {
            for (int x = 0; x < width; x++) {
                int srcOffset = (row * srcStride) + (x * 4);
                int dstOffset = (row * dstStride) + (x * 3);

                compositeOverWhite(argbRows, srcOffset, result, dstOffset, false);
            }
        }

        return result;
    }

    /**
     * Opaque pixels are copied or converted unchanged. Other pixels become (channel × a + (255 −
     * a) × 255) / 255 per channel, so black at alpha 128 turns into 127.
     */
    private static void compositeOverWhite(byte[] src, int srcOffset, byte[] dst, int dstOffset, boolean grayscale) {
        int a = src[srcOffset] & 0xFF;

        if (a == 255) {
            if (grayscale)
                dst[dstOffset] = (byte) luminance(src[srcOffset + 1], src[srcOffset + 2], src[srcOffset + 3]);
            else {
                dst[dstOffset] = src[srcOffset + 1];
                dst[dstOffset + 1] = src[srcOffset + 2];
                dst[dstOffset + 2] = src[srcOffset + 3];
            }
            return;
        }

        int back = (255 - a) * 255;
        int r = (src[srcOffset + 1] & 0xFF) * a;
        int g = (src[srcOffset + 2] & 0xFF) * a;
        int b = a * (src[srcOffset + 3] & 0xFF);

        if (grayscale)
            dst[dstOffset] = (byte)luminance((r + back) / 255, (g + back) / 255, (b + back) / 255);
        else {
            dst[dstOffset] = (byte)((r + back) / 255);
            dst[dstOffset + 1] = (byte)((g + back) / 255);
            dst[dstOffset + 2] = (byte)((b + back) / 255);
        }
    }

    /**
     * Builds a 1-bit-per-pixel mask, most significant bit first, in which a set bit marks a fully
     * transparent pixel. Any alpha other than 0 or 255 returns null. Each row is ceil(width / 8)
     * bytes rounded up to a multiple of 4, so width 10 gives 4-byte rows.
     */
    public static BitmaskResult toAlphaMask(byte[] argbRows, int width, int height) {
        final int stride = ((width + 7) / 8 + 3) / 4 * 4;
        byte[] mask = new byte[stride * height];

        int dstIndex = 0;

        final int srcStride = width * 4;
        // Counts the padding bits at the end of each row, not bytes.
        final int maskBytesPerRow = (stride * 8) - width;

        boolean foundTransparent = false;

        for (int row = 0; row < height; row++) {
            int rowOffset = row * srcStride;
            int dstBit = 0x80;

            for (int x = 0; x < width; x++) {
                int alpha = argbRows[rowOffset + x * 4] & 0xFF;
                int opacity;

                if (alpha == 255)
                    opacity = 0;
                else if (alpha == 0) {
                    opacity = 1;
                    foundTransparent = true;
                } else
                    return null;

                mask[dstIndex] |= (dstBit * opacity);

                dstBit >>= 1;

                if (dstBit == 0) {
                    dstIndex++;
                    dstBit = 0x80;
                }
            }

            // Skips the rest of the row. For width 10 the loop ends at index 1 with 22 padding
            // bits, and adding (22 + 7) / 8 = 3 lands on index 4, where the next row starts.
            dstIndex += (maskBytesPerRow + 7) / 8;
        }

        return new BitmaskResult(mask, foundTransparent);
    }

    public static int luminanceOf(int[] rgb) {
        return luminance(rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Keeps each pixel's alpha and writes the luminance into red, green and blue.
     */
    public static void grayscaleInPlace(int[] pixels, int offset, int count) {
        for (int i = 0; i < count; i++) {
            int pixel = pixels[offset + i];
            int l = luminance(getRed(pixel), getGreen(pixel), getBlue(pixel));

            pixels[offset + i] = pixel & 0xFF000000;
            pixels[offset + i] |= (l << 16);
            pixels[offset + i] |= (l << 8);
            pixels[offset + i] |= l;
        }
    }

    public static float alphaFraction(int color) {
        // For 0x80000000 this gives 128 / 255, about 0.502.
        return Math.max(Math.min(((color >>> 24) & 0xFF) / 255.f, 1.f), 0.f);
    }

    /**
     * Holds the mask from toAlphaMask and whether any pixel was fully transparent.
     */
    public static final class BitmaskResult {
        public byte[] bits;
        public boolean hasTransparent;

        public BitmaskResult(byte[] bits, boolean hasTransparent) {
            this.bits = bits;
            this.hasTransparent = hasTransparent;
        }
    }
}
