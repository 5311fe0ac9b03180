/*
 * Interface for a named, sized font that gives style-specific metrics through getStyle.
 */
package com.syvinex.zmps.conversion.postscript;

import com.syvinex.zmps.conversion.params.FontMetrics;

/**
 * Returns an individually characterized font.
 */

public interface FontFace {

	String getName ();

	/**
	 * Takes the font package's FontMetrics, unlike the params FontMetrics imported above and
	 * returned by getMultiMaster.
	 */
	void setContext (com.syvinex.zmps.conversion.font.FontMetrics doc);

	FontMetrics getMultiMaster ();

	double getSize ();

	FontStyle getStyle (boolean bold, boolean italic);

}
