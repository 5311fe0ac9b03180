/*
 * Loads a font's header, name bytes, width table and extra table from a stream, and holds the
 * static glyph registry and cmap lookup shared by every font. The constructor's finally closes and
 * drops the stream reader even when parsing fails, so all reading happens inside readFontHeader.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class FontFile2 extends FontFileBase {

    public static GlyphRegistry glyphRegistry = new GlyphRegistry();

    public static FontCharsetTable cmapLookup = new FontCharsetTable();

    byte[] nameBytes;

    public FontFile2(InputStream inputStream) throws IOException {
        try {
            this.reader = new ByteArrayReader(inputStream, (byte) 0);
            readFontHeader();
        }
        finally {
            if (this.reader != null) {
                this.reader.close();
                this.reader = null;
            }
        }
    }

    /**
     * Reads fixed fields in sequence with skips between them; a zero name offset, widths count or
     * extra offset leaves that part unread.
     */
    private final void readFontHeader() {
        this.reader.skip(16L);
        this.headerValue = reader.readLong();
        this.reader.skip(4L);
        int nameOffset = (int) reader.readUnsignedInt();
        this.reader.skip(8L);
        this.widthsOffset = (int) reader.readUnsignedInt();
        this.extraOffset = (int) reader.readUnsignedInt();
        this.reader.skip(4L);
        this.widthsCount = reader.readUnsignedShort();
        if (nameOffset > 0) {
            this.nameBytes = reader.readBytesAt(nameOffset);
        }
        if (widthsCount > 0) {
            readWidths(widthsOffset);
        }
        if (extraOffset > 0) {
            readExtraTable(extraOffset);
        }
    }

    /**
     * Cached with -1 as the unset mark, so a font whose default glyph has no mapping repeats the
     * lookup on every call.
     */
    final int getDefaultGlyphIndex() {
        if (defaultGlyphIndex == -1) {
            defaultGlyphIndex = cmapLookup.lookupGlyph(getEncodingMask(), fontEntry.getMetrics().markC);
        }
        return defaultGlyphIndex;
    }
}
