package com.syvinex.zmps.conversion.chart3;

import com.syvinex.zmps.conversion.layout.DrawShape;

//============================================================================
public final class TableStyleHolder
{
public int index;
public DrawShape layout;

//----------------------------------------------------------------------------
TableStyleHolder()
{
// -1 means no index has been assigned yet.
this.index = -1;
this.layout = new DrawShape();
}

/** The text colour from the shape style's fontRef; -1 when the style gives none. */
public int textColor = -1;
}
