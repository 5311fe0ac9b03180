package unnamed;

/**
 * A font of one-byte codes (Type 1, MMType1, TrueType): each code's width from /Widths
 * (1/1000 of text space), its glyph name from /Encoding and its Unicode text from /ToUnicode or
 * the glyph name.
 */
final class SimpleFont extends FontProgram {
    private final float[] widths = new float[256];
    private final String[] glyphNames = new String[256];

    SimpleFont(final PdfDocument xref, final PdfIntPairSource id, final String baseName, final PdfDictionary dict) {
        super(id, baseName);
        readFontDescriptor(xref, dict);
        resolveFontFile();
        toUnicode = readToUnicode(dict, 8, null);
        float missing = baseName != null && baseName.startsWith("Courier") ? 600f : 500f;
        final Object desc = dict.lookup("/FontDescriptor");
        if (desc instanceof PdfDictionary && ((PdfDictionary) desc).lookup("/MissingWidth") instanceof Number) {
            missing = ((Number) ((PdfDictionary) desc).lookup("/MissingWidth")).floatValue();
        }
        java.util.Arrays.fill(widths, missing);
        final Object first = dict.lookup("/FirstChar");
        final Object w = dict.lookup("/Widths");
        if (w instanceof PdfArray) {
            final int firstChar = first instanceof Number ? ((Number) first).intValue() : 0;
            final PdfArray array = (PdfArray) w;
            for (int i = 0; i < array.getLength() && firstChar + i < 256; i++) {
                final Object v = array.get(i);
                if (v instanceof Number && firstChar + i >= 0) {
                    widths[firstChar + i] = ((Number) v).floatValue();
                }
            }
        }
        final Object enc = dict.lookup("/Encoding");
        if (enc instanceof PdfDictionary) {
            final Object diffs = ((PdfDictionary) enc).lookup("/Differences");
            if (diffs instanceof PdfArray) {
                int code = 0;
                final PdfArray array = (PdfArray) diffs;
                for (int i = 0; i < array.getLength(); i++) {
                    final Object v = array.get(i);
                    if (v instanceof Number) {
                        code = ((Number) v).intValue();
                    } else if (v instanceof String && code >= 0 && code < 256) {
                        glyphNames[code++] = ((String) v).substring(1);
                    }
                }
            }
        }
        // A CFF font file draws the codes that /Differences names by those glyph names.
        if (fontFile instanceof CffFont) {
            for (int code = 0; code < 256; code++) {
                if (glyphNames[code] != null) {
                    charToGlyph[code] = glyphByName(glyphNames[code]);
                }
            }
        }
        if (!(w instanceof PdfArray) && isFallback()) {
            readFaceWidths();
        }
    }

    /**
     * A standard font without /Widths: each code is as wide as the character that the text
     * painter draws for it in the system face of the font's name (the bundled fonts), from the
     * printing's font collection.
     */
    private void readFaceWidths() {
        final FontFace2 face;
        try {
            face = PdfPrintRenderer.fontManager.findFont(FontDescriptors.buildFontInfo(
                    new TextSpan(1000, 0, false, false, 0, 0f, 0, 0, 0, 0, 0, this, 0)));
        } catch (final IndexOutOfBoundsException e) {
            // no system faces installed: the default widths stay
            return;
        }
        for (int code = 0; code < 256; code++) {
            final int u = glyphNames[code] != null ? unicodeOf(glyphNames[code]) : code;
            if (u > 0 && face.hasGlyph(u)) {
                widths[code] = face.getAdvance(u, 72000f, 1f);
            }
        }
    }

    private SimpleFont() {
    }

    /** The Unicode value of a glyph name: uniXXXX, or a name of StandardEncoding's ASCII range. */
    static int unicodeOf(final String name) {
        if (name.startsWith("uni") && name.length() == 7) {
            try {
                return Integer.parseInt(name.substring(3), 16);
            } catch (final NumberFormatException e) {
                return -1;
            }
        }
        if (name.equals("quotesingle")) {
            return '\'';
        } else if (name.equals("grave")) {
            return '`';
        }
        for (int c = 32; c < 127; c++) {
            if (name.equals(StandardEncodings.standardEncoding[c])) {
                return c == 0x27 ? 0x2019 : c == 0x60 ? 0x2018 : c;
            }
        }
        return -1;
    }

    @Override
    final void fillCharInfo(final CharInfo charInfo, final String str, final int index, final int nBytes) {
        final int code = str.charAt(index) & 0xff;
        charInfo.code = code;
        charInfo.byteCount = 1;
        charInfo.unicodeLength = toUnicode != null ? toUnicode.mapToUnicode(code, charInfo.unicode) : 0;
        if (charInfo.unicodeLength == 0) {
            final int u = glyphNames[code] != null ? unicodeOf(glyphNames[code]) : -1;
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
        final SimpleFont font = new SimpleFont();
        copyTo(font);
        System.arraycopy(widths, 0, font.widths, 0, 256);
        System.arraycopy(glyphNames, 0, font.glyphNames, 0, 256);
        return font;
    }
}
