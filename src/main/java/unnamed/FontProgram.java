package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A font of a PDF page: the metrics of its font descriptor, its ToUnicode map and the embedded
 * font program whose glyph outlines the text painters draw. fontType tells them how: 1 and 2
 * embedded outlines, 3 glyph procedures, 4 a system face.
 */
public abstract class FontProgram {

    public String name;
    /** 8 CIDFontType0, 11 CIDFontType2. */
    public int type;
    public int fontType;
    public float ascent, descent;
    public float[] fontBBox = new float[4];
    public float unitsPerEm = 1000;
    public Path2[] glyphPaths;
    public int[] charToGlyph;
    public boolean[] glyphLoaded;
    public boolean multiByte;
    UnicodeMapping toUnicode;

    /** The font's object reference, under which the document caches it. */
    PdfIntPairSource id;
    /** The descriptor's /Flags. */
    int flags;
    /** The embedded font file and its key (/FontFile, /FontFile2 or /FontFile3). */
    ByteSource2 fontFileStream;
    String fontFileKey;
    EmbeddedFontBuffer fontFile;

    FontProgram(PdfIntPairSource id, String base14Name) {
        this.id = id;
        this.name = base14Name;
        this.fontType = 4;
    }

    FontProgram() {
    }

    /**
     * Reads the font descriptor of fontDict: flags, ascent, descent, bounding box, the font name
     * when none is known yet, and the embedded font file.
     */
    final void readFontDescriptor(PdfDocument xref, PdfDictionary fontDict) {
        Object obj = fontDict.lookup("/FontDescriptor");
        if (!(obj instanceof PdfDictionary)) {
            return;
        }
        PdfDictionary desc = (PdfDictionary) obj;
        if (name == null) {
            obj = desc.lookup("/FontName");
            if (obj instanceof String && ((String) obj).startsWith("/")) {
                name = ((String) obj).substring(1);
            }
        }
        obj = desc.lookup("/Flags");
        if (obj instanceof Integer) {
            flags = (Integer) obj;
        }
        obj = desc.lookup("/Ascent");
        if (obj instanceof Number && ((Number) obj).floatValue() != 0) {
            ascent = ((Number) obj).floatValue();
        }
        obj = desc.lookup("/Descent");
        if (obj instanceof Number && ((Number) obj).floatValue() != 0) {
            // some writers give the descent as a positive number
            descent = -Math.abs(((Number) obj).floatValue());
        }
        obj = desc.lookup("/FontBBox");
        if (obj instanceof PdfArray && ((PdfArray) obj).getLength() == 4) {
            for (int i = 0; i < 4; i++) {
                Object n = ((PdfArray) obj).get(i);
                if (n instanceof Number) {
                    fontBBox[i] = ((Number) n).floatValue();
                }
            }
        }
        for (String key : new String[] {"/FontFile", "/FontFile2", "/FontFile3"}) {
            obj = desc.lookup(key);
            if (obj instanceof ByteSource2) {
                fontFileStream = (ByteSource2) obj;
                fontFileKey = key;
                break;
            }
        }
    }

    /**
     * Loads the embedded Type 1 font file into the glyph store (fontType 1); a font without one,
     * or with a kind that no parser here reads, is drawn with a system face (fontType 4).
     */
    final void resolveFontFile() {
        multiByte = isCidFont();
        fontType = 4;
        if (fontFileStream == null) {
            return;
        }
        byte[] data = EmbeddedFontBuffer.readStreamFully(fontFileStream);
        if (data == null) {
            return;
        }
        if (fontFileKey == "/FontFile3") {
            CffFont cff = CffFont.parse(data, data.length);
            if (cff == null) {
                Log2.error(-1, "Bad embedded font file in font '" + name + "'");
                return;
            }
            fontFile = cff;
            glyphPaths = cff.blocks;
            glyphLoaded = cff.flags;
            unitsPerEm = cff.scale;
            fontType = 1;
            if (isCidFont()) {
                // CID to glyph
                charToGlyph = cff.offsets;
            } else {
                // code to glyph through the font's own encoding
                charToGlyph = new int[256];
                final String[] names = cff.getGlyphNames();
                for (int code = 0; code < 256 && names != null; code++) {
                    charToGlyph[code] = glyphByName(names[code]);
                }
            }
            return;
        }
        if (fontFileKey == "/FontFile2") {
            TrueTypeFont trueType = TrueTypeFont.fromBytes(data, data.length);
            if (trueType == null) {
                Log2.error(-1, "Bad embedded font file in font '" + name + "'");
                return;
            }
            fontFile = trueType;
            glyphPaths = trueType.blocks;
            glyphLoaded = trueType.flags;
            charToGlyph = trueType.offsets;
            unitsPerEm = trueType.scale;
            fontType = 2;
            return;
        }
        Type1Font font = Type1Font.fromBytes(data, data.length);
        font.getName();
        if (font.blocks == null) {
            Log2.error(-1, "Bad embedded font file in font '" + name + "'");
            return;
        }
        fontFile = font;
        glyphPaths = font.blocks;
        glyphLoaded = font.flags;
        charToGlyph = font.offsets;
        unitsPerEm = font.scale;
        fontType = 1;
    }

    /** The glyph of the embedded font file that has the name, or 0 (.notdef). */
    final int glyphByName(String glyphName) {
        if (glyphName != null && fontFile != null && fontFile.labels != null) {
            for (int gid = 0; gid < fontFile.labels.length; gid++) {
                if (glyphName.equals(fontFile.labels[gid])) {
                    return gid;
                }
            }
        }
        return 0;
    }

    /**
     * Parses the font's /ToUnicode CMap (bfchar and bfrange entries) into map, or into a new table
     * when map is null. Codes take at most nBits bits. Gives map unchanged when there is none.
     */
    final UnicodeMapping readToUnicode(PdfDictionary fontDict, int nBits, UnicodeMapping map) {
        Object obj = fontDict.lookup("/ToUnicode");
        if (!(obj instanceof ByteSource2)) {
            return map;
        }
        byte[] data = EmbeddedFontBuffer.readStreamFully((ByteSource2) obj);
        if (data == null) {
            return map;
        }
        if (map == null) {
            map = new UnicodeMapping();
        }
        List<Object> tokens = tokenize(data);
        int maxCode = nBits >= 31 ? Integer.MAX_VALUE : (1 << nBits) - 1;
        int[] unicode = new int[8];
        for (int i = 0; i < tokens.size(); i++) {
            Object tok = tokens.get(i);
            if ("beginbfchar".equals(tok)) {
                for (i++; i + 1 < tokens.size() && tokens.get(i) instanceof byte[]; i += 2) {
                    int code = toCode((byte[]) tokens.get(i));
                    if (code <= maxCode && tokens.get(i + 1) instanceof byte[]) {
                        int count = toUnicode((byte[]) tokens.get(i + 1), unicode);
                        map.setMapping(code, unicode, count);
                    }
                }
            } else if ("beginbfrange".equals(tok)) {
                for (i++; i + 2 < tokens.size() && tokens.get(i) instanceof byte[]; i += 3) {
                    int lo = toCode((byte[]) tokens.get(i));
                    int hi = Math.min(toCode((byte[]) tokens.get(i + 1)), maxCode);
                    Object dst = tokens.get(i + 2);
                    if (dst instanceof byte[]) {
                        int count = toUnicode((byte[]) dst, unicode);
                        for (int code = lo; code <= hi && count > 0; code++) {
                            map.setMapping(code, unicode, count);
                            unicode[count - 1]++;
                        }
                    } else if (dst instanceof List) {
                        List<?> list = (List<?>) dst;
                        for (int code = lo; code <= hi && code - lo < list.size(); code++) {
                            if (list.get(code - lo) instanceof byte[]) {
                                map.setMapping(code, unicode, toUnicode((byte[]) list.get(code - lo), unicode));
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

    /** Hex strings become byte[], arrays List, everything else its word. */
    private static List<Object> tokenize(byte[] data) {
        List<Object> tokens = new ArrayList<Object>();
        List<Object> array = null;
        int pos = 0;
        while (pos < data.length) {
            char c = (char) (data[pos] & 0xff);
            if (c <= ' ') {
                pos++;
            } else if (c == '%') {
                while (pos < data.length && data[pos] != '\n' && data[pos] != '\r') {
                    pos++;
                }
            } else if (c == '<' && pos + 1 < data.length && data[pos + 1] != '<') {
                int end = pos + 1;
                StringBuilder hex = new StringBuilder();
                while (end < data.length && data[end] != '>') {
                    if (Character.digit(data[end], 16) >= 0) {
                        hex.append((char) data[end]);
                    }
                    end++;
                }
                if (hex.length() % 2 != 0) {
                    hex.append('0');
                }
                byte[] bytes = new byte[hex.length() / 2];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                }
                (array != null ? array : tokens).add(bytes);
                pos = end + 1;
            } else if (c == '[') {
                array = new ArrayList<Object>();
                pos++;
            } else if (c == ']') {
                if (array != null) {
                    tokens.add(array);
                }
                array = null;
                pos++;
            } else {
                int end = pos + 1;
                while (end < data.length && data[end] > ' ' && "<>[]/%".indexOf(data[end]) < 0) {
                    end++;
                }
                String word = new String(data, pos, end - pos, java.nio.charset.StandardCharsets.ISO_8859_1);
                (array != null ? array : tokens).add(word);
                pos = end;
            }
        }
        return tokens;
    }

    private static int toCode(byte[] bytes) {
        int code = 0;
        for (byte b : bytes) {
            code = (code << 8) | (b & 0xff);
        }
        return code;
    }

    /** UTF-16BE bytes to code points; gives their count. */
    private static int toUnicode(byte[] bytes, int[] unicode) {
        int count = 0;
        for (int i = 0; i + 1 < bytes.length && count < unicode.length; i += 2) {
            char ch = (char) (((bytes[i] & 0xff) << 8) | (bytes[i + 1] & 0xff));
            if (Character.isHighSurrogate(ch) && i + 3 < bytes.length) {
                char low = (char) (((bytes[i + 2] & 0xff) << 8) | (bytes[i + 3] & 0xff));
                unicode[count++] = Character.toCodePoint(ch, low);
                i += 2;
            } else {
                unicode[count++] = ch;
            }
        }
        return count;
    }

    /** Copies this font's state into font (the clone of a subclass). */
    void copyTo(FontProgram font) {
        font.name = name;
        font.type = type;
        font.fontType = fontType;
        font.ascent = ascent;
        font.descent = descent;
        font.fontBBox = fontBBox.clone();
        font.unitsPerEm = unitsPerEm;
        font.glyphPaths = glyphPaths;
        font.charToGlyph = charToGlyph;
        font.glyphLoaded = glyphLoaded;
        font.multiByte = multiByte;
        font.toUnicode = toUnicode;
        font.id = id;
        font.flags = flags;
        font.fontFileStream = fontFileStream;
        font.fontFileKey = fontFileKey;
        font.fontFile = fontFile;
    }

    @Override
    public abstract Object clone();

    public boolean isCidFont() {
        return false;
    }

    /** Decodes the character code at index of str (nBytes left) into charInfo. */
    abstract void fillCharInfo(CharInfo charInfo, String str, int index, int nBytes);

    /** The advances of the first num codes of s at fontSize, into widths. */
    public abstract void getCharWidths(char[] s, int num, int fontSize, float[] widths);

    /** 0 horizontal, 1 vertical. */
    public int getWritingMode() {
        return 0;
    }

    /** The font's object reference. */
    public final PdfIntPairSource getIdentity() {
        return id;
    }

    public final String getName() {
        return name;
    }

    /** Descriptor flag Symbolic (bit 3). */
    public final boolean isSymbol() {
        return (flags & 4) != 0;
    }

    /** Drawn with a system face in place of the font's own glyphs. */
    public final boolean isFallback() {
        return fontType == 4;
    }

    public final int getFontType() {
        return fontType;
    }

    public final void setFontType(int fontType) {
        this.fontType = fontType;
    }

    public final float getAscent() {
        return ascent;
    }

    public final float getDescent() {
        return descent;
    }

    /** Descriptor flag ForceBold (bit 19) or a bold font name. */
    public final boolean isBold() {
        return (flags & 0x40000) != 0 || name != null && name.contains("Bold");
    }

    /** Descriptor flag Italic (bit 7) or an italic or oblique font name. */
    public final boolean isItalic() {
        return (flags & 0x40) != 0 || name != null && (name.contains("Italic") || name.contains("Oblique"));
    }

    public final boolean isUnderline() {
        return false;
    }

    public final boolean isStrikethrough() {
        return false;
    }

    /** Drops the glyph outlines loaded so far; they are loaded again when drawn. */
    public final void release() {
        if (glyphLoaded == null) {
            return;
        }
        synchronized (glyphLoaded) {
            for (int i = 0; i < glyphLoaded.length; i++) {
                glyphLoaded[i] = false;
                glyphPaths[i] = null;
            }
        }
    }

    /** Builds the outline of glyph index into glyphPaths and marks it loaded. */
    public final void loadGlyph(int index) {
        if (fontFile != null) {
            fontFile.onSeek(index);
        } else {
            glyphLoaded[index] = true;
        }
    }
}
