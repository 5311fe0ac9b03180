package com.syvinex.zmps.conversion.params;

import com.syvinex.zmps.conversion.layout.PointD;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.postscript.TextStyle;

/**
 * Base of the outputs that the layout engine draws into: the operations that need no device of
 * their own, built on the device's path, colour and paint operations. A subclass's suppress
 * sets suppressed.
 */
public abstract class Emitter implements PostScriptOutput
{
	protected boolean suppressed;
	protected EmitterContext context = new EmitterContext ();

	public boolean outputDisabled ()
	{
		return suppressed;
	}

	public HalftoneTiles getTransp ()
	{
		return context.getTransparency ();
	}

	public void scaleMatrixInDrawShape (boolean b)
	{
		context.shapeScaling = b;
	}

	/** The width of one character in the font that properties ask for. */
	public short glyphWidth (TextStyle properties, char ch)
	{
		return (short) Math.round (properties.textWidth (String.valueOf (ch), false));
	}

	/** Fills the quadrilateral p1 .. p4 with fillColor and, for a lineWidth above 0, strokes it with lineColor. */
	public void drawQuadrilateral (PointD p1, PointD p2, PointD p3, PointD p4,
			int lineWidth, int lineColor, int fillColor)
	{
		gsave ();
		newPath ();
		moveTo ((int) Math.round (p1.x), (int) Math.round (p1.y));
		lineTo ((int) Math.round (p2.x), (int) Math.round (p2.y));
		lineTo ((int) Math.round (p3.x), (int) Math.round (p3.y));
		lineTo ((int) Math.round (p4.x), (int) Math.round (p4.y));
		closePath ();
		if (lineWidth > 0)
			gsave ();
		setRGBColor (fillColor);
		fill (65536, 0);
		if (lineWidth > 0)
		{
			grestore ();
			setLineWidth (lineWidth);
			setRGBColor (lineColor);
			stroke ();
		}
		grestore ();
	}

	/** Ends the job: what the job kept (the halftone tiles, the shape scaling) starts afresh for the next. */
	public void jobEnd ()
	{
		context = new EmitterContext ();
	}
}
