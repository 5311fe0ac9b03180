/*
 * Holds the margins, text formatting, rotation and fill of one chart label as public fields that
 * other code reads and writes directly. The copy constructor copies every field, so the two
 * instances share the same fill, transform and effects objects.
 */
package com.syvinex.zmps.conversion.chart;

import app.docx.drawingml.BlipFill;
import app.docx.drawingml.ShapeTransform;

public final class LabelStyle
{
	public int leftMargin;
	public int topMargin;
	public int rightMargin;
	public int bottomMargin;
	public int padding;
	public int fontSize = 9;
	public int alignment;
	public int rotation;
	public BlipFill bounds;
	/** The fill pattern: 0 none, 1 solid, 2 a fill the chart3 converter draws. */
	public int colorScheme;
	public ShapeTransform numberFormat;
	public boolean italic = false;
	public boolean wrapped = false;
	public boolean underlined = false;
	public boolean rotated = false;

	public LabelStyle()
	{
	}

	public LabelStyle(LabelStyle paramLabelItem)
	{
		// A null source returns before any copying, leaving fontSize at 9, the flags false and the
		// other fields at zero or null.
		if (paramLabelItem == null)
			return;

		this.leftMargin = paramLabelItem.leftMargin;

		this.topMargin = paramLabelItem.topMargin;

		this.rightMargin = paramLabelItem.rightMargin;

		this.bottomMargin = paramLabelItem.bottomMargin;

		this.padding = paramLabelItem.padding;
		this.fontSize = paramLabelItem.fontSize;
		this.alignment = paramLabelItem.alignment;
		this.rotation = paramLabelItem.rotation;
		this.italic = paramLabelItem.italic;
		this.wrapped = paramLabelItem.wrapped;
		this.underlined = paramLabelItem.underlined;
		this.rotated = paramLabelItem.rotated;
		this.bounds = paramLabelItem.bounds;
		this.colorScheme = paramLabelItem.colorScheme;
		this.numberFormat = paramLabelItem.numberFormat;
		this.noFill = paramLabelItem.noFill;
		this.effects = paramLabelItem.effects;
	}

	/** Set when the frame's shape properties ask for no fill (a:noFill). */
	public boolean noFill;
	/** The effects (shadow) of an XML chart part's fill. */
	public app.docx.drawingml.EffectList2 effects;
}
