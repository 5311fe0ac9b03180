package com.syvinex.zmps.conversion.layout;

/**
 * The wrap polygon of a floating box, which text flows around in place of the box's rectangle. A
 * box that has one is not moved by the wrap checks.
 */
public class WrapContour
{
	/** The kind of wrap, as the box's flags test it. */
	public int type;
}
