/*
 * Passes font size changes to the PostScript writer and resizes the PostScript font before each
 * advance.
 */
package unnamed;

import java.io.IOException;

public final class ScaledFontGraphics extends EncodedCharProcessor {
    private final PostScriptWriter scaler;

    ScaledFontGraphics(PostScriptWriter context) {
        this.scaler = context;
    }

    @Override
    public final void setFontSize(float fontSize) throws IOException {
        this.scaler.selectFont(getEncoder(), fontSize, getEncodedChar());
    }

    /**
     * The size is the ascent times the writer's X over 72, e.g. ascent 10 and X 144 give 20.
     */
    @Override
    public final void advance(boolean x, boolean y) throws IOException {
        ((PostScriptFont) info).setFontSize(((font.getAscent() * this.scaler.getX()) / 72.0f));
        super.advance(x, y);
    }
}
