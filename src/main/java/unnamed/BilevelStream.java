package unnamed;

/**
 * A filter whose output is a one-bit-per-pixel image with 1 for black (JBIG2): read row by row
 * like any stream, or decoded straight into coverage, one byte for each scale by scale block.
 */
abstract class BilevelStream extends FilterStream {
    BilevelStream(ByteSource2 inner) {
        super(inner);
    }

    /** Resets the stream, telling tracker of the progress of the decoding. */
    abstract void resetTracked(PositionTracker tracker);

    /**
     * Decodes the width by height image into buffer, one byte of coverage (0 to 255) for each
     * scale by scale block, rows of (width + scale - 1) / scale bytes. Returns -1 on failure.
     */
    abstract int decodeScaled(byte[] buffer, int width, int height, int scale, PositionTracker tracker,
            int progressStart, int progressEnd);
}
