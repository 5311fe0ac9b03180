package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the glyph images of a run, one row each, at the width of the run's first glyph: the
 * first row of each glyph's decoded pixels.
 */
final class GlyphWriter {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private final int width;

    GlyphWriter(final PatternShape first) throws IOException {
        this.width = first.pattern.getWidth();
        out.writeInt(width);
    }

    /** Writes the glyph's row; false when the element is no glyph image or is not decoded. */
    final boolean write(final Element4 element) throws IOException {
        if (!(element instanceof PatternShape) || ((PatternShape) element).pattern == null) {
            return false;
        }
        final PixelBuffer bitmap = ((PatternShape) element).pattern.getBitmap();
        if (bitmap == null) {
            return false;
        }
        final int[] row = new int[width];
        bitmap.getPixels(row, width, 0, Math.min(width, bitmap.getWidth()), 1);
        for (final int pixel : row) {
            out.writeInt(pixel);
        }
        return true;
    }
}
