/*
 * Base for the per-format shape callbacks. Subclasses must parse host data, text and location
 * records, test for a picture record, report a shape type, supply default bounds and render. Every
 * other hook has a neutral default: identity index and color translation, no placeholders, no
 * master data, and every shape accepted and printable.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.FontInfo;

public abstract class ShapeHandler
{

    public ShapeHandler()
    {
    }

    abstract void parseHostData(SectorStream chunk, int i, int j, TextRun obj);

    abstract void parseText(SectorStream chunk, int i, int j, TextRun obj);

    abstract boolean hasRecord(SectorStream chunk, TextRun obj);

    abstract void parseData(SectorStream chunk, int i, int j, TextRun obj);

    abstract int getShapeType(TextRun obj);

    /**
     * The default treats every text index as valid.
     */
    int resolveIndex(int textIndex)
    {
        return textIndex;
    }

    void prepareLayout(DrawShape layout)
    {
    }

    void bindShape(TextRun shape)
    {
    }

    abstract Bounds newBounds();

    public int translateIndex(int colorIndex)
    {
        return colorIndex;
    }

    public void applyFontColor(FontInfo info)
    {
    }

    public boolean isPlaceholder()
    {
        return false;
    }

    void storeLayout(DrawShape layout)
    {
    }

    public DrawShape getLayout()
    {
        // The default returns a fresh empty DrawShape on each call rather than null.
        return new DrawShape();
    }

    public boolean needsRedraw()
    {
        return false;
    }

    public void markDirty()
    {
    }

    public boolean hasMasterData()
    {
        return false;
    }

    boolean isTitleMode()
    {
        return false;
    }

    boolean isNotesMode()
    {
        return false;
    }

    boolean acceptsShape(TextRun shape)
    {
        return true;
    }

    int getPlaceholderIndex()
    {
        return -1;
    }

    TextRun findShape(int placeholderIndex)
    {
        return null;
    }

    boolean isPrintable(TextRun shape)
    {
        return true;
    }

    abstract void renderShape(TextRun obj);

    void setLayoutFor(int placeholderIndex, DrawShape layout)
    {
    }

    DrawShape getLayoutFor(int placeholderIndex)
    {
        return null;
    }

    public void bindHostShape(TextRun shape)
    {
    }
}
