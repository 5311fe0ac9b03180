package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one piece of a text run with its font and style. split() builds the pieces and advance()
 * moves offset through the text chunk by chunk.
 */
public abstract class TextSegment {


    /**
     * Lays out a chunk of text.
     *
     * @param allowJustification the first layout flag
     * @param fillNeeded the second layout flag
     * @return the number of characters consumed, which may be 0
     */
    protected abstract int layoutChunk(final boolean allowJustification,
                                       final boolean fillNeeded)
            throws IOException;


    public abstract void setFontSize(float size) throws IOException;


    /**
     * The per call buffer.
     */
    protected final StringBuffer buffer = new StringBuffer();
    protected CodePointString run;
    private ScoreWeights style;
    protected TextStyle font;
    protected FontInfo info;
    protected int offset;

    /**
     * Determines if this instance has more text.
     *
     * @return true if text remains after the current offset
     * @see #getText
     */
    public final boolean hasMoreText() {
        // False before init() or after init() with null text, so it can be called at any time.
        return run != null && offset < getText().length();
    }

    public void advance( final boolean one,
                         final boolean two )
            throws IOException {
        // The buffer is cleared first so it holds only this chunk's output. A chunk that consumes
        // 0 characters leaves offset where it was.
        buffer.setLength(0);
        offset += layoutChunk( one, two );
    }

    public final FontInfo getFont() {
        return info;
    }

    public final ScoreWeights getStyle() {
        return style;
    }

    public final void init(final TextStyle font,
                           final FontInfo info,
                           final ScoreWeights style,
                           final CodePointString text) {
        this.info = info;
        this.font = font;
        this.style = style;
        run = text;
    }

    public final StringBuffer getBuffer() {
        return buffer;
    }


    public final CodePointString getText() {
        return run;
    }


    /**
     * Splits a run of text wherever the glyph count of the resolved font changes.
     *
     * @param textShape the source of the <code>CodePointString</code> to split
     * @param resolver  the source of new segments
     * @return a list of new segments
     */
    public static List<TextSegment> split(final TextShape textShape,
                                          final FontRegistryBase resolver) {

        final TextStyle font = textShape.getTextRun();
        final FontInfo info = font.getFont();
        final List<TextSegment> chunks = new ArrayList<TextSegment>();
        final FontStyle base = (FontStyle) font.getStyle();
        CodePointString run = textShape.getText();

        // With widths the run is split by glyph count. Without them, one segment holds the whole
        // run with the style's transform.
        if (base.widths != null) {

            int index = 0;
            int codePoint;
            IntList u = new IntList(0);
            ScoreWeights style;
            FontInfo fi;

            FontInfo lastFi = null;
            ScoreWeights lastStyle = null;
            int lastGlyphCount = -1;

            while (index < run.length()) {
                /*
                 * Split the run as necessary.
                 */
                GlyphLookup glyph = ((ScaledFont) font).findGlyph(base, run.charAt(index));
                fi = glyph.getFont();
                codePoint = glyph.getCharCode();
                final int count = fi.getCount();
                // The first character never flushes because u is still empty. Glyph counts
                // 1,1,2,2,1 give three segments of 2, 2 and 1 code points.
                if (count != lastGlyphCount && u.getSize() > 0) {
                    final TextSegment segment = resolver.getRunSource();
                    // The finished segment takes the font and style of the last character added,
                    // not of the current one.
                    segment.init(font, lastFi, lastStyle,
                            new CodePointString(u));
                    chunks.add(segment);
                    // A new list is started rather than reusing u, which was just handed to the
                    // finished segment.
                    u = new IntList(0);
                }

                style = glyph.getStyle();
                // Add the code point.
                u.add(codePoint);
                lastFi = fi;
                lastGlyphCount = count;
                lastStyle = style;
                ++index;
            }

            /*
             * Add the last run if needed.
             */
            if (u.getSize() > 0) {
                final TextSegment segment = resolver.getRunSource();
                segment.init(font, lastFi, lastStyle,
                        new CodePointString(u));
                chunks.add(segment);
            }

        } else {
            // An empty run still yields exactly one segment in this branch.
            final TextSegment segment = resolver.getRunSource();
            segment.init(font, info, font.getTransform(), run);
            chunks.add(segment);
        }

        return chunks;
    }

}
// end TextSegment
