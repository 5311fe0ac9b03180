/*
 * Holds text and marker settings: block length, point index, nested grid, label, border and value
 * styles, and font and layout flags.
 */
package com.syvinex.zmps.conversion.chart;

public final class TextSettings
{
  public int blockLength = 0;
  public int pointIndex = 0;
  public GridSettings grid = null;
  public boolean hidden = false;
  public TickMark labelStyle = null;
  public LabelStyle borderStyle = null;
  public boolean italic = false;
  public ValueSettings valueStyle = null;
  public int alignment = -1;
  public boolean bold = false;
  public boolean underline = false;
  public boolean strike = false;
  public boolean wrap = false;
  public boolean autoFit = false;

  /**
   * A null source leaves every default. Each nested style is rebuilt only when the source has one,
   * so null ones stay null in the copy. drawMarkers and noFill, declared last, are copied as well.
   */
  public TextSettings(TextSettings other)
  {
    if (other == null)
      return;
    this.blockLength = other.blockLength;
    this.pointIndex = other.pointIndex;
    if (other.grid != null)
      this.grid = new GridSettings(other.grid);
    if (other.labelStyle != null)
      this.labelStyle = new TickMark(other.labelStyle);
    if (other.borderStyle != null)
      this.borderStyle = new LabelStyle(other.borderStyle);
    this.hidden = other.hidden;
    this.strike = other.strike;
    this.wrap = other.wrap;
    this.autoFit = other.autoFit;
    this.italic = other.italic;
    if (other.valueStyle != null)
      this.valueStyle = new ValueSettings(other.valueStyle);
    this.alignment = other.alignment;
    this.bold = other.bold;
    this.underline = other.underline;
    this.drawMarkers = other.drawMarkers;
    this.noFill = other.noFill;
  }

  public TextSettings()
  {
  }

  /** Set by the XML chart reader: markers are drawn, the fill is switched off. */
  public boolean drawMarkers;
  public boolean noFill;
}
