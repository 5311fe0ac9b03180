package com.syvinex.zmps.conversion.params;

/**
 * What an Emitter keeps for one job besides its graphics state: the halftone tiles that
 * transparent images and shadings are masked with, made on first use, and whether a shape's
 * scaling matrix is in force while the shape draws.
 */
public class EmitterContext
{
	private HalftoneTiles transparency;
	public boolean shapeScaling;

	public final HalftoneTiles getTransparency ()
	{
		if (transparency == null)
			transparency = new HalftoneTiles ();
		return transparency;
	}
}
