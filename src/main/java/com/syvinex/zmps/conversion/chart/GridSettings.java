package com.syvinex.zmps.conversion.chart;

/**
 * Grid drawing values. The show flags default to true and opacity to 100, so a fresh instance
 * differs from a zeroed one.
 */
public final class GridSettings
{
  public int leftMargin;
  public int topMargin;
  public int rightMargin;
  public int bottomMargin;
  public int thickness;
  public int opacity = 100;
  public int tickLength;
  public boolean showAxis = true;
  public boolean showLines = true;
  public boolean showCaps = true;
  public boolean showTickLabels = true;
  public boolean inverted = false;

  public GridSettings()
  {
  }

  /**
   * Copies field by field. A null source keeps the defaults above rather than zeroing them.
   */
  public GridSettings(GridSettings other)
  {
    if (other == null)
      return;
    this.leftMargin = other.leftMargin;
    this.topMargin = other.topMargin;
    this.rightMargin = other.rightMargin;
    this.bottomMargin = other.bottomMargin;
    this.thickness = other.thickness;
    this.opacity = other.opacity;
    this.tickLength = other.tickLength;
    this.showAxis = other.showAxis;
    this.showLines = other.showLines;
    this.showCaps = other.showCaps;
    this.showTickLabels = other.showTickLabels;
    this.inverted = other.inverted;
  }
}
