/*
 * Holds per-node style values: lock and visibility flags starting false, and two colours, indent
 * and spacing starting at -1; the copy constructor duplicates all six fields. Both colour setters
 * store the value with its lowest and third bytes exchanged.
 */
package com.syvinex.zmps.conversion.layout;

/**
 * Style values for layout: lock state, colours, indent and spacing.
 */
public final class LayoutStyle 
{
	private boolean locked = false;
	private int color = -1;  
	private int shadowColor = -1; 
	private boolean visible = false;
	private int indent = -1;
	private int spacing = -1;

	public LayoutStyle() 
	{
	}
	
	public LayoutStyle(LayoutStyle other) 
	{
		locked = other.locked;
		color = other.color;
		shadowColor = other.shadowColor;
		visible = other.visible;
		indent = other.indent;
		spacing = other.spacing;
	}

	public final boolean getLocked() 
	{
		return locked;
	}
	
	public final void setLocked(boolean value) 
	{
		locked = value;
	}

	public final int getColor() 
	{
		return color;
	}
	
	public final void setColor(int value) 
	{
		// Example: 0x11223344 becomes 0x11443322; the masks discard bits the shifts carry into
		// other bytes, sign bits from >> included.
		color = (0xFF000000 & value) | (0x00FF0000 & (value << 16)) | (0x0000FF00 & value) | (0x000000FF & (value >> 16)); // Swap red and blue
	}

	public final int getShadowColor() 
	{
		return shadowColor;
	}
	
	public final void setShadowColor(int value) 
	{
		shadowColor = value;
		shadowColor = (0xFF000000 & value) | (0x00FF0000 & (value << 16)) | (0x0000FF00 & value) | (0x000000FF & (value >> 16)); // Swap red and blue
	}

	public final boolean isVisible() 
	{
		return visible;
	}
	
	public final int getIndent() 
	{
		return indent;
	}
	
	public final void setIndent(int value) 
	{
		indent = value;
	}

	public final int getSpacing() 
	{
		return spacing;
	}

	public final void setSpacing(int value) 
	{
		spacing = value;
	}
}
