/*
 * Interface for the metrics of one font style at one size; widths, heights and kerning all come
 * back as short values, and ascent, descent and height can also be set.
 */
package com.syvinex.zmps.conversion.postscript;

/**
 * Returns a description of a font's actual style at a particular size.
 */

public interface FontStyle {

	short getStringWidth (String text);

	boolean isWideChar (char ch);

	/**
	 * Kerning for the ordered pair, with left first and right second.
	 */
	short getKerning (char left, char right);

	void setAscent (short samples);

	short getAscent ();

	short getStringAscent (String text);

	short getCharWidth (char ch);

	void setDescent (short samples);

	short getDescent ();

	short getStringHeight (String text);

	void setHeight (short samples);

	short getHeightValue ();

	short getWeight ();

	short getXHeight ();

	short getCapHeight ();

	short getItalicWidth ();

	short[] getGlyphWidths ();

	short getMinWidth ();

	short getMaxWidth ();

}
