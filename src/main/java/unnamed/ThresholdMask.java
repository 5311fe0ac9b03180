/*
 * Builds 8×8 masks for an opacity by comparing each entry of a fixed 64-entry table, read as
 * unsigned 0–255, against 256 × (opacity/256)^1.3. Entries below that threshold are marked.
 * buildBitMask packs one bit per entry, and buildRgbMask writes the given color into marked pixels
 * and leaves the others at 0xff.
 */
package unnamed;

import java.util.Arrays;

public final class ThresholdMask implements MaskSource {

    /**
     * The float literal widened to double equals the 1.2999999523162842 written out in
     * buildRgbMask, so both masks use the same exponent.
     */
    private final double gamma = 1.3F;

    byte[] table = {
        -100, -52, -60, -108,
        124, 96, 88, 116,
        -44, -8, -24, -68,
        40, 16, 32, 80,
        -36, -16, -28, -76,
        48, 8, 24, 72,
        -124, -92, -84, -116,
        104, 56, 64, 112,
        124, 96, 88, 116,
        -100, -52, -60, -108,
        40, 16, 32, 80,
        -44, -8, -24, -68,
        48, 8, 24, 72,
        -36, -16, -28, -76,
        104, 56, 64, 112,
        -124, -92, -84, -116
    };

    public ThresholdMask() {
    }

    public final int getDimension() {
        // 64 entries give 8, which is used as both width and height.
        return (int) Math.sqrt(table.length);
    }

    public final byte[] buildRgbMask(int rgb, int opacity) {
        final byte[] rgbMask = new byte[3 * table.length];
        Arrays.fill(rgbMask, (byte) 0xff);
        final float[] floats = ColorUtil.toRgbFloats(rgb);
        byte[] rgbBytes = new byte[3];
        for (int i = 0; i < 3; i++) {
            rgbBytes[i] = (byte) (floats[i] * 0xff);
        }
        // Opacity 0 gives threshold 0, so no entry is marked; opacity 256 gives 256, so every
        // entry is marked.
        double threshold = 0x100 * Math.pow(opacity / 256D, 1.2999999523162842D);
        int pos = 0;
        // Three bytes per table entry, in table order.
        for (byte data : table) {
            if ((data & 0xff) < threshold) {
                System.arraycopy(rgbBytes, 0, rgbMask, pos, 3);
            }
            pos += 3;
        }
        return rgbMask;
    }

    public final byte[] buildBitMask(int opacity) {
        double threshold = 0x100 * Math.pow(opacity / 256D, gamma);
        // 64 entries pack into 8 bytes; with a length not divisible by 8, the trailing bits would
        // not be stored.
        final byte[] bitmask = new byte[table.length / 8];
        Arrays.fill(bitmask, (byte) 0);
        int offset = -1;
        int value = 0;
        int count = 0;
        // pack one bit per table entry, eight entries per byte, most significant bit first
        for (byte data : table) {
            if (count == 0) {
                offset++;
                value = 0;
            }
            value <<= 1;
            if ((data & 0xff) < threshold) {
                value |= 1;
            }
            count++;
            if (count == 8) {
                bitmask[offset] = (byte) value;
                count = 0;
            }

        }

        return bitmask;
    }

}
