/*
 * Holds a font face together with two flags marking whether a shape is filled or clipped.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.postscript.FontFace;

/**
 * Common color information.
 */
public final class ShadeInfo {

    /** Font attributes. */
    public FontFace style;
    public boolean  filled;
    public boolean  clipped;

}
