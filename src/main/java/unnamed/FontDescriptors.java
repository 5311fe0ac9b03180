/*
 * Builds a FontStyle from a text span's font. The name is trimmed to a base name, bold and italic
 * are inferred from words in it (italic also from the span's flags), and both become bits in mask.
 */
package unnamed;

public final class FontDescriptors {

    /**
     * Checks run in order: "BoldItalic" gives 3, but "BoldOblique" gives 1, because only "ital"
     * counts in the combined test. Bit 1 marks a bold-like word and bit 2 an italic-like one.
     */
    private static int parseStyleFlags(String fontName) {
        int styleFlags = 0;
        fontName = fontName.toLowerCase();
        if (fontName.contains("boldital") || fontName.contains("demiital")) {
            styleFlags = 3;
        } else if (fontName.contains("bold") || fontName.contains("black") || fontName.contains("demi")) {
            styleFlags = 1;
        } else if (fontName.contains("ital") || fontName.contains("obli")) {
            styleFlags = 2;
        }
        return styleFlags;
    }

    /**
     * "Times-Bold,Italic" becomes "Times-Bold" and then "Times"; a comma or hyphen at index 0 is
     * kept.
     */
    private static String trimFontName(String fontFile) {
        // Cut the name at the first comma and at the last hyphen.
        int styleOffset = fontFile.indexOf(',');
        if (styleOffset > 0) {
            fontFile = fontFile.substring(0, styleOffset);
        }

        int italicsOffset = fontFile.lastIndexOf('-');
        if (italicsOffset > 0) {
            fontFile = fontFile.substring(0, italicsOffset);
        }

        return fontFile;
    }


    public static FontStyle buildFontInfo(TextSpan span) {
        FontStyle result = new FontStyle();
        result.flagByte = 0;
        result.styleByte = 0;

        String fontName = span.font.getName();
        result.family = fontName;

        result.name = trimFontName(fontName);
        result.flags = 2;
        result.categoryByte = 2;

        result.mask = 0;
        int glyphStyle = parseStyleFlags(fontName);

        if ((span.styleFlags & 2) != 0 || (glyphStyle & 2) != 0) {
            result.mask |= 1;
            result.flagValue = 0x0F;
        }

        if ((glyphStyle & 1) != 0) {
            result.mask |= 0x20;
        }
        // With neither bit set, mask becomes 64, so it is never 0 here.
        if (result.mask == 0) {
            result.mask = 64;
        }

        if (!span.font.isSymbol() && span.font.isFallback()) {
            result.categoryByte = 1;
        }

        return result;
    }
}
