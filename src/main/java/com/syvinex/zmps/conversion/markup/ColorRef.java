package com.syvinex.zmps.conversion.markup;

/** A colour as the markup writes it: six hex digits RRGGBB, or "auto" for the automatic colour.
 */
public final class ColorRef {

    public int red;
    public int green;
    public int blue;

    /** True for "auto"; the components are then 0. */
    private boolean auto;

    public ColorRef() {
    }

    /** Reads a colour value.
     *
     * @param value "auto" or six hex digits.
     * @throws NumberFormatException For any other text.
     */
    public ColorRef(String value) {
        if ("auto".equals(value)) {
            auto = true;
        } else {
            if (value.length() != 6) {
                throw new NumberFormatException("Not a colour: \"" + value + "\"");
            }
            int rgb = Integer.parseInt(value, 16);
            red = (rgb >> 16) & 0xff;
            green = (rgb >> 8) & 0xff;
            blue = rgb & 0xff;
        }
    }

    /** Takes a packed colour with red in the low byte (0xBBGGRR). */
    public void set(int bgr) {
        auto = false;
        red = bgr & 0xff;
        green = (bgr >> 8) & 0xff;
        blue = (bgr >> 16) & 0xff;
    }

    /** @return The colour as 0xRRGGBB; -1 for the automatic colour. */
    public int toRgb() {
        return auto ? -1 : (red << 16) | (green << 8) | blue;
    }

    public int getRgb() {
        return toRgb();
    }

    public int getValue() {
        return toRgb();
    }
}
