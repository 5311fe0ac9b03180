package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * An embedded TrueType font as a PDF's /FontFile2 brings it: codes to glyphs through the (3,1)
 * cmap, simple glyph outlines, and a composite glyph that places another one.
 */
public class TrueTypeFontTest {

    private static byte[] font() {
        final ByteBuffer head = ByteBuffer.allocate(54);
        head.putShort(18, (short) 1000);
        head.putShort(50, (short) 0);
        final ByteBuffer maxp = ByteBuffer.allocate(6).putInt(0x5000).putShort((short) 3);
        final ByteBuffer glyf = ByteBuffer.allocate(64);
        // glyph 1: a 500 unit square, four on-curve points with word coordinates
        glyf.putShort((short) 1).put(new byte[8]).putShort((short) 3).putShort((short) 0);
        glyf.put(new byte[] { 1, 1, 1, 1 });
        glyf.putShort((short) 0).putShort((short) 500).putShort((short) 0).putShort((short) -500);
        glyf.putShort((short) 0).putShort((short) 0).putShort((short) 500).putShort((short) 0);
        final int end1 = glyf.position();
        // glyph 2: glyph 1 moved by (100, 50)
        glyf.putShort((short) -1).put(new byte[8]).putShort((short) 3).putShort((short) 1);
        glyf.putShort((short) 100).putShort((short) 50);
        final int end2 = glyf.position();
        final ByteBuffer loca = ByteBuffer.allocate(8).putShort((short) 0).putShort((short) 0)
                .putShort((short) (end1 / 2)).putShort((short) (end2 / 2));
        // (3,1) format 4: 'A' and 'B' to glyphs 1 and 2
        final ByteBuffer cmap = ByteBuffer.allocate(12 + 32);
        cmap.putShort((short) 0).putShort((short) 1).putShort((short) 3).putShort((short) 1).putInt(12);
        cmap.putShort((short) 4).putShort((short) 32).putShort((short) 0).putShort((short) 4).put(new byte[6]);
        cmap.putShort((short) 0x42).putShort((short) 0xFFFF).putShort((short) 0);
        cmap.putShort((short) 0x41).putShort((short) 0xFFFF);
        cmap.putShort((short) -0x40).putShort((short) 1);
        cmap.putShort((short) 0).putShort((short) 0);
        final String[] tags = { "cmap", "glyf", "head", "loca", "maxp" };
        final byte[][] tables = { cmap.array(), java.util.Arrays.copyOf(glyf.array(), end2), head.array(), loca.array(),
                maxp.array() };
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final ByteBuffer dir = ByteBuffer.allocate(12 + 16 * tags.length).putInt(0x10000).putShort((short) tags.length)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        int offset = dir.capacity();
        for (int i = 0; i < tags.length; i++) {
            dir.put(tags[i].getBytes()).putInt(0).putInt(offset).putInt(tables[i].length);
            offset += (tables[i].length + 3) & ~3;
        }
        out.write(dir.array(), 0, dir.capacity());
        for (final byte[] t : tables) {
            out.write(t, 0, t.length);
            out.write(new byte[((t.length + 3) & ~3) - t.length], 0, ((t.length + 3) & ~3) - t.length);
        }
        return out.toByteArray();
    }

    @Test
    public void codesFindTheirGlyphsAndGlyphsTheirOutlines() {
        final byte[] data = font();
        final TrueTypeFont font = TrueTypeFont.fromBytes(data, data.length);
        assertEquals(1000f, font.scale, 0f);
        assertEquals(1, font.offsets['A']);
        assertEquals(2, font.offsets['B']);
        assertEquals(0, font.offsets['C']);

        font.onSeek(1);
        RectF2 r = font.blocks[1].asRectF();
        assertEquals(0f, r.left, 0f);
        assertEquals(500f, r.width, 0f);
        assertEquals(500f, r.height, 0f);

        font.onSeek(2);
        r = font.blocks[2].asRectF();
        assertEquals(100f, r.left, 0f);
        assertEquals(500f, r.width, 0f);

        font.onSeek(0);
        assertNull(font.blocks[0]);
        assertEquals(true, font.flags[0]);
        assertNull(TrueTypeFont.fromBytes(new byte[12], 12));
    }
}
