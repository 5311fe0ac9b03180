/*
 * Interface that receives PostScript drawing operations. Callers build paths with moveTo, lineTo,
 * curveTo and their relative forms, then stroke, fill or clip them. Graphics state is bracketed by
 * gsave/grestore, by clipSave/clipRestore, or by the named saveGS/restoreGS and
 * saveMatrix/restoreMatrix pairs. Output is framed by the docStart, pageStart, pageEnd, docEnd and
 * jobEnd calls, and the page and document calls take a DocumentHandle. Image data goes through
 * imageStart, then imageBytes chunks, then imageEnd. Fonts are resolved through matchFont or
 * lookupFont, and text is written with textOut.
 */
package com.syvinex.zmps.conversion.postscript;

import com.syvinex.zmps.conversion.params.HalftoneTiles;
import com.syvinex.zmps.conversion.layout.PointD;

/**
 * A low-level acceptor interface for PostScript graphics operations.
 */

public interface PostScriptOutput {

	//--- Coordinate transformations:

	void newPath ();

	/**
	 * Takes its operands as strings, while translate takes numbers.
	 */
	void varTranslate (String name, String value);

	void translate (double x, double y);

	void varScale (String name1, String name2);

	void scale (double rx, double ry);

	void rotate (double angle);

	void concat (double a, double b, double c, double d, double tx, double ty);

	//--- 2-D graphics:

	void setLineWidth (double w);

	void setLineCap (int a);

	void setLineJoin (int a);

	/**
	 * The dash pattern is an int array with a starting phase, as in PostScript setdash; setNoDash
	 * turns dashing off.
	 */
	void setDash (int[] sDashPat, int iPhase);

	void setNoDash ();

	void moveTo (int x, int y, boolean background);

	void lineTo (int x, int y);

	/**
	 * The relative forms offset from the current point instead of taking absolute coordinates.
	 */
	void rMoveTo (int dx, int dy);

	void rLineTo (int dx, int dy);

	void curveTo (int x1, int y1, int x2, int y2, int x3, int y3);

	void rCurveTo (int x1, int y1, int x2, int y2, int x3, int y3);

	void arct (int x1, int y1, int x2, int y2, int r);

	/**
	 * arc runs counterclockwise and arcn runs clockwise, as the PostScript operators of the same
	 * names do.
	 */
	void arc (double x, double y, double r, double a1, double a2);

	void arcn (double x, double y, double r, double a1, double a2);

	void circle (int p);

	void stroke ();

	void fill (int inColor, int i1);

	void setShadingPattern (int pattern, double scale);

	void suppress (boolean suppress);

	void drawSimpleBox (double new_xLD, double new_yLD, double new_wid, double new_ht,
		double red, int int_color, int fillStyle);

	void drawWave (int boxHeight, int wave, int add, double limit, double wave_multi);

	void closePath ();

	void clip ();

	void rectClip (double xmin, double d, double xmax, double d1);

	void rectFill (double xmin, double d, double xmax, double d1);

	void clipSave ();

	void clipRestore ();

	//--- Color support:

	void setRGBColor (int rgb);

	void restoreRGB ();

	//--- Variable support:

	void setVar (String name, double value);

	void incVar (String name, double value);

	/**
	 * The matrix is stored under a name, so restoreMatrix must be given the same name to get it
	 * back.
	 */
	void saveMatrix (String name);

	void restoreMatrix (String name);

	void saveGS (String name);

	void restoreGS (String name);

	//--- Do loops:

	void repeatLoopHead (int nt);

	void repeatLoopTail ();

	void drawLine (PointD p1, PointD p2);

	/**
	 * The closed flag chooses whether the segment's path is closed; the two-point overload has no
	 * such flag.
	 */
	void drawLine (PointD p1, PointD p2, boolean closed);

	void drawQuadrilateral (PointD p1, PointD p2, PointD p3, PointD p4,
		int lineWidth, int lineColor, int fillColor);

	void drawShading (double type2, double LW, double width, double sh1, int int_g_color,
		boolean is_trans_gradient, boolean is_gradient_TB, boolean tileType);

	HalftoneTiles getTransp ();

	void gsave ();

	void grestore ();

	/**
	 * This moveTo overload has no background flag, unlike the three-argument form.
	 */
	void moveTo (int x, int y);

	void comment (String text);

	FontFace matchFont (TextStyle properties);

	FontFace lookupFont (String name);

	/**
	 * Returns a short width, the same type as the FontStyle width methods.
	 */
	short glyphWidth (TextStyle properties, char ch);

	boolean outputDisabled ();

	int[] getSupportedImageFormats ();

	void scaleMatrixInDrawShape (boolean b);

	void loadFontProperties (FontFace fontName, TextStyle font_multiMaster);

	void shadeGeoAxial (PointD startPoint, PointD endPoint, int startColor, int endColor,
		boolean type0);

	void shadeGeoRadial (PointD centerPoint, double startRadius, double endRadius, int startColor,
		int endColor, boolean type50);

	void textOut (String line, TextStyle properties, boolean multiMaster, double letterSpace);

	void pageStart (DocumentHandle pageInfo, double documentWidth, double documentHeight);

	void pageEnd (DocumentHandle pageInfo);

	void docStart ();

	void docEnd (DocumentHandle params);

	void jobEnd ();

	/**
	 * Starts an image; the data follows with imageBytes() and is closed with imageEnd().
	 */

	void imageStart (int dataCompressionLevel, int filtersSupported, ImageFormat format,
		FillRuleSource fillRuleSource);

	/**
	 * Emits a chunk of raster data of the current image.
	 */

	void imageBytes (byte[] rasterBytes, int length);

	/**
	 * Ends the image started by the last imageStart().
	 */

	void imageEnd ();
}
