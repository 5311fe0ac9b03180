/*
 * Holds the graphics state used while metafile records are played back: coordinate mapping,
 * transform, clipping, pen, colors and fill. copy() takes a snapshot of it so that a saved state
 * can be applied later.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.zmps.conversion.layout.PointD;

//---------------------------------------------------------------
// DrawState - Tracks drawing state for the metafile graphics items
//---------------------------------------------------------------

public final class DrawState
{
    public int polyFillMode;

    private boolean dirty;
    BufferedSegment colors;
    BorderSpec penStyle;
    Matrix2 transform;
    PointD clipTopLeft;
    PointD clipBottomRight;
    int clipRegion;
    PointD windowExt;
    PointD viewportExt;
    PointD windowOrg;
    PointD viewportOrg;
    FormatRun fill;
    int mapMode = 1;
    //----------------------------------------------------------
    // DrawState - constructor just handles initalization of data
    //----------------------------------------------------------

    public DrawState()
    {
        super();
        // With map mode 1, extents of 1,1 and origins of 0,0, a window coordinate maps one-to-one
        // onto the viewport until records change these values.
        windowExt = new PointD(1, 1);
        viewportExt = new PointD(1, 1);
        windowOrg = new PointD(0, 0);
        viewportOrg = new PointD(0, 0);

        dirty = false;
        transform = new Matrix2();
        clipTopLeft = null;
        clipBottomRight = null;
        polyFillMode = 0;
        // -1 is the unset clip region, and the clip corners start as null.
        clipRegion = -1;
        colors = new BufferedSegment();
        penStyle = new BorderSpec();
        fill = new FormatRun();
    } // END DrawState constructor

    //---------------------------------------------------
    // copy() - Copy the current drawstate for later apply
    //---------------------------------------------------

    static DrawState copy(DrawState drawState)
    {
        // The new instance builds its own default objects, and most of them are replaced below.
        DrawState tmp = new DrawState();

        tmp.mapMode = drawState.mapMode;
        tmp.windowExt = (PointD) drawState.windowExt.copy();
        tmp.viewportExt = (PointD) drawState.viewportExt.copy();
        tmp.windowOrg = (PointD) drawState.windowOrg.copy();
        tmp.viewportOrg = (PointD) drawState.viewportOrg.copy();

        tmp.dirty = drawState.dirty;

        // The transform is copied field by field into a new Matrix2, so changing the copy's matrix
        // leaves the source untouched.
        Matrix2 src = drawState.transform;
        Matrix2 tmpMatrix = new Matrix2();
        tmpMatrix.scaleX = src.scaleX;
        tmpMatrix.shearY = src.shearY;
        tmpMatrix.shearX = src.shearX;
        tmpMatrix.scaleY = src.scaleY;
        tmpMatrix.translateX = src.translateX;
        tmpMatrix.translateY = src.translateY;

        tmp.transform = tmpMatrix;
        tmp.polyFillMode = drawState.polyFillMode;

        // The clip corners, pen, colors and fill are shared by reference, so changing those
        // objects through the copy also changes the source.
        tmp.clipTopLeft = drawState.clipTopLeft;
        tmp.clipBottomRight = drawState.clipBottomRight;
        tmp.clipRegion = drawState.clipRegion;
        tmp.penStyle = drawState.penStyle;
        tmp.colors = drawState.colors;
        tmp.fill = drawState.fill;

        return tmp;
    } // END copy()

} // END public final class DrawState
