package com.syvinex.zmps.conversion.layout;

/**
 * How text flows around a floating box: a box's wrap type (1 top and bottom, 2 square, 3 none,
 * 4 tight, 5 through) with the side text may take (both, left, right, largest), or in line
 * with the text.
 */
public enum LayoutMode
{
	UNKNOWN,
	INLINE,
	TOPBOTTOM,
	BEHINDTEXT,
	INFRONTOFTEXT,
	SQUARE_WRAPBOTH,
	SQUARE_WRAPLEFT,
	SQUARE_WRAPRIGHT,
	SQUARE_WRAPLARGEST,
	TIGHT_WRAPBOTH,
	TIGHT_WRAPLEFT,
	TIGHT_WRAPRIGHT,
	TIGHT_WRAPLARGEST,
	THROUGH,
	THROUGH_WRAPBOTH,
	THROUGH_WRAPLEFT,
	THROUGH_WRAPRIGHT
}
