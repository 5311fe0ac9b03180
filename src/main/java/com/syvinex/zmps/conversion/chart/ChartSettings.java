/*
 * Carries the settings of one chart axis or chart part as public fields, which the chart converter
 * and LabelLayout read and write directly. The field initializers give the defaults that a fresh
 * instance starts with. The copy constructor duplicates a source field by field. It builds new
 * Bounds, TickMark, value array, font and legend objects, so the copy holds its own nested objects
 * rather than the source's. A null source keeps every default.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.layout.FontInfo;

public final class ChartSettings
{
  public int chartType;
  /**
   * A value of 1 makes LabelLayout take header-row labels straight from SeriesPainter.formatLabel
   * instead of from the series' category labels.
   */
  public int style;
  public int fontIndex = -1;
  public Bounds axisRange = new Bounds();
  public int flags;
  public TickMark titleStyle = null;
  public boolean titleVisible = false;
  public TickMark subtitleStyle = null;
  public boolean subtitleVisible = false;
  public TickMark footerStyle = null;
  public boolean footerVisible = false;
  /**
   * LabelLayout compares axisMax / majorUnit with columnCount: when they are equal and majorUnit
   * is nonzero, category m is labelled as majorUnit + m. For example, axisMax 10, majorUnit 2 and
   * columnCount 5 label the first column 2.
   */
  public double majorUnit = 0.0D;
  public double minorUnit = 0.0D;
  public double axisMin = 0.0D;
  public double axisMax = 0.0D;
  public int columnCount = 1;
  public int precision = 3;
  public int offset = 0;
  /**
   * When this is nonzero and no series label was found, LabelLayout formats a numeric category
   * label instead of falling back to the 1-based number.
   */
  public int decimals = 3;
  public int gapWidth = 50;
  public int leftPadding = 0;
  public int rightPadding = 0;
  /**
   * -1 means no format index; LabelLayout formats values through this index when it is 0 or more
   * and tries formatPattern only while it is negative.
   */
  public int formatIndex = -1;
  public String formatPattern = null;
  public int topPadding = 0;
  private int shadowOffset = 0;
  public boolean autoScale;
  public boolean autoRange;
  public int targetIndex = -1;
  public int bottomPadding = 0;
  public int angle = 0;
  public boolean visible;
  public int lineWidth = 2;
  public int markerShape = 0;
  public int startIndex = 0;
  public int endIndex = 0;
  public int step = 1;
  public boolean reversed = false;
  public boolean stacked = false;
  public boolean smooth = false;
  public int rotation = 0;
  public int dimension = 2;
  public boolean enabled = true;
  public int markerSize = 2;
  public int borderWidth = 2;
  public int highlightIndex = -1;
  /**
   * While this is set, LabelLayout ignores the series' own category label text.
   */
  public boolean showGrid = false;
  public boolean showLabels = false;
  public boolean showValues = false;
  public boolean showMarkers = false;
  public boolean showTicks = false;
  public double scale = 1.0D;
  /**
   * Per-category numbers; in LabelLayout, entry m overrides the header text of category m when
   * formatIndex or formatPattern is set, and a shorter array leaves later categories alone.
   */
  public double[] values = null;
  public FontInfo font = null;
  public ChartOptions legend = null;
  /** 0 for a category axis, 1 for a value axis. */
  public int axisType = 0;
  public boolean logScale = false;
  /** Minor tick marks: 0 none, 1 inside, 2 outside, 3 across the axis. */
  public int minorTickStyle = 0;
  /** Category labels: distance from the axis, alignment, and whether the distance is automatic. */
  public int labelOffset = 0;
  public int labelAlignment = 0;
  public boolean labelFlag = false;

  public ChartSettings()
  {
  }

  /**
   * A null source returns at once, leaving every field at its initializer default.
   */
  public ChartSettings(ChartSettings other)
  {
    if (other == null)
      return;
    this.chartType = other.chartType;
    this.style = other.style;
    this.fontIndex = other.fontIndex;
    // The range is always rebuilt from the source's rather than shared.
    this.axisRange = new Bounds(other.axisRange);
    this.flags = other.flags;
    // Each text style is copied only when the source has one; otherwise this copy's stays at its
    // null default.
    if (other.titleStyle != null)
      this.titleStyle = new TickMark(other.titleStyle);
    this.titleVisible = other.titleVisible;
    if (other.subtitleStyle != null)
      this.subtitleStyle = new TickMark(other.subtitleStyle);
    this.subtitleVisible = other.subtitleVisible;
    if (other.footerStyle != null)
      this.footerStyle = new TickMark(other.footerStyle);
    this.majorUnit = other.majorUnit;
    this.minorUnit = other.minorUnit;
    this.axisMin = other.axisMin;
    this.axisMax = other.axisMax;
    this.columnCount = other.columnCount;
    this.precision = other.precision;
    this.offset = other.offset;
    this.decimals = other.decimals;
    this.gapWidth = other.gapWidth;
    this.leftPadding = other.leftPadding;
    this.rightPadding = other.rightPadding;
    this.formatIndex = other.formatIndex;
    this.formatPattern = other.formatPattern;
    this.topPadding = other.topPadding;
    this.shadowOffset = other.shadowOffset;
    this.autoScale = other.autoScale;
    this.autoRange = other.autoRange;
    this.targetIndex = other.targetIndex;
    this.bottomPadding = other.bottomPadding;
    this.angle = other.angle;
    this.visible = other.visible;
    this.lineWidth = other.lineWidth;
    this.markerShape = other.markerShape;
    this.startIndex = other.startIndex;
    this.endIndex = other.endIndex;
    this.step = other.step;
    this.reversed = other.reversed;
    this.stacked = other.stacked;
    this.smooth = other.smooth;
    this.rotation = other.rotation;
    this.dimension = other.dimension;
    this.enabled = other.enabled;
    this.markerSize = other.markerSize;
    this.borderWidth = other.borderWidth;
    this.highlightIndex = other.highlightIndex;
    this.showGrid = other.showGrid;
    this.showLabels = other.showLabels;
    this.showValues = other.showValues;
    this.showMarkers = other.showMarkers;
    this.footerVisible = other.footerVisible;
    this.showTicks = other.showTicks;
    this.scale = other.scale;
    this.axisType = other.axisType;
    this.logScale = other.logScale;
    this.minorTickStyle = other.minorTickStyle;
    this.labelOffset = other.labelOffset;
    this.labelAlignment = other.labelAlignment;
    this.labelFlag = other.labelFlag;
    this.deleted = other.deleted;
    this.logBase = other.logBase;
    this.defaultLine = other.defaultLine;
    // Cloning the array keeps later writes into one object's values from showing in the other's.
    if (other.values == null)
    {
      this.values = null;
    }
    else
    {
      this.values = new double[other.values.length];
      System.arraycopy(other.values, 0, this.values, 0, other.values.length);
    }
    // Both setters ignore null, so a null font or legend in the source leaves this copy's field
    // null.
    setFont(other.font);
    setLegend(other.legend);
  }

  /**
   * Stores a copy, not the caller's object. Null is ignored rather than clearing a font already
   * set.
   */
  public final void setFont(FontInfo fontInfo)
  {
    if (fontInfo != null)
      this.font = new FontInfo(fontInfo);
  }

  /**
   * Works like setFont: a new ChartOptions is built from the argument, and null keeps whatever
   * legend is already set.
   */
  public final void setLegend(ChartOptions options)
  {
    if (options != null)
      this.legend = new ChartOptions(options);
  }

  /** Set by the XML chart reader: the axis is deleted, its log base, and no line of its own was given. */
  public boolean deleted;
  public double logBase;
  public boolean defaultLine;
}
