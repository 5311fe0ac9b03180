package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The stream filters and colour spaces that PDF images and cross-reference streams rest on: CCITT
 * fax (one- and two-dimensional), JBIG2, LZW and Flate with a PNG predictor, and Lab colours.
 */
public class PdfFilterTest {

    private static ByteSource2 filtered(final byte[] data, final String filter, final PdfDictionary params) {
        final PdfDictionary dict = new PdfDictionary(null);
        dict.put("/Filter", filter);
        if (params != null) {
            dict.put("/DecodeParms", params);
        }
        return new ByteArrayStream(data, 0, data.length, dict).decode(dict);
    }

    private static PdfDictionary params(final Object... keyValues) {
        final PdfDictionary dict = new PdfDictionary(null);
        for (int i = 0; i < keyValues.length; i += 2) {
            dict.put((String) keyValues[i], keyValues[i + 1]);
        }
        return dict;
    }

    private static byte[] bytes(final int... values) {
        final byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    /** One row of 8 pixels, 2 white, 4 black, 2 white: coded in one dimension and in Group 4. */
    @Test
    public void ccittRowsDecodeToRunsAndToBytesInBothCodings() {
        // white 2 (0111), black 4 (011), white 2 (0111)
        final byte[] oneDim = bytes(0x76, 0xE0);
        // horizontal (001) white 2 (0111) black 4 (011), then vertical 0 (1) to the end of the row
        final byte[] group4 = bytes(0x2E, 0xE0);

        ByteSource2 s = filtered(oneDim, "/CCITTFaxDecode", params("/Columns", 8, "/Rows", 1));
        s.reset();
        assertEquals(0xC3, s.readByte());
        assertEquals(-1, s.readByte());

        s = filtered(group4, "/CCITTFaxDecode", params("/K", -1, "/Columns", 8, "/Rows", 1, "/BlackIs1", Boolean.TRUE));
        final CcittFaxStream fax = (CcittFaxStream) s;
        s.reset();
        final short[] runs = new short[10];
        assertEquals(true, fax.startsWithBlack());
        assertEquals(4, fax.readRuns(runs));
        assertArrayEquals(new short[] { 0, 2, 6, 8 }, java.util.Arrays.copyOf(runs, 4));
        assertEquals(0, fax.readRuns(runs));
        s.reset();
        // BlackIs1: the black run is the set bits
        assertEquals(0x3C, s.readByte());
    }

    /**
     * A JBIG2 page of one 8 by 1 generic region coded MMR (the Group 4 row above): the row reads
     * with 1 for black, and decoded by blocks each block gives its share of black, as coverage and
     * as an image mask's alpha.
     */
    @Test
    public void jbig2GenericRegionReadsBlackAsSetBits() {
        final byte[] page = bytes(0, 0, 0, 0, 0x30, 0, 1, 0, 0, 0, 19, 0, 0, 0, 8, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 1, 0x26, 0, 1, 0, 0, 0, 20, 0, 0, 0, 8, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0x2E, 0xE0,
                0, 0, 0, 2, 0x31, 0, 1, 0, 0, 0, 0);
        final ByteSource2 s = filtered(page, "/JBIG2Decode", null);
        assertEquals(true, s instanceof BilevelStream);
        s.reset();
        assertEquals(0x3C, s.readByte());
        assertEquals(-1, s.readByte());
        final byte[] coverage = new byte[4];
        assertEquals(0, ((BilevelStream) s).decodeScaled(coverage, 8, 1, 2, null, 0, 100));
        assertArrayEquals(bytes(0, 255, 255, 0), coverage);
        // as an image mask painted red, decoded by 3 by 3 blocks: each block's share of black is its alpha
        final LazyBitmap mask = new ImageDecoder2(filtered(page, "/JBIG2Decode", null), 8, 1, null, new int[] { 255, 0, 0 }, true,
                false, 0, null, 0, 0).decode(null, 8, 1, 1, 1, 0, 100);
        assertEquals(3, mask.getWidth());
        assertEquals(0x55FF0000, mask.getBitmap().getPixel(0, 0));
        assertEquals(0xFFFF0000, mask.getBitmap().getPixel(1, 0));
        assertEquals(0x00FF0000, mask.getBitmap().getPixel(2, 0));

        assertEquals(-1, ((BilevelStream) filtered(bytes(1, 2, 3), "/JBIG2Decode", null)).decodeScaled(coverage, 8, 1, 2, null, 0, 100));
    }

    private static byte[] jpeg(final boolean progressive, final int type) throws Exception {
        final java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, type);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                image.setRGB(x, y, x < 8 ? 0xFF0000 : 0x0000FF);
            }
        }
        final javax.imageio.ImageWriter writer = javax.imageio.ImageIO.getImageWritersByFormatName("jpeg").next();
        final javax.imageio.ImageWriteParam param = writer.getDefaultWriteParam();
        if (progressive) {
            param.setProgressiveMode(javax.imageio.ImageWriteParam.MODE_DEFAULT);
        }
        final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        writer.setOutput(javax.imageio.ImageIO.createImageOutputStream(out));
        writer.write(null, new javax.imageio.IIOImage(image, null, null), param);
        return out.toByteArray();
    }

    /**
     * A JPEG image, baseline and progressive (its scans refine the coefficients), reads through
     * DCTDecode as RGB rows with the YCbCr transform undone; a grey one as one byte a pixel.
     */
    @Test
    public void dctReadsBaselineAndProgressiveScansAndGrey() throws Exception {
        for (final boolean progressive : new boolean[] { false, true }) {
            final byte[] rgb = readAll(filtered(jpeg(progressive, java.awt.image.BufferedImage.TYPE_INT_RGB), "/DCTDecode", null), 16 * 16 * 3);
            assertEquals(16 * 16 * 3, rgb.length);
            final int left = (5 * 16 + 2) * 3;
            final int right = (5 * 16 + 13) * 3;
            assertEquals(255, rgb[left] & 0xff, 24);
            assertEquals(0, rgb[left + 2] & 0xff, 24);
            assertEquals(0, rgb[right] & 0xff, 24);
            assertEquals(255, rgb[right + 2] & 0xff, 24);
        }
        final byte[] grey = readAll(filtered(jpeg(false, java.awt.image.BufferedImage.TYPE_BYTE_GRAY), "/DCTDecode", null), 1000);
        assertEquals(16 * 16, grey.length);
    }

    private static byte[] readAll(final ByteSource2 s) {
        return readAll(s, 100);
    }

    private static byte[] readAll(final ByteSource2 s, final int max) {
        s.reset();
        final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int c; (c = s.readByte()) != -1 && out.size() < max;) {
            out.write(c);
        }
        return out.toByteArray();
    }

    /**
     * Two rows with the PNG Up predictor, as LZW (nine-bit codes, each a literal) and as Flate (as
     * cross-reference streams have them): read byte by byte, the rows come out undone, twice.
     */
    @Test
    public void lzwAndFlateUndoThePngPredictorRowByRow() {
        final int[] rows = { 2, 10, 20, 2, 1, 1 };
        final int[] codes = new int[rows.length + 2];
        codes[0] = 256;
        System.arraycopy(rows, 0, codes, 1, rows.length);
        codes[codes.length - 1] = 257;
        final byte[] lzw = new byte[(codes.length * 9 + 7) / 8];
        int bit = 0;
        for (final int code : codes) {
            for (int i = 8; i >= 0; i--, bit++) {
                if ((code >> i & 1) != 0) {
                    lzw[bit >> 3] |= (byte) (0x80 >> (bit & 7));
                }
            }
        }
        final java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(bytes(rows));
        deflater.finish();
        final byte[] buf = new byte[64];
        final byte[] flate = java.util.Arrays.copyOf(buf, deflater.deflate(buf));

        for (final ByteSource2 s : new ByteSource2[] { filtered(lzw, "/LZWDecode", params("/Predictor", 12, "/Columns", 2)),
                filtered(flate, "/FlateDecode", params("/Predictor", 12, "/Columns", 2)) }) {
            assertArrayEquals(bytes(10, 20, 11, 21), readAll(s));
            assertArrayEquals(bytes(10, 20, 11, 21), readAll(s));
            assertEquals(12, ((FilteredStream) s).decodeParams.getPredictor());
        }
    }

    /** A Flate stream whose end is missing (a file cut short) reads its bytes, then ends. */
    @Test(timeout = 20000)
    public void aFlateStreamCutShortEndsAfterItsBytes() {
        final java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(bytes(10, 20, 30, 40));
        final byte[] buf = new byte[64];
        final byte[] flate = java.util.Arrays.copyOf(buf, deflater.deflate(buf, 0, buf.length, java.util.zip.Deflater.SYNC_FLUSH));
        assertArrayEquals(bytes(10, 20, 30, 40), readAll(filtered(flate, "/FlateDecode", null)));
    }

    @Test
    public void labColoursConvertAgainstTheWhitePoint() {
        final PdfArray white = new PdfArray(null);
        white.add(0.9505f);
        white.add(1f);
        white.add(1.089f);
        final PdfArray cs = new PdfArray(null);
        cs.add("/Lab");
        cs.add(params("/WhitePoint", white));
        final ColorMapper lab = ColorMapper.create(cs);
        assertEquals(3, lab.getComponentCount());

        final ColorSample sample = new ColorSample();
        sample.c[0] = ColorSample.toFixed(100);
        ColorPaint paint = lab.toColor(sample);
        assertEquals(255, ColorSample.clampToByte(paint.r), 1);
        assertEquals(255, ColorSample.clampToByte(paint.g), 1);
        assertEquals(255, ColorSample.clampToByte(paint.b), 1);

        // L 50, a 80: a strong red
        sample.c[0] = ColorSample.toFixed(50);
        sample.c[1] = ColorSample.toFixed(80);
        paint = lab.toColor(sample);
        assertEquals(true, ColorSample.clampToByte(paint.r) > 200);
        assertEquals(true, ColorSample.clampToByte(paint.g) < 60);
    }

    /** A file stream read in full after a seek still gives all of its bytes, from its start. */
    @Test
    public void aFileStreamReadInFullAfterASeekStartsAtItsStart() throws Exception {
        final java.io.File file = java.io.File.createTempFile("stream", ".bin");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), bytes(1, 2, 3, 4, 5, 6, 7, 8));
        try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(file, "r")) {
            final FileStream stream = new FileStream(raf, 2, true, 4, new PdfDictionary(null));
            stream.seek(2);
            assertArrayEquals(bytes(3, 4, 5, 6), stream.readFully());
        }
    }
}
