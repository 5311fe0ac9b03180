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

    /** @return The colour packed as the layout and its output take it, red in the low byte
     *  (0xBBGGRR); -1 for the automatic colour. */
    public int toRgb() {
        return auto ? -1 : (blue << 16) | (green << 8) | red;
    }

    public int getRgb() {
        return toRgb();
    }

    public int getValue() {
        return toRgb();
    }

    private static final String[] NAMES = { "black", "silver", "gray", "white", "maroon", "red",
            "purple", "fuchsia", "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua" };
    private static final int[] NAMED = { 0x000000, 0xc0c0c0, 0x808080, 0xffffff, 0x800000, 0xff0000,
            0x800080, 0xff00ff, 0x008000, 0x00ff00, 0x808000, 0xffff00, 0x000080, 0x0000ff, 0x008080, 0x00ffff };

    public ColorRef(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /** Reads a VML colour: "#RRGGBB", "#RGB" or a colour name, anything after a space or a
     *  bracket ignored; or "fill darken(N)" / "fill lighten(N)", N of 255, from the colour base
     *  (packed as getValue gives it). Anything else is the automatic colour.
     */
    public ColorRef(String value, int base) {
        String v = value.trim().toLowerCase(java.util.Locale.ROOT);
        int rgb = -1;
        int open = v.indexOf('(');
        if (v.startsWith("fill") && open > 0 && v.endsWith(")") && base >= 0) {
            int n = Integer.parseInt(v.substring(open + 1, v.length() - 1).trim());
            boolean darken = v.indexOf("darken") >= 0;
            rgb = 0;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int c = (base >> (16 - shift)) & 0xff;
                c = darken ? c * n / 255 : 255 - (255 - c) * n / 255;
                rgb |= (Math.max(0, Math.min(255, c))) << shift;
            }
        } else {
            int end = v.length();
            for (int i = 0; i < v.length(); i++)
                if (v.charAt(i) == ' ' || v.charAt(i) == '[') {
                    end = i;
                    break;
                }
            v = v.substring(0, end);
            try {
                if (v.startsWith("#") && v.length() == 4) {
                    int c = Integer.parseInt(v.substring(1), 16);
                    rgb = ((c >> 8) & 0xf) * 0x110000 + ((c >> 4) & 0xf) * 0x1100 + (c & 0xf) * 0x11;
                } else if (v.startsWith("#") && v.length() == 7) {
                    rgb = Integer.parseInt(v.substring(1), 16);
                } else {
                    for (int i = 0; i < NAMES.length; i++)
                        if (NAMES[i].equals(v))
                            rgb = NAMED[i];
                }
            } catch (NumberFormatException e) {
                rgb = -1;
            }
        }
        if (rgb < 0) {
            auto = true;
        } else {
            red = (rgb >> 16) & 0xff;
            green = (rgb >> 8) & 0xff;
            blue = rgb & 0xff;
        }
    }

    /** @return A VML colour (see ColorRef(String, int)) packed as getValue gives it; -1 for the automatic colour. */
    public static int parse(String value) {
        return new ColorRef(value, -1).getValue();
    }
}
