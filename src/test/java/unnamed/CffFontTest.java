package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * A simple font whose embedded font file is CFF (/FontFile3): codes reach glyphs through the
 * font's standard encoding and the predefined ISOAdobe charset, or through /Differences names.
 */
public class CffFontTest {

    /** An INDEX of the items, with one-byte offsets. */
    private static byte[] index(final byte[]... items) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(items.length >> 8);
        out.write(items.length);
        if (items.length > 0) {
            out.write(1);
            int offset = 1;
            out.write(offset);
            for (final byte[] item : items) {
                offset += item.length;
                out.write(offset);
            }
            for (final byte[] item : items) {
                out.write(item, 0, item.length);
            }
        }
        return out.toByteArray();
    }

    private static byte[] dictInt(final int v, final int... op) {
        final byte[] b = new byte[5 + op.length];
        b[0] = 29;
        b[1] = (byte) (v >> 24);
        b[2] = (byte) (v >> 16);
        b[3] = (byte) (v >> 8);
        b[4] = (byte) v;
        for (int i = 0; i < op.length; i++) {
            b[5 + i] = (byte) op[i];
        }
        return b;
    }

    /** 35 glyphs: glyph 34 (SID 34, "A") a 500 unit square, the others empty. */
    private static byte[] cff() {
        final byte[][] glyphs = new byte[35][];
        for (int i = 0; i < 34; i++) {
            glyphs[i] = new byte[] { 14 };
        }
        // 0 0 rmoveto 500 hlineto 500 vlineto -500 hlineto endchar
        glyphs[34] = new byte[] { (byte) 139, (byte) 139, 21, (byte) 248, (byte) 136, 6, (byte) 248, (byte) 136, 7,
                (byte) 252, (byte) 136, 6, 14 };
        final byte[] header = { 1, 0, 4, 1 };
        final byte[] names = index("T".getBytes());
        final byte[] strings = index();
        final byte[] gsubrs = index();
        final byte[] charStrings = index(glyphs);
        // Top DICT: CharStrings (17) and an empty Private DICT (18), its offsets fixed in size
        final int topSize = index(new byte[6 + 11]).length;
        final int charStringsOffset = header.length + names.length + topSize + strings.length + gsubrs.length;
        final int privateOffset = charStringsOffset + charStrings.length;
        final ByteArrayOutputStream top = new ByteArrayOutputStream();
        top.write(dictInt(charStringsOffset, 17), 0, 6);
        final byte[] priv = new byte[11];
        System.arraycopy(dictInt(0), 0, priv, 0, 5);
        System.arraycopy(dictInt(privateOffset, 18), 0, priv, 5, 6);
        top.write(priv, 0, 11);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (final byte[] part : new byte[][] { header, names, index(top.toByteArray()), strings, gsubrs, charStrings }) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static PdfDictionary dict(final Object... keyValues) {
        final PdfDictionary d = new PdfDictionary(null);
        for (int i = 0; i < keyValues.length; i += 2) {
            d.put((String) keyValues[i], keyValues[i + 1]);
        }
        return d;
    }

    @Test
    public void codesReachGlyphsByTheFontEncodingAndByDifferences() throws Exception {
        final byte[] data = cff();
        final PdfDictionary fileDict = dict("/Subtype", "/Type1C", "/Length", data.length);
        final ByteSource2 file = new ByteArrayStream(data, 0, data.length, fileDict);
        final PdfArray differences = new PdfArray(null);
        differences.add(66);
        differences.add("/A");
        final PdfDictionary fontDict = dict("/Type", "/Font", "/Subtype", "/Type1", "/BaseFont", "/T",
                "/FontDescriptor", dict("/FontName", "/T", "/Flags", 32, "/FontFile3", file),
                "/Encoding", dict("/Differences", differences));
        final SimpleFont font = new SimpleFont(null, null, "T", fontDict);

        assertEquals(1, font.fontType);
        assertEquals(34, font.charToGlyph['A']);
        // code 66 is named A by /Differences
        assertEquals(34, font.charToGlyph['B']);
        assertEquals(0, font.charToGlyph['C']);
        font.loadGlyph(34);
        final RectF2 square = font.glyphPaths[34].asRectF();
        assertEquals(500f, square.width, 0f);
        assertEquals(500f, square.height, 0f);
    }
}
