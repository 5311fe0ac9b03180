/*
 * Interface for a text run's font and rendering attributes. It covers style flags, writing
 * direction and rotation, sizes in twips, and access to the target font family and style that
 * measure its glyphs.
 */
package com.syvinex.zmps.conversion.postscript;

import com.syvinex.zmps.conversion.params.FontMetrics;
import com.syvinex.zmps.conversion.params.ParameterSet;

/**
 * Grants access to the font metrics of a text run.
 */

public interface TextStyle {

	ParameterSet getFontMetrics ();

	double textWidth (String text, boolean dup);

	boolean paintingGlyphs ();

	String getRequestedTargetFontName ();

	String getEastAsia ();

	double getRotation ();

	boolean isVerticalWriting ();

	boolean isShadow ();

	TextStyle copy ();

	boolean isItalic ();

	boolean isBold ();

	int getTextFlow ();

	double getEmboldeningFactor ();

	/**
	 * The size is in twips, a twentieth of a point, so a 12-point run gives 240; glyphWidthTwips
	 * uses the same unit.
	 */
	int getFontSizeTwips ();

	void setEmboldened (boolean paintingIntoClip);

	double SMALLCAPRATIO = 0.795;

	boolean isSlanted ();

	boolean isForceFullWidth ();

	boolean isEmboldened ();

	boolean isSymbolicFontName ();

	boolean isAsianFontName ();

	void setSlanted (boolean italic);

	void setOutline (boolean false_if_in_grid);

	/**
	 * Returns a float width in twips, while FontStyle and glyphWidth give short widths.
	 */
	float glyphWidthTwips (char ch);

	boolean isSmallcaps ();

	FontMetrics getMultiMaster ();

	FontFace getTargetFontFamily ();

	FontStyle getTargetFontStyle ();

	boolean isOutline ();

	int MORISAWA = 1;

	int NONE = 0;

	int HEISEI = 2;

	int getSpaceAfter ();

	int getItalicAngle ();
}
