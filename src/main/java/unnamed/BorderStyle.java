/*
 * Mutable description of a border line: visibility, shadow and frame flags, indent, width, style
 * and color code, plus an optional color map that resolves a color per scale. Callers read the
 * public fields directly or use the two helpers to turn width and color into values for a given
 * scale.
 */
package unnamed;

public final class BorderStyle
{
	public boolean visible = false;
	public boolean shadow = false;
	public boolean frame = false;
	public int indent = 0;
	public byte lineWidth = 0;
	public byte lineStyle = 0;
	public byte lineColor = 0;
	public Measures.HorizontalMeasure colorMap = null;
	
    public BorderStyle()
	{		
	}
    
    /**
     * Copies every field, but builds a new HorizontalMeasure from the source's map instead of
     * sharing the reference; a null map stays null.
     */
    public BorderStyle(BorderStyle style)
    {
    	this.indent = style.indent;
    	this.lineWidth = style.lineWidth;
    	this.lineStyle = style.lineStyle;
    	this.lineColor = style.lineColor;
    	this.colorMap = (style.colorMap == null ? null : 
    		new Measures.HorizontalMeasure(style.colorMap));
    	this.visible = style.visible;
    	this.shadow = style.shadow;
    	this.frame = style.frame;
    }
    
    /**
     * Adds 0.5 to lineWidth, divides by 8 and multiplies by 20, then scales by scale/1440 and
     * truncates; lineWidth 4 at scale 600 gives 4.5/8*20 = 11.25, then 600*11.25/1440 = 4.6875, so
     * 4.
     */
    public final int toTwips(int scale)
    {
    	return (int)NumberFormats.twipsToInches(scale,
    		(lineWidth + 0.5f) / 8.0f * 20.0f);
    }
    
    /**
     * Yields 0 when no color map is set.
     */
    public final int getColor(int scale)
    {
    	return (colorMap != null ? colorMap.get(scale) : 0);
    }
}
