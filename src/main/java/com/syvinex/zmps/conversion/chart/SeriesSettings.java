/*
 * Holds label display settings for one chart series, with nested number format, font, fill and
 * value settings objects. The no-argument constructor creates all of those except valueSettings.
 * The copy constructor rebuilds each one from the source's.
 */
package com.syvinex.zmps.conversion.chart;

import app.docx.drawingml.TextListStyle;

public final class SeriesSettings
{
  public int seriesIndex;
  public boolean showLabel = true;
  public boolean showValue = false;
  public boolean showPercent = false;
  public boolean showHighlight = false;
  public int labelIndex = 0;
  public int labelOffset = 0;
  public int labelSize = 0;
  public int labelPosition = 0;
  public int labelRotation = 0;
  public boolean labelHidden = false;
  public Bounds numberFormat;
  public TickMark fontStyle;
  public LabelStyle fillStyle;
  public ValueSettings valueSettings = null;
  public TextListStyle stroke = null;

  /**
   * A null source returns early, leaving numberFormat, fontStyle and fillStyle null, because only
   * the no-argument constructor creates them.
   */
  public SeriesSettings(SeriesSettings other)
  {
    if (other == null)
      return;
    this.seriesIndex = other.seriesIndex;
    this.showLabel = other.showLabel;
    this.showValue = other.showValue;
    this.showPercent = other.showPercent;
    this.showHighlight = other.showHighlight;
    this.labelRotation = other.labelRotation;
    this.labelOffset = other.labelOffset;
    this.labelSize = other.labelSize;
    this.labelPosition = other.labelPosition;
    this.numberFormat = new Bounds(other.numberFormat);
    this.fontStyle = new TickMark(other.fontStyle);
    this.fillStyle = new LabelStyle(other.fillStyle);
    // A null valueSettings in the source still yields a ValueSettings here, one whose formatter is
    // null.
    this.valueSettings = new ValueSettings(other.valueSettings);
    // The stroke object is shared with the source, not copied.
    this.stroke = other.stroke;
    this.labelIndex = other.labelIndex;
    this.labelHidden = other.labelHidden;
  }

  public SeriesSettings()
  {
    this.numberFormat = new Bounds();
    this.fontStyle = new TickMark();
    this.fillStyle = new LabelStyle();
    this.fillStyle.alignment = 16777215;
    this.fillStyle.leftMargin = 16777215;
    this.fillStyle.rotation = 16777215;
    this.fillStyle.topMargin = 16777215;
    this.fillStyle.rightMargin = 0;
  }
}
