package com.syvinex.zmps.conversion.postscript;

/**
 * Returns a description of the current fill rule.
 */

public interface FillRule {

	int getMiterLimit ();

	int getFillRule ();

	int getLineCap ();

	int getLineJoin ();

	boolean isClosed ();

	/**
	 * The two fill rule codes, 0 and 1, that getFillRule() values are compared with.
	 */
	int NONZEROWINDINGS = 0;

	int EVENODD = 1;

}
