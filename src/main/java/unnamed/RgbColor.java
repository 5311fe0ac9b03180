/*
 * Stores a color as channels from 0 to 255; toString prints red, green and blue through
 * channelToString and leaves out alpha.
 */
package unnamed;

public final class RgbColor {

    private int alpha;
    private int red;
    private int green;
    private int blue;

    RgbColor(final double r, final double g, final double b) {
        alpha = 255;
        // Scales a component from 0 to 1 and adds 0.5 to round, so 0.5 becomes 128.
        red = (int) (r * 255 + 0.5);
        green = (int) (g * 255 + 0.5);
        blue = (int) (b * 255 + 0.5);
    }

    RgbColor(final int color) {
        if (color == 0)
            alpha = Integer.MAX_VALUE;
        else {
            // Unpacks ARGB bits: 0xFF808080 gives alpha 255 and 128 in each color channel.
            alpha = color >> 24 & 0xFF;
            red = color >> 16 & 0xFF;
            green = color >> 8 & 0xFF;
            blue = color & 0xFF;
        }
    }

    @Override
    public final String toString() {
        return new StringBuffer() //
                .append(TextUtil2.channelToString(red)).append(' ') //
                .append(TextUtil2.channelToString(green)).append(' ') //
                .append(TextUtil2.channelToString(blue)).toString();
    }
}
