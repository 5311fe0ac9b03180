package com.syvinex.zmps.conversion.layout;

/**
 * mode selects what getValue returns: 0 gives the size, 1 the color. Each setter switches mode to
 * its own value; the default mode 1 returns the color.
 */
public final class TextStyle2
{
	/** Size value */
	private int size = 13;

	/** Color value */
	private int color = 16515210;

	/** Property selector */
	private int mode = 1;

	/**
	 * Constructs a new TextStyle
	 */
	public TextStyle2()
	{
		// do nothing
	}

	/**
	 * Constructs a new TextStyle from another one, copying all properties
	 */
	private TextStyle2 (TextStyle2 style)
	{
		this.size = style.size;
		this.color = style.color;
		this.mode = style.mode;
	}

	/**
	 * Returns a copy of this TextStyle
	 */
	public final TextStyle2 copy()
	{
		// The copy includes mode, so getValue answers the same on both.
		return new TextStyle2(this);
	}

	/**
	 * Sets the size and selects it as the current value
	 */
	public final void setSize(int size)
	{
		this.size = size;
		this.mode = 0;
	}

	/**
	 * Sets the color and selects it as the current value
	 */
	public final void setColor(int color)
	{
		this.color = color;
		this.mode = 1;
	}

	/**
	 * Returns the mode of operation
	 * 
	 * @return Returns the mode.
	 */
	public final int getMode()
	{
		return mode;
	}

	/**
	 * Returns mode-specific value
	 */
	public final int getValue()
	{
		return mode == 0 ? size : color;
	}

	/**
	 * Returns the size
	 * 
	 * @return Returns the size
	 */
	public final int getSize()
	{
		return size;
	}

	/**
	 * Returns the color
	 * 
	 * @return Returns the color.
	 */
	public final int getColor()
	{
		return color;
	}
}
