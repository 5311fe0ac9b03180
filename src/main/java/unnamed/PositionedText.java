package unnamed;

/**
 * Text at a position, with its font run, paint, stroke, transform and contents. getWidth and
 * hitTest need both the text and the run to be set.
 */
public final class PositionedText implements TextShape {

    /**
     * The x coordinate.
     */
    public float x;
    /**
     * The y coordinate.
     */
    public float y;
    /**
     * The text.
     */
    private CodePointString text;
    /**
     * The text run.
     */
    private TextStyle run;
    /**
     * The clipped.
     */
    private boolean clipped;
    /**
     * The frame.
     */
    private PathContainer frame;
    /**
     * The group.
     */
    private Paint2 element;
    /**
     * The transform.
     */
    private AffineTransform transform;
    /**
     * The stroke.
     */
    private StrokeProperties stroke;

    /**
     * Instantiates a new positioned text.
     */
    public PositionedText() {

    }

    /**
     * Instantiates a new positioned text.
     *
     * @param text source to copy
     */
    public PositionedText(final TextShape text) {

        // Every setter stores the reference it is given, so the copy shares the source's objects
        // rather than duplicating them.
        setContents(text.getContents());
        setStyle(text.getStyle());
        setTextRun(text.getTextRun());
        setTransform(text.getTransform());
        setText(text.getText());
        // translate assigns the position outright rather than adding to it, so this copies the
        // source's coordinates.
        translate(text.getX(), text.getY());
        setStroke(text.getStroke());
        setVisible(text.isVisible());
    }

    /**
     * Sets the formatted text.
     *
     * @param run the new formatted text
     */
    @Override
    public void setTextRun(final TextStyle run) {
        this.run = run;
    }

    /**
     * Return the formatted text.
     *
     * @return the font and text
     */
    @Override
    public TextStyle getTextRun() {
        return run;
    }


    /**
     * Sets the text.
     *
     * @param text the new text run
     */
    @Override
    public void setText(final CodePointString text) {
        this.text = text;
    }


    /**
     * Sets the string.
     *
     * @param text the new text
     */
    @Override
    public void setString(final String text) {
        this.text = new CodePointString(text);
    }


    /**
     * Gets the text run.
     *
     * @return the text run of codepoints
     */
    @Override
    public CodePointString getText() {
        return text;
    }


    /**
     * Moves the text.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     */
    @Override
    public void setOffset( final int x, final int y ) {
        // The int coordinates are widened to float and assigned, the same as translate.
        this.x = x;
        this.y = y;
    }

    /**
     * Moves the text.
     *
     * @param x the x coordinate
     * @param y the y coordinate
     */
    @Override
    public void translate( final float x, final float y ) {
        this.x = x;
        this.y = y;
    }

    /**
     * X.
     *
     * @return the x coordinate
     */
    @Override
    public float getX() {
        return x;
    }

    /**
     * Y.
     *
     * @return the y coordinate
     */
    @Override
    public float getY() {
        return y;
    }

    /**
     * Returns the group.
     *
     * @return the paint
     */
    @Override
    public Paint2 getStyle() {
        return element;
    }

    /**
     * Sets the group.
     *
     * @param group to set
     */
    @Override
    public void setStyle(final Paint2 group) {
        element = group;
    }


    /**
     * Returns the line stroke.
     *
     * @return the stroke of a glyph
     */
    @Override
    public StrokeProperties getStroke() {
        return stroke;
    }

    /**
     * Sets the line stroke.
     *
     * @param stroke the new stroke of a glyph
     */
    @Override
    public void setStroke(final StrokeProperties stroke) {
        this.stroke = stroke;
    }


    /**
     * Sets the transform.
     *
     * @param transform the new transform
     */
    @Override
    public void setTransform(final AffineTransform transform) {
        this.transform = transform;
    }


    /**
     * Sets the contents for this text.
     *
     * @param contents the new contents
     */
    @Override
    public void setContents(final PathContainer contents) {
        this.frame = contents;
    }


    /**
     * Gets the transform.
     *
     * @return the transform
     */
    @Override
    public AffineTransform getTransform() {
        return transform;
    }

    /**
     * Gets the contents.
     *
     * @return the contents
     */
    @Override
    public PathContainer getContents() {
        return frame;
    }

    /**
     * Checks if is visible.
     *
     * @return the visible flag
     */
    @Override
    public boolean isVisible() {
        return clipped;
    }


    /**
     * Set visible flag.
     *
     * @param visible the visible flag to set
     */
    @Override
    public void setVisible(final boolean visible) {
        clipped = visible;
    }


    /**
     * Hit test.
     * <br/>Implement {@linkplain TextShape#hitTest}.
     *
     * @return the bounds of the text, transformed by the given and own transforms
     */
    @Override
    public FloatBounds hitTest(final AffineTransform t) {

        final AffineTransform transform;
        // When both transforms exist, the given one is copied before concatenating, so the
        // caller's transform is not modified. Otherwise whichever one is present is used directly.
        if (t != null && this.transform != null) {
            transform = new AffineTransform(t);
            transform.concatenate(this.transform);
        } else transform = (t != null) ? t : this.transform;

        final FloatBounds rect = new FloatBounds();

        final float[] transformed;
        final float x, y;
        x = this.x;
        // The box runs from y minus tracking to y plus leading. For example, y=100, tracking 12
        // and leading 4 give a box from 88 to 104.
        y = this.y - run.getTracking();

        final float width = getWidth();

        float xx, yy;
        xx = this.x + width;
        yy = this.y + run.getLeading();

        final PointF pt = new PointF();

        if (transform != null) {
            // All four corners are transformed because a rotation or skew can make any corner an
            // extreme. The result encloses all four.
            transformed = transform.transformCoords(new float[]{
                    x, y, xx, y, xx, yy, x, yy});

            for (int k = 0, l = 0; k < 4; ++k, l += 2) {
                pt.set(transformed[l], transformed[l + 1]);
                rect.includePoint(pt);
            }
        } else {
            // Without a transform the box is axis aligned, so two opposite corners are enough.
            pt.set(x, y);
            rect.includePoint(pt);
            pt.set(xx, yy);
            rect.includePoint(pt);
        }
        return rect;
    }

    /**
     * Gets the width
     *
     * @return the width of the text run
     */
    @Override
    public float getWidth() {
        int codePoint;
        float width = 0.0f;
        final int length = text.length();
        // The width is the plain sum of per code point advances. Three characters with an advance
        // of 5 each give 15, and empty text gives 0.
        for (int i = 0; i < length; ++i) {
            codePoint = text.charAt(i);
            width += run.getAdvance(codePoint);
        }
        return width;
    }

}
// end PositionedText
