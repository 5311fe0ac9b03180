package unnamed;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.MultiPixelPackedSampleModel;
import java.io.ByteArrayInputStream;

import javax.imageio.stream.MemoryCacheImageInputStream;

import org.apache.pdfbox.jbig2.JBIG2ImageReader;
import org.apache.pdfbox.jbig2.JBIG2ImageReaderSpi;

/**
 * The JBIG2Decode filter: the embedded JBIG2 stream, with the /JBIG2Globals stream of its
 * parameters, decoded by jbig2-imageio into rows of one bit a pixel, 1 for black.
 */
final class Jbig2Stream extends BilevelStream {
    private final ByteSource2 globals;
    private byte[] rows;
    private int rowBytes;
    private int width;
    private int height;
    private int pos;

    Jbig2Stream(ByteSource2 inner, ByteSource2 globals) {
        super(inner);
        this.globals = globals;
    }

    @Override
    public final void reset() {
        inner.reset();
        pos = 0;
    }

    @Override
    final void resetTracked(PositionTracker tracker) {
        reset();
    }

    @Override
    final int readByte() {
        if (!decode()) {
            return -1;
        }
        return pos < rows.length ? rows[pos++] & 0xff : -1;
    }

    @Override
    final int peekByte() {
        if (!decode()) {
            return -1;
        }
        return pos < rows.length ? rows[pos] & 0xff : -1;
    }

    /** Decodes the whole image once; false when the data is not a JBIG2 image. */
    private boolean decode() {
        if (rows != null) {
            return rows.length > 0;
        }
        rows = new byte[0];
        final byte[] data = EmbeddedFontBuffer.readStreamFully(inner);
        if (data == null) {
            return false;
        }
        try {
            final JBIG2ImageReader reader = new JBIG2ImageReader(new JBIG2ImageReaderSpi());
            if (globals != null) {
                final byte[] g = EmbeddedFontBuffer.readStreamFully(globals);
                if (g != null) {
                    reader.setGlobals(reader.processGlobals(
                            new MemoryCacheImageInputStream(new ByteArrayInputStream(g))));
                }
            }
            reader.setInput(new MemoryCacheImageInputStream(new ByteArrayInputStream(data)), true, false);
            final BufferedImage image = reader.read(0, null);
            width = image.getWidth();
            height = image.getHeight();
            rowBytes = (width + 7) / 8;
            final int stride = ((MultiPixelPackedSampleModel) image.getSampleModel()).getScanlineStride();
            final byte[] packed = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
            // the image's bits are 1 for white
            final byte[] out = new byte[rowBytes * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < rowBytes; x++) {
                    out[y * rowBytes + x] = (byte) ~packed[y * stride + x];
                }
            }
            rows = out;
        } catch (Exception e) {
            Log2.error(getPos(), "Bad JBIG2 image: " + e.getMessage());
        }
        return rows.length > 0;
    }

    @Override
    final int decodeScaled(byte[] buffer, int width, int height, int scale, PositionTracker tracker,
            int progressStart, int progressEnd) {
        if (!decode()) {
            return -1;
        }
        final int w = Math.min(width, this.width);
        final int h = Math.min(height, this.height);
        final int outWidth = (width + scale - 1) / scale;
        for (int oy = 0; oy * scale < h; oy++) {
            for (int ox = 0; ox * scale < w; ox++) {
                int black = 0;
                int count = 0;
                for (int y = oy * scale; y < Math.min(h, oy * scale + scale); y++) {
                    for (int x = ox * scale; x < Math.min(w, ox * scale + scale); x++) {
                        black += rows[y * rowBytes + (x >> 3)] >> (7 - (x & 7)) & 1;
                        count++;
                    }
                }
                buffer[oy * outWidth + ox] = (byte) (black * 255 / count);
            }
        }
        return 0;
    }
}
