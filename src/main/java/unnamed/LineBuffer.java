/*
 * Holds one row of pixels: getPixel reads pixels[offset + index] with the top byte masked off, and
 * copyTo copies from offset at most count or length pixels, clipped to the space left in dst.
 */
package unnamed;

public final class LineBuffer {
    int[] pixels;
    int offset;
    int length;

    LineBuffer(int[] pixels, int length) {
        this.pixels = pixels;
        this.length = length;
    }

    public final int getPixel(int index) {
        return pixels[offset + index] & 0x00ffffff;
    }

    public final void copyTo(int[] dst, int dstOffset, int count) {
        System.arraycopy(pixels, offset,
                         dst, dstOffset, Math.min(dst.length - dstOffset,
                                                  Math.min(count,length)));
    }

}
