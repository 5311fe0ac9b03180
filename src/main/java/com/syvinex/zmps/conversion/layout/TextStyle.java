/*
 * Holds a text run's line geometry, font, alignment, style flags and elements, tied to a page
 * context. The copy constructor binds the copy to a new page and gives it its own font, but shares
 * the from/to points and the elements vector with the source.
 */
package com.syvinex.zmps.conversion.layout;

import java.util.Vector;

public class TextStyle {
    private double leftX;
    private double topY;
    private double lineWidth;
    private double lineHeight;
    private double spacing;
    private double indent;
    public FontInfo font;
    public int alignment;
    private PointD from = new PointD(0, 0);
    private PointD to = new PointD(0, 0);
    public Vector elements;
    public int style;
    public LayoutContext page;

    public TextStyle() {
    }

    public TextStyle(TextStyle source, LayoutContext page) {
        this.page = page;
        this.leftX = source.leftX;
        this.topY = source.topY;
        this.lineWidth = source.lineWidth;
        this.lineHeight = source.lineHeight;
        this.spacing = source.spacing;
        this.indent = source.indent;
        // The font is copied, while the from/to points below are shared, so moving those points in
        // one style moves them in the other too.
        this.font = new FontInfo(source.font);
        this.alignment = source.alignment;
        this.from = source.from;
        this.to = source.to;
        this.style = source.style;
        // When the source has no elements, this field keeps its default of null.
        if (source.elements != null) {
            this.elements = source.elements;
        }

    }

    /**
     * As a non-static inner class, each NamedFont belongs to an enclosing TextStyle instance.
     */
    public final class NamedFont {
        public String label;
        public FontInfo font;
    }
}
