// Stand-in for the native FreeType library behind FT_Face: the native calls are written in Java and
// hand on to java.awt.Font (cmap, glyph outlines, advances) and to the font file's sfnt tables.
package com.syveza.fonts;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Each native method's long first argument has the type that nativeCreateFont returns and
 * nativeDeleteFont takes.
 */
public class FT_Face {

    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private static final Map<Long, Face> faces = new HashMap<>();

    private static long nextHandle = 1;

    // One opened face: the sfnt tables, the font at 1 unit per em, the char size and the matrix.
    private static final class Face {
        final Font font;
        final Map<String, ByteBuffer> tables = new HashMap<>();
        final int unitsPerEm;
        float ppemX = 1, ppemY = 1;
        int xx = 0x10000, xy, yx, yy = 0x10000, dx, dy;

        Face(final String path, final int index) throws IOException, java.awt.FontFormatException {
            final byte[] data;
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                data = new byte[(int) file.length()];
                file.readFully(data);
            }
            final ByteBuffer buf = ByteBuffer.wrap(data);
            int dir = 0;
            Font f;
            if (buf.getInt(0) == 0x74746366) {
                // 'ttcf': a collection, its face offsets at byte 12
                dir = buf.getInt(12 + 4 * index);
                f = Font.createFonts(new File(path))[index];
            } else {
                if (index != 0) {
                    throw new IOException("no face " + index);
                }
                f = Font.createFont(Font.TRUETYPE_FONT, new File(path));
            }
            final int count = buf.getShort(dir + 4) & 0xffff;
            for (int i = 0; i < count; i++) {
                final int rec = dir + 12 + 16 * i;
                final String tag = new String(data, rec, 4, StandardCharsets.ISO_8859_1);
                final ByteBuffer t = ByteBuffer.wrap(data, buf.getInt(rec + 8), buf.getInt(rec + 12)).slice();
                tables.put(tag, t);
            }
            unitsPerEm = tables.get("head").getShort(18) & 0xffff;
            font = f.deriveFont((float) unitsPerEm);
        }

        short s(final String tag, final int off) {
            final ByteBuffer t = tables.get(tag);
            return t != null && t.limit() >= off + 2 ? t.getShort(off) : 0;
        }

        int os2Version() {
            return tables.containsKey("OS/2") ? s("OS/2", 0) : -1;
        }

        int flags() {
            // FreeType's face flags: scalable, fixed width, sfnt, horizontal, kerning, color
            int flags = 1 | 8 | 16;
            final ByteBuffer post = tables.get("post");
            if (post != null && post.getInt(12) != 0) {
                flags |= 4;
            }
            if (tables.containsKey("kern")) {
                flags |= 64;
            }
            if (tables.containsKey("COLR") || tables.containsKey("CBDT") || tables.containsKey("sbix")) {
                flags |= 16384;
            }
            return flags;
        }

        // Name id 1 (family) or 2 (style), Windows Unicode names before Macintosh Roman ones.
        String name(final int id) {
            final ByteBuffer t = tables.get("name");
            if (t == null) {
                return null;
            }
            final int count = t.getShort(2) & 0xffff;
            final int strings = t.getShort(4) & 0xffff;
            String mac = null;
            for (int i = 0; i < count; i++) {
                final int rec = 6 + 12 * i;
                if (t.getShort(rec + 6) != id) {
                    continue;
                }
                final int platform = t.getShort(rec);
                final byte[] b = new byte[t.getShort(rec + 8) & 0xffff];
                final ByteBuffer d = t.duplicate();
                d.position(strings + (t.getShort(rec + 10) & 0xffff));
                d.get(b);
                if (platform == 3 || platform == 0) {
                    return new String(b, StandardCharsets.UTF_16BE);
                }
                if (platform == 1 && mac == null) {
                    mac = new String(b, StandardCharsets.ISO_8859_1);
                }
            }
            return mac;
        }

        GlyphVector glyph(final int index) {
            return font.createGlyphVector(FRC, new int[] { index });
        }

        short advance(final int index) {
            return (short) Math.round(glyph(index).getGlyphMetrics(0).getAdvanceX());
        }
    }

    private static synchronized Face face(final long handle) {
        final Face face = faces.get(handle);
        if (face == null) {
            throw new IllegalArgumentException("no face " + handle);
        }
        return face;
    }

    public static long nativeCreateFont(final String path, final int index) {
        final Face face;
        try {
            face = new Face(path, index);
        } catch (IOException | java.awt.FontFormatException | RuntimeException e) {
            throw new IllegalStateException("cannot open " + path + " face " + index, e);
        }
        synchronized (FT_Face.class) {
            faces.put(nextHandle, face);
            return nextHandle++;
        }
    }

    public static synchronized void nativeDeleteFont(final long handle) {
        faces.remove(handle);
    }

    /** The advance of a glyph in font units. */
    public static short nativeGetAdvance(final long handle, final int glyph) {
        return face(handle).advance(glyph);
    }

    public static short[] nativeGetAdvances(final long handle) {
        final Face face = face(handle);
        final short[] advances = new short[face.font.getNumGlyphs()];
        for (int i = 0; i < advances.length; i++) {
            advances[i] = face.advance(i);
        }
        return advances;
    }

    /** The glyph for a character code, 0 when the font has none. */
    public static int nativeGetCharIndex(final long handle, final int code) {
        final Face face = face(handle);
        if (!face.font.canDisplay(code)) {
            return 0;
        }
        final GlyphVector gv = face.font.createGlyphVector(FRC, new String(Character.toChars(code)));
        return gv.getNumGlyphs() == 1 ? gv.getGlyphCode(0) : 0;
    }

    /** The Windows code pages that the OS/2 table's code page range names, symbol as -1. */
    public static short[] nativeGetCodePages(final long handle) {
        final Face face = face(handle);
        if (face.os2Version() < 1) {
            return null;
        }
        final int range = face.tables.get("OS/2").getInt(78);
        final short[] byBit = { 1252, 1250, 1251, 1253, 1254, 1255, 1256, 1257, 1258, 0, 0, 0, 0, 0, 0, 0,
            874, 932, 936, 949, 950, 1361, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1 };
        int n = 0;
        final short[] pages = new short[32];
        for (int bit = 0; bit < 32; bit++) {
            if ((range & (1 << bit)) != 0 && byBit[bit] != 0) {
                pages[n++] = byBit[bit];
            }
        }
        return java.util.Arrays.copyOf(pages, n);
    }

    /** 3 for TrueType outlines, 7 for CFF ones (the two sfnt formats the JDK reads). */
    public static int nativeGetFontFormat(final long handle) {
        return face(handle).tables.containsKey("CFF ") ? 7 : 3;
    }

    public static FontMetric nativeGetFontMetric(final long handle) {
        final Face f = face(handle);
        final int v = f.os2Version();
        final byte[] panose = new byte[10];
        if (v >= 0) {
            final ByteBuffer os2 = f.tables.get("OS/2").duplicate();
            os2.position(32);
            os2.get(panose);
        }
        final short height = (short) (f.s("hhea", 4) - f.s("hhea", 6) + f.s("hhea", 8));
        // The slot after height carries FreeType's style flags (italic 1, bold 2, from head.macStyle's
        // bold 1 and italic 2), which FontFace2 reads as the face's style.
        final int style = (f.s("head", 44) & 1) << 1 | (f.s("head", 44) >> 1) & 1;
        // The four slots after unitsPerEm carry the ascender, the descender and the line height
        // (ascender - descender + line gap), which FontFace2 keeps as the spec's ascent, descent and
        // line gap, and the box's top. From the OS/2 table (0 without one): the strikeout position
        // and size, the weight class, the family class (FontSpec.setCategory reads its high byte),
        // then the eight subscript and superscript sizes and offsets in the table's order.
        return new FontMetric(f.name(1), f.name(2), f.s("hhea", 4), f.s("hhea", 6), height, style, height,
            f.s("post", 8), f.s("post", 10), f.flags(), f.font.getNumGlyphs(), (short) f.unitsPerEm,
            f.s("hhea", 4), f.s("hhea", 6), height, f.s("head", 42), (short) 1, f.s("OS/2", 28),
            f.s("OS/2", 26), f.s("OS/2", 4), f.s("OS/2", 30), panose,
            f.s("OS/2", 10), f.s("OS/2", 12), f.s("OS/2", 14), f.s("OS/2", 16), f.s("OS/2", 18), f.s("OS/2", 20),
            f.s("OS/2", 22), f.s("OS/2", 24));
    }

    /** The glyph's box and advances at the char size, in 26.6 pixels, y up. */
    public static GlyphMetric nativeGetGlyphMetric(final long handle, final int glyph) {
        final Face face = face(handle);
        final GlyphVector gv = face.glyph(glyph);
        final Rectangle2D box = gv.getGlyphOutline(0).getBounds2D();
        final float sx = face.ppemX * 64 / face.unitsPerEm;
        final float sy = face.ppemY * 64 / face.unitsPerEm;
        return new GlyphMetric(Math.round((float) box.getX() * sx), Math.round((float) -box.getY() * sy),
            Math.round((float) box.getWidth() * sx), Math.round((float) box.getHeight() * sy),
            Math.round(gv.getGlyphMetrics(0).getAdvanceX() * sx), Math.round(face.unitsPerEm * sy));
    }

    /**
     * The glyph's outline at the char size, through the matrix, in 26.6 pixels with y up. Quadratic
     * segments (TrueType) come as conics, cubic ones (CFF) as cubics.
     */
    public static GlyphOutline nativeGetOutline(final long handle, final int glyph) {
        final Face face = face(handle);
        final Shape shape = face.glyph(glyph).getGlyphOutline(0);
        final double sx = face.ppemX / face.unitsPerEm;
        final double sy = face.ppemY / face.unitsPerEm;
        final java.io.ByteArrayOutputStream segs = new java.io.ByteArrayOutputStream();
        final java.util.List<Integer> coords = new java.util.ArrayList<>();
        final double[] pt = new double[6];
        for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
            final int type = it.currentSegment(pt);
            final int points;
            switch (type) {
            case PathIterator.SEG_MOVETO:
                segs.write(GlyphOutline.SEG_MOVETO);
                points = 1;
                break;
            case PathIterator.SEG_LINETO:
                segs.write(GlyphOutline.SEG_LINETO);
                points = 1;
                break;
            case PathIterator.SEG_QUADTO:
                segs.write(GlyphOutline.SEG_CONICTO);
                points = 2;
                break;
            case PathIterator.SEG_CUBICTO:
                segs.write(GlyphOutline.SEG_CUBLICTO);
                points = 3;
                break;
            default:
                segs.write(GlyphOutline.SEG_CLOSE);
                points = 0;
            }
            for (int i = 0; i < points; i++) {
                // Java's outline has y down; FreeType's has y up before the matrix.
                final double x = pt[2 * i] * sx;
                final double y = -pt[2 * i + 1] * sy;
                coords.add((int) Math.round((face.xx * x + face.xy * y) / 1024.0) + face.dx);
                coords.add((int) Math.round((face.yx * x + face.yy * y) / 1024.0) + face.dy);
            }
        }
        final GlyphOutline outline = new GlyphOutline(segs.size(), coords.size());
        System.arraycopy(segs.toByteArray(), 0, outline.segs, 0, outline.segs.length);
        for (int i = 0; i < outline.coords.length; i++) {
            outline.coords[i] = coords.get(i);
        }
        return outline;
    }

    public static short nativeGetUnitsPerEM(final long handle) {
        return (short) face(handle).unitsPerEm;
    }

    /**
     * Faces here are never variable (no multiple-masters flag 0x100), so FontFace2 never calls the
     * two design calls below; they keep the face as it is.
     */
    public static void nativeSetAdvance(final long handle, final int glyph, final int advance) {
        face(handle);
    }

    /** Char size in 26.6 points at the given resolution: the pixels per em that follow. */
    public static void nativeSetCharSize(final long handle, final int width, final int height, final int hdpi,
            final int vdpi) {
        final Face face = face(handle);
        face.ppemX = width / 64f * hdpi / 72f;
        face.ppemY = height / 64f * vdpi / 72f;
    }

    public static void nativeSetDesignCoordinates(final long handle, final int wght, final int wdth, final int opsz) {
        face(handle);
    }

    /** The 2 by 2 matrix in 16.16 and the shift in 26.6 that outlines go through. */
    public static void nativeSetMatrix(final long handle, final int xx, final int xy, final int yx, final int yy,
            final int dx, final int dy) {
        final Face face = face(handle);
        face.xx = xx;
        face.xy = xy;
        face.yx = yx;
        face.yy = yy;
        face.dx = dx;
        face.dy = dy;
    }

    /**
     * This is the only constructor, so native code creating a FontMetric must pass arguments in
     * this order, which differs from the field order. Changing parameters changes the JNI
     * signature.
     */
    public static class FontMetric
    {
        public int ascender;
        public int descender;
        public short bboxXMax;
        public short bboxXMin;
        public short bboxYMax;
        public short bboxYMin;
        public short capHeight;
        public short charmapCount;
        public short defaultChar;
        public int faceFlags;
        public String familyName;
        public int height;
        public int maxAdvanceHeight;
        public int maxAdvanceWidth;
        public int numGlyphs;
        public short os2Version;
        public short os2Weight;
        public short os2Width;
        public byte[] panose;
        public short sfntTableCount;
        public String styleName;
        public short typoAscender;
        public short typoDescender;
        public short typoLineGap;
        public int underlinePosition;
        public int underlineThickness;
        public short unitsPerEm;
        public short winAscent;
        public short winDescent;
        public short xHeight;
        
        public FontMetric(final String familyName, final String styleName, final int ascender, final int descender, final int height, final int maxAdvanceWidth, final int maxAdvanceHeight, final int underlinePosition, final int underlineThickness, final int faceFlags, final int numGlyphs, final short unitsPerEm, final short bboxXMin, final short bboxYMin, final short bboxXMax, final short bboxYMax, final short charmapCount, final short sfntTableCount, final short os2Version, final short os2Weight, final short os2Width, final byte[] panose, final short typoAscender, final short typoDescender, final short typoLineGap, final short winAscent, final short winDescent, final short xHeight, final short capHeight, final short defaultChar) {
            this.familyName = familyName;
            this.styleName = styleName;
            this.ascender = ascender;
            this.descender = descender;
            this.height = height;
            this.maxAdvanceWidth = maxAdvanceWidth;
            this.maxAdvanceHeight = maxAdvanceHeight;
            this.underlinePosition = underlinePosition;
            this.underlineThickness = underlineThickness;
            this.faceFlags = faceFlags;
            this.numGlyphs = numGlyphs;
            this.unitsPerEm = unitsPerEm;
            this.bboxXMin = bboxXMin;
            this.bboxYMin = bboxYMin;
            this.bboxXMax = bboxXMax;
            this.bboxYMax = bboxYMax;
            this.charmapCount = charmapCount;
            this.sfntTableCount = sfntTableCount;
            this.os2Version = os2Version;
            this.os2Weight = os2Weight;
            this.os2Width = os2Width;
            this.panose = panose;
            this.typoAscender = typoAscender;
            this.typoDescender = typoDescender;
            this.typoLineGap = typoLineGap;
            this.winAscent = winAscent;
            this.winDescent = winDescent;
            this.xHeight = xHeight;
            this.capHeight = capHeight;
            this.defaultChar = defaultChar;
        }
    }
    
    public static class GlyphMetric
    {
        public int height;
        public int horiAdvance;
        public int left;
        public int top;
        public int vertAdvance;
        public int width;
        
        /**
         * Only constructor. Argument order is left, top, width, height, horiAdvance, vertAdvance;
         * the field order differs.
         */
        public GlyphMetric(final int left, final int top, final int width, final int height, final int horiAdvance, final int vertAdvance) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
            this.horiAdvance = horiAdvance;
            this.vertAdvance = vertAdvance;
        }
    }
    
    public static class GlyphOutline
    {
        /**
         * Segment codes run from 1 to 5, which fit the byte elements of segs.
         */
        public static final int SEG_CLOSE = 1;
        public static final int SEG_CONICTO = 5;
        public static final int SEG_CUBLICTO = 4;
        public static final int SEG_LINETO = 3;
        public static final int SEG_MOVETO = 2;
        public byte[] segs;
        public int[] coords;
        
        /**
         * Both arrays are sized up front and zero-filled. segs has n elements and coords has n2.
         */
        public GlyphOutline(final int n, final int n2) {
            this.segs = new byte[n];
            this.coords = new int[n2];
        }
    }
}
