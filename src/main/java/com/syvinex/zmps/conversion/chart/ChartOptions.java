/*
 * Holds public chart option fields with defaults, plus a copy constructor and a font setter. The
 * copy constructor copies every field from its source. It gives fill, plotArea and font new
 * objects built from the source's values, where the source's font is only used when present.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.layout.FontInfo;

/**
 * Options of a chart object
 */
public final class ChartOptions {
	public int chartKind;
	public int offsetX = 0;
	/**
	 * scale starts at 1, so an unset option is not zero, while the offsets and margins start at 0.
	 */
	public int scale = 1;
	public int offsetY = 0;
	public int height = 0;
	public int width;
	public int padding = 0;

	public int marginLeft = 0;
	public int marginTop = 0;
	public int marginRight = 0;
	/**
	 * labelIndex and seriesIndex use -1 as their unset value.
	 */
	public int labelIndex = -1;
	public int seriesIndex = -1;
    private boolean hasCustomBounds = false;
	
	public boolean showLegend = false;
	public String title = null;
	public boolean showGrid = false;
	public boolean autoScale = false;
	public boolean logScale = false;
	public boolean reversed = false;
	public String xTitle = null;
	public String yTitle = null;
	public SeriesSettings fill = null;
	Bounds plotArea = null;
	/**
	 * numberFormat starts as an empty string, not null.
	 */
	public String numberFormat = new String ();
	public int seriesCount;
	public FontInfo font = null;
	
	/** constructor */
	public ChartOptions () {}
	/** copy ctor */
	public ChartOptions (ChartOptions other) {
		// A null source leaves every field at its declared default.
		if (other != null) {
			this.chartKind   = other.chartKind;
			this.offsetX = other.offsetX;
			this.scale  = other.scale;
			this.offsetY   = other.offsetY;
			this.width   = other.width;
			this.height  = other.height;
			this.padding = other.padding;
			this.marginLeft  = other.marginLeft;
			this.marginTop   = other.marginTop;
			this.marginRight = other.marginRight;
			this.labelIndex  = other.labelIndex;
			this.hasCustomBounds   = other.hasCustomBounds;
			this.showLegend = other.showLegend;
			this.showGrid   = other.showGrid;
			this.logScale = other.logScale;
			this.autoScale  = other.autoScale;
			this.reversed  = other.reversed;
			this.xTitle   = other.xTitle;
			this.yTitle  = other.yTitle;
			// fill and plotArea always get new objects, even when the source's field is null, so
			// this object holds its own instances of both.
			this.fill = new SeriesSettings (other.fill);
			this.plotArea = new Bounds (other.plotArea);
			this.numberFormat = other.numberFormat;
			this.seriesCount = other.seriesCount;
			this.title = other.title;
			this.seriesIndex = other.seriesIndex;
			// With no source font this copy's font stays null.
			if (other.font != null) {
				this.font = new FontInfo (other.font);
			}
		}
	} // ChartOptions
	
	/**
	 * A null argument is ignored and the current font stays as it was.
	 */
	public final void setFont (FontInfo f) {
		if (f != null) {
			font = new FontInfo (f);
		}
	}
    
} // ChartOptions
