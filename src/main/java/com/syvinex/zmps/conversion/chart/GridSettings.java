package com.syvinex.zmps.conversion.chart;

/**
 * Marker drawing values. The show flags default to true and size to 100, so a fresh instance
 * differs from a zeroed one.
 */
public final class GridSettings
{
  public int lineColor;
  public int fillColor;
  public int markerKind;
  public int lineColorIndex;
  public int fillColorIndex;
  public int size = 100;
  public int flags;
  public boolean showAxis = true;
  public boolean showLines = true;
  public boolean showFill = true;
  public boolean showBorder = true;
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
    this.lineColor = other.lineColor;
    this.fillColor = other.fillColor;
    this.markerKind = other.markerKind;
    this.lineColorIndex = other.lineColorIndex;
    this.fillColorIndex = other.fillColorIndex;
    this.size = other.size;
    this.flags = other.flags;
    this.showAxis = other.showAxis;
    this.showLines = other.showLines;
    this.showFill = other.showFill;
    this.showBorder = other.showBorder;
    this.inverted = other.inverted;
  }
}
