/*
 * Answers width, coverage and byte-encoding queries for one font loaded by FontFile2 and writes
 * its text as PostScript hex strings. Everything branches on the font's encoding mask. A zero mask
 * means the low byte of a character indexes the widths directly. The masks accepted by
 * isSimpleEncoding map characters through CharTables to a table index and key byte. Any other mask
 * goes through the shared cmapLookup glyph lookup. For positive masks, writeText splits text into
 * runs sharing one table index. For non-simple masks the font counts as scalable, and
 * writeIfPresent and getFontName use a reencoded name per index.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class FontEncodingWriter extends AbstractPostScriptFont {

    private final FontFile2 fontFile;

    public FontEncodingWriter(int index, FontFile2 fontFile) {
        super(index);
        this.fontFile = fontFile;
    }

    /**
     * The final bytes use the platform default charset; writeIfPresent and getFontName turn them
     * back into a string.
     */
    private byte[] encodedName() {
        byte[] nameBytes = fontFile.nameBytes;
        String name = AbstractEndianCodec.bytesToString(nameBytes);
        name = PostScriptWriter.sanitizeName(name);
        return name.getBytes();
    }

    /**
     * Only these exact mask values count; any other mask, even one sharing bits with them, falls
     * to the cmap path.
     */
    private boolean isSimpleEncoding() {
        long encoding = fontFile.getEncodingMask();
        return encoding == 0 || encoding == 128L
               || encoding == 256L;
    }

    /**
     * Characters outside the Basic Multilingual Plane keep defaultVal, as does any character that
     * none of the three paths can map.
     */
    private float lookupWidth(int unicode, float defaultVal) {
        if (Character.charCount(unicode) == 1) {
            long encoding = fontFile.getEncodingMask();
            if (encoding == 0) {
                // Only the low 8 bits index the table, so characters 0x41 and 0x141 read the same
                // width.
                defaultVal = fontFile.widths[unicode & 0xff];
            }
            else if (isSimpleEncoding()) {
                CharTables.CharEntry charEntry = CharTables.findEntry((char) unicode);
                BytePair bytePair = findEncodingEntry(charEntry, encoding);
                if (bytePair != null) {
                    // The key byte of the matched pair, not its table index, selects the width.
                    defaultVal = fontFile.widths[bytePair.two & 0xff];
                }
            }
            else {
                int glypIndex = FontFile2.cmapLookup.lookupGlyph(
                    fontFile.getEncodingMask(), (char) unicode);
                // -1 from the lookup means no glyph, which leaves the default in place.
                if (glypIndex != -1) {
                    defaultVal = fontFile.widths[glypIndex];
                }
            }
        }
        return defaultVal;
    }

    /**
     * Follows the same three paths as lookupWidth; with a zero mask a character counts as present
     * only when its width is nonzero, and characters outside the BMP never do.
     */
    @Override
    public final boolean isSet(int character) {

        boolean result = true;

        long encoding = fontFile.getEncodingMask();

        if (Character.charCount(character) == 1) {
            if (encoding == 0) {
                result = fontFile.widths[character & 0xff] != 0;
            }
            else if (isSimpleEncoding()) {
                CharTables.CharEntry charEntry = CharTables.findEntry((char) character);
                BytePair bytePair = findEncodingEntry(charEntry, encoding);
                result = bytePair != null;
            }
            else {
                int glypIndex = FontFile2.cmapLookup.lookupGlyph(
                    fontFile.getEncodingMask(), (char) character);
                result = glypIndex != -1;
            }
        }
        else {
            result = false;
        }

        return result;
    }

    /**
     * For simple masks the fallback width comes from the slot named by the metrics' bearingC
     * value, otherwise from the default glyph's slot; lookupWidth replaces it when the character
     * maps.
     */
    @Override
    public final float getAdvance(int character) {
        float defaultVal =
            isSimpleEncoding() ? fontFile.widths[getFontDescriptor().
                getMetrics().bearingC] :
            fontFile.widths[fontFile.getDefaultGlyphIndex()];
        return lookupWidth(character, defaultVal);
    }

    private FontEntry2 getFontDescriptor() {
        return fontFile.fontEntry;
    }

    @Override
    public final boolean isScalable() {
        return !isSimpleEncoding();
    }

    /**
     * Writes one line only for scalable fonts: code 2 and font name Foo give the CharTables name
     * at index 2 followed by " /_2Foo /Foo reencode". Returns whether anything was written.
     */
    @Override
    public final boolean writeIfPresent(
        OutputStream out, byte currentCode) throws IOException {

        boolean result = false;

        if (isScalable()) {
            String originalFont =
                AbstractEndianCodec.bytesToString(encodedName());
            StringBuffer buffer = new StringBuffer();
            String syntheticName =
                "_" + Integer.toString(currentCode) + originalFont;
            buffer.append(CharTables.getNames()[currentCode]).
                append(" /" + syntheticName + " /" + originalFont
                       + " reencode\n");
            byte[] byteArray = buffer.toString().getBytes();
            out.write(byteArray);
            result = true;
        }
        return result;
    }

    /**
     * Returns the table index of the character's pair, falling back to the default glyph's pair,
     * or -1 if neither maps; a mask of zero or below returns 0.
     */
    @Override
    public final byte getByteAt(int unicode) {
        byte code = -1;
        long encoding = fontFile.getEncodingMask();
        if (encoding > 0) {
            CharTables.CharEntry entry = CharTables.findEntry((char) unicode);
            BytePair pair = findEncodingEntry(entry, encoding);
            if (pair == null) {
                pair =
                    findEncodingEntry(CharTables.findEntry(getDefaultGlyph()),
                                      encoding);
            }
            if (pair != null) {
                code = pair.one;
            }
        }
        else {
            code = 0;
        }
        return code;
    }

    /**
     * Returns how many characters were consumed from offset, not how many bytes were written.
     */
    @Override
    public final int writeText(StringBuffer b, CodePointString str,
                                    int offset, boolean isOpadding,
                                    boolean isSpaceSep) {
        b.append("<");
        long encoding = fontFile.getEncodingMask();
        int i = offset;
        // A run stops at the first character whose table index differs from the first mapped one,
        // so the caller can switch to that index's font and call again from the returned position.
        if (encoding > 0) {
            byte currentCode = -1;
            for (; i < str.length(); i++) {
                CharTables.CharEntry entry =
                    CharTables.findEntry((char) str.charAt(i));
                BytePair pair = findEncodingEntry(entry, encoding);
                // A character with no pair falls back to the default glyph; if that has none
                // either, the character is consumed without output.
                if (pair == null) {
                    pair =
                        findEncodingEntry(CharTables.findEntry(getDefaultGlyph()),
                                          encoding);
                }
                if (pair != null) {
                    if ((currentCode == -1) || (currentCode == pair.one)) {
                        currentCode = pair.one;
                        b.append(String.format("%02x", FileUtil.toUnsigned(
                                                    pair.two)));
                    }
                    else {
                        break;
                    }
                }
            }
        }
        else {
            // A mask of zero or below writes every remaining character with toHexByte in one run.
            for (; i < str.length(); i++) {
                b.append(FileUtil.toHexByte(str.charAt(i)));
            }
        }

        b.append(">");
        // The show operator is chosen from the two flags and follows the closing bracket.
        b.append(getShowOperator(isOpadding, isSpaceSep));
        return i - offset;
    }

    /**
     * Builds the same synthetic name that writeIfPresent defines: "_" plus the code plus the
     * sanitized font name for scalable fonts, or the plain name otherwise.
     */
    @Override
    protected final String getFontName(byte code) {
        String originalFont = AbstractEndianCodec.bytesToString(encodedName());
        String name = originalFont;
        if (isScalable()) {
            name = "_" + Integer.toString(code) + name;
        }
        return name;
    }

    /**
     * Searches the entry's pairs in order. For each pair it walks the table indexes in ascending
     * order, keeping those whose code mask ANDed with the encoding is positive. The first such
     * index listed in the pair's bytes wins and is returned with the pair's key. A null entry, or
     * no match, gives null.
     */
    private static/*@Nullable*/ BytePair findEncodingEntry(CharTables.CharEntry entry,
                                                 long encoding) {

        BytePair entryPair = null;
        if (entry != null) {
            long[] codes = CharTables.getLongValues();

            for (int j = 0; j < entry.pairs.length && entryPair == null; j++) {
                CharTables.ByteEntry byteEntry = entry.pairs[j];
                for (byte i = 0; i < codes.length && entryPair == null; i++) {
                    if ((codes[i] & encoding) > 0) {
                        for (int k = 0; k < byteEntry.bytes.length; k++) {
                            if (byteEntry.bytes[k] == i) {
                                entryPair = new BytePair(i, byteEntry.key);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return entryPair;
    }

    private char getDefaultGlyph() {
        return fontFile.fontEntry.getMetrics().markC;
    }

    /**
     * Each width is narrowed to short by a plain cast.
     */
    @Override
    public final short[] getCharOffsets() {
        short[] shortList = new short[fontFile.widths.length];
        for (int i = 0; i < shortList.length; i++) {
            shortList[i] = (short) fontFile.widths[i];
        }
        return shortList;
    }

    /**
     * The name is compared case-insensitively with the family name first, then with each alias; a
     * match still requires isSet, and characters outside the BMP never match.
     */
    @Override
    public final boolean matches(int unicode, String fontName) {

        boolean result = false;

        if (Character.charCount(unicode) == 1) {
            if (getFontDescriptor().getMetrics().familyName.equalsIgnoreCase(fontName)) {
                result = isSet(unicode);
            }
            else {
                String[] altAliases = getFontDescriptor().getAltAliases();
                if (altAliases != null) {
                    for (String altAlias : altAliases) {
                        if (altAlias.equalsIgnoreCase(fontName)) {
                            result = isSet(unicode);
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * This getter and the two below return 0 when the font entry or its metrics are missing.
     */
    @Override
    public final float getBaselineY() {
        short defaultValue = 0;
        FontSpec metrics = null;
        FontEntry2 descriptor = fontFile.getFontEntry();
        if (descriptor != null) {
            metrics = descriptor.getMetrics();
        }
        return metrics != null ? metrics.tracking : defaultValue;
    }

    @Override
    public final float getSpacing() {
        short defaultValue = 0;
        FontSpec metrics = null;
        FontEntry2 descriptor = fontFile.getFontEntry();
        if (descriptor != null) {
            metrics = descriptor.getMetrics();
        }
        return metrics != null ? metrics.kerningA : defaultValue;
    }

    @Override
    public final short getFlags() {
        short defaultValue = 0;
        FontSpec metrics = null;
        FontEntry2 descriptor = fontFile.getFontEntry();
        if (descriptor != null) {
            metrics = descriptor.getMetrics();
        }
        return metrics != null ? metrics.baseline : defaultValue;
    }
}
