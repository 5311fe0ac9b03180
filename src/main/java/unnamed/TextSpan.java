/*
 * Describes one run of styled text: size, colours, stroke, position values and a font whose style
 * queries are folded into bit flags. computeStyleHash condenses a similar set of style inputs into
 * a CRC-32. Equal inputs give equal keys, though distinct styles can collide.
 */
package unnamed;

import java.util.zip.CRC32;

public final class TextSpan {
    public int baseline;

    public int color;
    public int fontSize;
    public int rotation;
    public int[] margins;

    public FontProgram font;
    public int styleFlags;

    public int strokeColor;
    public float strokeWidth;
    public boolean isSpecial;

    public TextSpan(int size, int color, boolean isSuperscript, boolean isSubscript, int strokeColor, float strokeWidth, int xPos, int yPos, int zIndex, int baseline, int rotation, FontProgram font, int baselineOffset) {
        // Six slots are allocated but only the first four are filled here, with x, y, zIndex and
        // the baseline argument; baselineOffset goes to the baseline field instead.
        this.margins = new int[6];
        this.fontSize = size;
        this.color = color;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        margins[0] = xPos;
        margins[1] = yPos;
        margins[2] = zIndex;
        margins[3] = baseline;
        this.rotation = rotation;
        this.font = font;
        this.baseline = baselineOffset;
        // font must be non-null. Bits 1, 2, 4 and 8 mirror bold, italic, underline and
        // strikethrough, and 16 and 32 the two boolean arguments, so a bold, italic, subscript
        // span gets 35.
        if (this.font.isBold()) {
            this.styleFlags |= 1;
        }
        if (this.font.isItalic()) {
            this.styleFlags |= 2;
        }
        if (this.font.isUnderline()) {
            this.styleFlags |= 4;
        }
        if (this.font.isStrikethrough()) {
            this.styleFlags |= 8;
        }
        if (isSuperscript) {
            this.styleFlags |= 16;
        }
        if (isSubscript) {
            this.styleFlags |= 32;
        }
        // Font type 4 alone marks the span as special.
        if (this.font.getFontType() == 4) {
            this.isSpecial = true;
        }
    }

    public static int computeStyleHash(int size, int color, boolean flag1, boolean flag2, int strokeColor, float strokeWidth, int xPos, int yPos, int zIndex, int baseline, FontProgram font) {
        CRC32 crc = new CRC32();
        byte[] data = new byte[32];
        if (font.isBold()) {
            data[0] = 1;
        }
        if (font.isItalic()) {
            data[1] = 1;
        }
        if (font.isUnderline()) {
            data[2] = 1;
        }
        if (font.isStrikethrough()) {
            data[3] = 1;
        }
        // Size, positions and baseline keep only their low 16 bits, little-endian, so values
        // differing only above bit 15 produce the same bytes.
        data[4] = (byte) size;
        data[5] = (byte) (size >> 8);
        data[6] = (byte) xPos;
        data[7] = (byte) (xPos >> 8);
        data[8] = (byte) yPos;
        data[9] = (byte) (yPos >> 8);
        data[10] = (byte) zIndex;
        data[11] = (byte) (zIndex >> 8);
        data[12] = (byte) baseline;
        data[13] = (byte) (baseline >> 8);
        data[14] = (byte) color;
        data[15] = (byte) (color >> 8);
        data[16] = (byte) (color >> 16);
        data[17] = (byte) (color >> 24);
        // The font contributes through its hashCode, so the key depends on how FontProgram defines
        // it.
        data[18] = (byte) font.hashCode();
        data[19] = (byte) (font.hashCode() >> 8);
        data[20] = (byte) (font.hashCode() >> 16);
        data[21] = (byte) (font.hashCode() >> 24);
        if (flag1) {
            data[22] = 1;
        }
        if (flag2) {
            data[23] = 1;
        }
        data[24] = (byte) strokeColor;
        data[25] = (byte) (strokeColor >> 8);
        data[26] = (byte) (strokeColor >> 16);
        data[27] = (byte) (strokeColor >> 24);
        // Stroke width is scaled by 100 and truncated, so 1.234 and 1.239 both become 123.
        int widthFixed = (int) (strokeWidth * 100.0f);
        data[28] = (byte) widthFixed;
        data[29] = (byte) (widthFixed >> 8);
        data[30] = (byte) (widthFixed >> 16);
        data[31] = (byte) (widthFixed >> 24);
        crc.update(data);
        return (int) crc.getValue();
    }

    public final void release() {
        this.font.release();
    }
}
