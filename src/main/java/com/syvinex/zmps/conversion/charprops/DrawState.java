package com.syvinex.zmps.conversion.charprops;

import com.syvinex.zmps.conversion.layout.PointD;

//---------------------------------------------------------------
// DrawState - Tracks drawing state for the metafile graphics items
//---------------------------------------------------------------

public final class DrawState
{
    public int depth;

    private boolean dirty;
    BufferedSegment colors;
    BorderSpec borders; // Our border specifier
    Matrix2 paragraph;
    PointD topBorder; // "Saved" top and bottom border positions
    PointD bottomBorder;
    int lastRef;
    PointD pageSize;
    PointD headerSize;
    PointD gutter;
    PointD pageMargin;
    FormatRun fill;
    int version = 1;
    //----------------------------------------------------------
    // DrawState - constructor just handles initalization of data
    //----------------------------------------------------------

    public DrawState()
    {
        super();
        pageSize = new PointD(1, 1);
        headerSize = new PointD(1, 1);
        gutter = new PointD(0, 0);
        pageMargin = new PointD(0, 0);

        dirty = false;
        paragraph = new Matrix2();
        topBorder = null;
        bottomBorder = null;
        depth = 0;
        lastRef = -1;
        colors = new BufferedSegment();
        borders = new BorderSpec();
        fill = new FormatRun();
    } // END DrawState constructor

    //---------------------------------------------------
    // copy() - Copy the current drawstate for later apply
    //---------------------------------------------------

    static DrawState copy(DrawState drawState)
    {
        DrawState tmp = new DrawState();

        tmp.version = drawState.version;
        tmp.pageSize = (PointD) drawState.pageSize.copy();
        tmp.headerSize = (PointD) drawState.headerSize.copy();
        tmp.gutter = (PointD) drawState.gutter.copy();
        tmp.pageMargin = (PointD) drawState.pageMargin.copy();

        tmp.dirty = drawState.dirty;

        Matrix2 src = drawState.paragraph;
        Matrix2 tmpMatrix = new Matrix2();
        tmpMatrix.scaleX = src.scaleX;
        tmpMatrix.shearY = src.shearY;
        tmpMatrix.shearX = src.shearX;
        tmpMatrix.scaleY = src.scaleY;
        tmpMatrix.translateX = src.translateX;
        tmpMatrix.translateY = src.translateY;

        tmp.paragraph = tmpMatrix;
        tmp.depth = drawState.depth;

        tmp.topBorder = drawState.topBorder;
        tmp.bottomBorder = drawState.bottomBorder;
        tmp.lastRef = drawState.lastRef;
        tmp.borders = drawState.borders;
        tmp.colors = drawState.colors;
        tmp.fill = drawState.fill;

        return tmp;
    } // END copy()

} // END public final class DrawState
