package unnamed;

import java.io.IOException;

/**
 * A run of characters drawn with one font, size, matrix and colour. The style (font, size, matrix
 * in hundredths of the font size, colours, rotation) is a TextSpan shared through the page
 * renderer's span table; the run holds the character codes, their Unicode values and their device
 * positions as x,y pairs.
 */
public final class TextRun2 extends Element4 {

    public TextSpan span;
    /** Codes the font draws, one per character. */
    public char[] codes;
    /** Unicode values of the same characters. */
    public char[] chars;
    /** Device positions, x,y per character. */
    public int[] coords;
    public int charCount;
    /** Text direction in degrees (0, 90, 180, 270 or the diagonals). */
    public char direction;
    /** 1 when the last character added is a space (U+0020 or U+00A0), else 0. */
    public char charType;
    private final int fontSize;

    public TextRun2(BoundsUtil bounds, int color, boolean fill, boolean stroke, int strokeColor, float lineWidth, int fontSize,
            int a, int b, int c, int d, int rotation, char direction, FontProgram font, PageRenderer3 spans) {
        super(bounds, color, null, null, null);
        this.fontSize = fontSize;
        this.direction = direction;
        final int key = TextSpan.computeStyleHash(fontSize, color, fill, stroke, strokeColor, lineWidth, a, b, c, d, font);
        TextSpan shared = spans != null ? spans.getPage(key) : null;
        if (shared == null || shared.font != font || shared.rotation != rotation || shared.baseline != direction) {
            shared = new TextSpan(fontSize, color, fill, stroke, strokeColor, lineWidth, a, b, c, d, rotation, font, direction);
            if (spans != null) {
                spans.putPage(key, shared);
            }
        }
        this.span = shared;
        this.codes = new char[8];
        this.chars = new char[8];
        this.coords = new int[16];
    }

    public final int getFontSize() {
        return fontSize;
    }

    public final int getColor() {
        return color;
    }

    /** Adds a character at device position (x, y) and grows the bounds to take it in. */
    public final void addChar(int code, int unicode, int x, int y) {
        if (charCount == codes.length) {
            codes = copyOf(codes, charCount * 2);
            chars = copyOf(chars, charCount * 2);
            final int[] c = new int[coords.length * 2];
            System.arraycopy(coords, 0, c, 0, coords.length);
            coords = c;
        }
        codes[charCount] = (char) code;
        chars[charCount] = (char) unicode;
        coords[charCount * 2] = x;
        coords[charCount * 2 + 1] = y;
        charCount++;
        charType = (unicode == 32 || unicode == 160) ? '\u0001' : '\0';
        setEnd(x, y);
    }

    /** Adds count characters: Unicode values, codes and x,y device positions. */
    public final void addChars(char[] unicode, char[] charCodes, int[] positions, int count) {
        for (int i = 0; i < count; i++) {
            addChar(charCodes[i], unicode[i], positions[i * 2], positions[i * 2 + 1]);
        }
    }

    /** Grows the bounds so that they reach the point (x, y). */
    public final void setEnd(int x, int y) {
        fill.union(new BoundsUtil(x, y, 0, 0));
    }

    private static char[] copyOf(char[] a, int n) {
        final char[] c = new char[n];
        System.arraycopy(a, 0, c, 0, a.length);
        return c;
    }

    @Override
    public final int computeByteSize() {
        return super.computeByteSize() + 16 + codes.length * 4 + coords.length * 4;
    }

    @Override
    public final void accept(Visitor visitor) throws IOException {
        visitor.visit(this);
    }
}
