package unnamed;

/**
 * A Type 3 font: each glyph is a content stream (/CharProcs) in glyph space, which /FontMatrix
 * maps to text space. prepareGlyphs records a glyph's drawing once, into glyphProcs, and marks it
 * in glyphKinds: 0 not recorded yet, 1 nothing to draw, 2 recorded.
 */
final class EmbeddedGlyphCache extends FontProgram {
    final PathGroup[] glyphProcs = new PathGroup[256];
    final byte[] glyphKinds = new byte[256];
    private final float[] widths = new float[256];
    private final String[] glyphNames = new String[256];
    private final float[] fontMatrix = { 0.001f, 0, 0, 0.001f, 0, 0 };
    private PdfDocument document;
    private PdfDictionary charProcs;
    private PdfDictionary resources;

    EmbeddedGlyphCache(final PdfDocument xref, final PdfIntPairSource id, final PdfDictionary dict) {
        super(id, null);
        this.document = xref;
        this.fontType = 3;
        Object obj = dict.lookup("/FontMatrix");
        if (obj instanceof PdfArray && ((PdfArray) obj).getLength() == 6) {
            for (int i = 0; i < 6; i++) {
                final Object v = ((PdfArray) obj).get(i);
                fontMatrix[i] = v instanceof Number ? ((Number) v).floatValue() : 0f;
            }
        }
        if (fontMatrix[0] != 0) {
            unitsPerEm = Math.abs(1f / fontMatrix[0]);
        }
        obj = dict.lookup("/CharProcs");
        charProcs = obj instanceof PdfDictionary ? (PdfDictionary) obj : null;
        obj = dict.lookup("/Resources");
        resources = obj instanceof PdfDictionary ? (PdfDictionary) obj : null;
        toUnicode = readToUnicode(dict, 8, null);
        final Object first = dict.lookup("/FirstChar");
        obj = dict.lookup("/Widths");
        if (obj instanceof PdfArray) {
            final int firstChar = first instanceof Number ? ((Number) first).intValue() : 0;
            final PdfArray array = (PdfArray) obj;
            for (int i = 0; i < array.getLength() && firstChar + i < 256; i++) {
                final Object v = array.get(i);
                if (v instanceof Number && firstChar + i >= 0) {
                    // glyph space to 1/1000 of text space
                    widths[firstChar + i] = ((Number) v).floatValue() * fontMatrix[0] * 1000f;
                }
            }
        }
        obj = dict.lookup("/Encoding");
        if (obj instanceof PdfDictionary) {
            final Object diffs = ((PdfDictionary) obj).lookup("/Differences");
            if (diffs instanceof PdfArray) {
                int code = 0;
                final PdfArray array = (PdfArray) diffs;
                for (int i = 0; i < array.getLength(); i++) {
                    final Object v = array.get(i);
                    if (v instanceof Number) {
                        code = ((Number) v).intValue();
                    } else if (v instanceof String && code >= 0 && code < 256) {
                        glyphNames[code++] = (String) v;
                    }
                }
            }
        }
    }

    private EmbeddedGlyphCache() {
    }

    /** Records the glyphs of the first count codes that are not recorded yet. */
    final void prepareGlyphs(final char[] codes, final int count, final int fillColor) {
        for (int i = 0; i < count; i++) {
            final int code = codes[i];
            if (code >= 256 || glyphKinds[code] != 0) {
                continue;
            }
            glyphKinds[code] = 1;
            final Object proc = charProcs != null && glyphNames[code] != null ? charProcs.lookup(glyphNames[code]) : null;
            if (!(proc instanceof ByteSource2)) {
                continue;
            }
            final int em = (int) unitsPerEm;
            final DrawState gs = new DrawState(72, 72, new PageBox(0, 0, em * 100, em * 100), 0, false);
            gs.setFillColor(new ColorSample());
            final CachingRenderer recorder = new CachingRenderer(null);
            recorder.initPage(gs);
            new ContentInterpreter(document, recorder, gs, null).run(proc, resources);
            recorder.flushPending();
            if (recorder.getItems() != null && !recorder.getItems().isEmpty()) {
                glyphProcs[code] = new PathGroup(recorder.getItems(), false);
                glyphKinds[code] = 2;
            }
        }
    }

    @Override
    final void fillCharInfo(final CharInfo charInfo, final String str, final int index, final int nBytes) {
        final int code = str.charAt(index) & 0xff;
        charInfo.code = code;
        charInfo.byteCount = 1;
        charInfo.unicodeLength = toUnicode != null ? toUnicode.mapToUnicode(code, charInfo.unicode) : 0;
        if (charInfo.unicodeLength == 0) {
            final int u = glyphNames[code] != null ? SimpleFont.unicodeOf(glyphNames[code].substring(1)) : -1;
            charInfo.unicode[0] = u >= 0 ? u : code;
            charInfo.unicodeLength = 1;
        }
        charInfo.dx = (int) widths[code];
        charInfo.dy = 0;
        charInfo.originX = 0;
        charInfo.originY = 0;
    }

    @Override
    public final void getCharWidths(final char[] s, final int num, final int fontSize, final float[] w) {
        for (int i = 0; i < num; i++) {
            w[i] = widths[s[i] & 0xff] * fontSize / 1000f;
        }
    }

    @Override
    public final Object clone() {
        final EmbeddedGlyphCache font = new EmbeddedGlyphCache();
        copyTo(font);
        font.document = document;
        font.charProcs = charProcs;
        font.resources = resources;
        System.arraycopy(fontMatrix, 0, font.fontMatrix, 0, 6);
        System.arraycopy(widths, 0, font.widths, 0, 256);
        System.arraycopy(glyphNames, 0, font.glyphNames, 0, 256);
        System.arraycopy(glyphKinds, 0, font.glyphKinds, 0, 256);
        System.arraycopy(glyphProcs, 0, font.glyphProcs, 0, 256);
        return font;
    }
}
