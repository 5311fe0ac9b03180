/*
 * Derives a plot rectangle from the chart's secondary frame and insets it to give the bounds of
 * the normal series style. The constructor passes the frame's bounds to applyBounds. applyBounds
 * centres visibleRect on the frame's vertical midpoint, with a height of scalePercent percent of
 * the frame's width, and then calls layoutRect. layoutRect rebuilds the normal, hover and select
 * styles and sets only the normal style's bounds.
 */
package com.syvinex.zmps.conversion.chart;

public final class AxisLayout
{
	public int minValue = 0;
	public int scalePercent = 100;
	/** The 3-D options of the chart (perspective, clustered, scaled, walls). */
	public int flags = 0;
	public Bounds visibleRect = null;
	public SeriesSettings normalStyle = null;
	private SeriesSettings hoverStyle = null;
	private SeriesSettings selectStyle = null;
	private ChartConverter chart;

	public AxisLayout(ChartConverter paramChartConverter)
	{
		this.chart = paramChartConverter;

		if ((this.chart.secondaryFrame != null) && (this.chart.secondaryFrame.numberFormat != null))
		{
			applyBounds(this.chart.secondaryFrame.numberFormat);

			if (this.visibleRect != null) {
				layoutRect(this.visibleRect.left, this.visibleRect.right, this.visibleRect.top, this.visibleRect.bottom);
			}

		}

	}

	private void layoutRect(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		// The inset is a fifth of the shorter side: a rect 1000 wide and 700 tall gives 140.
		int i = Math.min((paramInt2 - paramInt1) / 5, (paramInt4 - paramInt3) / 5);

		// Each call replaces all three styles with new objects built from the frame, so earlier
		// changes to them do not carry over.
		if(null != chart.secondaryFrame) {
			normalStyle = new SeriesSettings(chart.secondaryFrame);
			hoverStyle = new SeriesSettings(chart.secondaryFrame);
			selectStyle = new SeriesSettings(chart.secondaryFrame);
		}

		if (this.normalStyle == null)
			this.normalStyle = new SeriesSettings();

		if (this.normalStyle.numberFormat == null)
			this.normalStyle.numberFormat = new Bounds();

		if (this.hoverStyle == null)
			this.hoverStyle = new SeriesSettings();

		if (this.hoverStyle.numberFormat == null)
			this.hoverStyle.numberFormat = new Bounds();

		if (this.selectStyle == null)
			this.selectStyle = new SeriesSettings();

		if (this.selectStyle.numberFormat == null)
			this.selectStyle.numberFormat = new Bounds();

		// The left edge moves right and the bottom moves up by the inset; a rect of 0..1000 by
		// 100..800 gives left 140 and bottom 660.
		this.normalStyle.numberFormat.set(paramInt1 + i, paramInt2, paramInt3, paramInt4-i);
	}

	public final void applyBounds(Bounds paramDouble)
	{
		int i = paramDouble.top + (paramDouble.bottom - paramDouble.top) / 2;

		// Half the width, scaled by scalePercent; at 100 the rect is as tall as the frame is wide.
		int j = (paramDouble.right - paramDouble.left) * this.scalePercent / 200;

		this.visibleRect = new Bounds();

		int k = i - j;
		// Frame 0..1000 wide and 100..500 tall: centre 300, half-height 500, so k is -200 and
		// falls back to 100, while the bottom stays at 800.
		if (k <= 0) {
			k = paramDouble.top;
		}

		this.visibleRect.set(paramDouble.left, paramDouble.right, k, i + j);

		layoutRect(this.visibleRect.left, this.visibleRect.right, this.visibleRect.top, this.visibleRect.bottom);
	}

}
