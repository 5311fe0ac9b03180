package unnamed;

/**
 * Common part of the font metric files: the reader while parsing, the encoding mask from the
 * header, the glyph widths and the entry that registers the font.
 */
public abstract class FontFileBase {

    protected ByteArrayReader reader;
    protected long headerValue;
    protected int widthsOffset;
    protected int extraOffset;
    protected int widthsCount;
    float[] widths = new float[0];
    FontEntry2 fontEntry = new FontEntry2();
    int defaultGlyphIndex = -1;

    /**
     * The header's 64-bit value: 0 for a font addressed by the low byte, 128 or 256 for the simple
     * encodings, any other value for a cmap-addressed font.
     */
    public final long getEncodingMask() {
        return headerValue;
    }

    public final FontEntry2 getEntry() {
        return fontEntry;
    }

    public final FontEntry2 getFontEntry() {
        return fontEntry;
    }

    /**
     * widthsCount unsigned 16-bit widths starting at offset.
     */
    protected final void readWidths(final int offset) {
        reader.seek(offset);
        widths = new float[widthsCount];
        for (int i = 0; i < widthsCount; i++) {
            widths[i] = reader.readUnsignedShort();
        }
    }

    /**
     * The extra table starts with the zero-terminated family name under which the font is
     * registered.
     */
    protected final void readExtraTable(final int offset) {
        final String family = reader.readStringAt(offset);
        final FontSpec metrics = fontEntry.getMetrics();
        metrics.familyName = family;
        metrics.styleName = family;
        fontEntry.setAliases(new String[] { family });
    }
}
