/*
 * Builds horizontal bar shapes for a chart converter: each value becomes a rectangle that grows
 * rightward from the plot's left edge, and categories step upward from near the plot bottom. The
 * constructor picks a planner from the stacked and percent-stacked flags and registers it with the
 * converter. isReady waits for that planner, then sets its x, y and per-bar (z) scales from the
 * plot rectangle and calls apply. render reads zScale, so it depends on isReady having returned
 * true. render chooses the shape mode and runs one of three loops (percent-stacked, stacked or
 * clustered), each building shapes through createBounds, styling them and adding them, with
 * optional value labels, to the converter.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.TextRun;
import com.syvinex.zmps.conversion.layout.DrawShape;

public final class ColumnDataSetter extends com.syvinex.zmps.conversion.chart.LayoutStrategy
{
	/**
	 * Gap per category slot, as a percentage of renderer.zScale; isReady adds it to the bar count
	 * when dividing the available length, and render places half of it below the first category.
	 */
	private double gapPercent;
	/**
	 * Extra spacing between successive series in a category, as a percentage of renderer.zScale;
	 * isReady counts it once for each series after the first.
	 */
	private double overlapPercent;
	/**
	 * Position of the first category's lowest bar, set at the start of render and shared by all
	 * three loops.
	 */
	private double originY;
	
	ColumnDataSetter(ChartConverter converter)
	{
		gapPercent = 0.0;
		overlapPercent = 0.0;
		originY = 0.0;
		chart = converter;
		// The planner picked here must match the render branch for the same percentStacked/stacked flags,
		// because isReady and render both read its scales.
		if (chart.chartSpec.percentStacked && chart.chartSpec.stacked) {
			renderer = new AutoAxisScale(chart);
		} else if (chart.chartSpec.stacked) {
			renderer = new ClusterPlanner(chart);
		} else {
			renderer = new BarSeriesPlanner(chart);
		}
		chart.setUnitHandler(renderer);
		gapPercent = converter.labelStyle;
		overlapPercent = converter.stackIndex;
		// Mode 1 is the default shape kind; render may replace it with 16, 22, 25 or 26.
		mode = 1;
	}
	
	@Override
	final boolean isReady()
	{
		boolean ready = false;
		if ((renderer != null) && (renderer.isReady()))
		{
			// These scales are computed only once the planner reports ready, since this line
			// divides by its maxValue; when it is not ready, no scale is touched and false is
			// returned.
			renderer.yScale = ((chart.secondaryFrame.numberFormat.bottom - chart.secondaryFrame.numberFormat.top) / renderer.maxValue);
			// xScale divides the plot width by the number of steps on axis 1, its column count
			// times its major unit.
			renderer.xScale = ((chart.secondaryFrame.numberFormat.right - chart.secondaryFrame.numberFormat.left) / (chart.axes[1].columnCount * chart.axes[1].majorUnit));
			// zScale is the thickness unit of one bar: yScale divided by the bar count plus the
			// gap and overlap fractions. With gap 150, overlap 0 and 3 series the divisor is 1.5 +
			// 0 + 3 = 4.5.
			renderer.zScale = (renderer.yScale / (gapPercent / 100.0D + overlapPercent * (chart.seriesCount - 1) / 100.0D + chart.seriesCount));
			renderer.apply();
			ready = true;
		}
		return ready;
	}
	
	@Override
	public final void render()
	{
		// Half a gap above the plot bottom: with gap 150 and zScale 20 this is bottom - 0.75 * 20
		// = bottom - 15. It needs the zScale that isReady set.
		originY = (chart.secondaryFrame.numberFormat.bottom - gapPercent / 100.0D / 2.0D * renderer.zScale);
		if (chart.chartSpec.threeD) {
			mode = 16;
		}
		// These kinds are checked after the threeD flag, so they override mode 16.
		if (chart.chartSpec.chartType == 111) {
			mode = 22;
		} else if (chart.chartSpec.chartType == 112) {
			mode = 25;
		} else if (chart.chartSpec.chartType == 113) {
			mode = 26;
		}
		if (chart.chartSpec.percentStacked && chart.chartSpec.stacked)
		{
			// Bar lengths are percentages of the category total
			for (int category = 0; category < chart.currentSeries.rowIndex; category++)
			{
				// Each category row starts again at the plot's left edge, and its series then
				// extend it rightward.
				int left = chart.secondaryFrame.numberFormat.left;
				// Per-category total from the planner; each bar's percentage is taken against it.
				double total = renderer.sumAtIndex(category);
				for (int seriesIndex = 0; seriesIndex < chart.seriesCount; seriesIndex++)
				{
					chart.currentSeries = chart.series.get(seriesIndex);
					double[] values = chart.currentSeries.values;
					ChartOptions options = null;
					if (chart.currentSeries.series != null) {
						// Only the first entry of the series' option list is used, for every
						// category.
						options = chart.currentSeries.series.get(0);
					}
					if (values != null)
					{
						new DrawShape();
						double scaleX = chart.sizeScale;
						// A non-positive total falls back to the plot height so the division stays
						// defined, and the fallback holds for the remaining series of this
						// category.
						if (total <= 0.0D) {
							total = chart.secondaryFrame.numberFormat.bottom - chart.secondaryFrame.numberFormat.top;
						}
						double value;
						// A series shorter than the category count contributes a zero-length bar
						// instead of reading past its array.
						if (category < values.length) {
							value = values[category];
						} else {
							value = 0.0D;
						}
						// Bar length is the value as a percentage of total, scaled by sizeScale
						// and floored: value 25, total 100 and sizeScale 2 give floor(50) = 50, so
						// right = left + 50.
						int right = Units.roundDouble(Math.floor(value * scaleX * 100.0D / total) + left);
						// Categories step up by heightScale, and each series within one steps up
						// by its thickness plus the overlap share, so series 1 of category 0 sits
						// depthScale + overlap * zScale / 100 above originY.
						int bottom = Units.roundDouble(originY - chart.heightScale * category - seriesIndex * (overlapPercent * renderer.zScale / 100.0D + chart.depthScale));
						int top = Units.roundDouble(bottom - chart.depthScale);
						DrawShape shape = createBounds(left, right, top, bottom, chart.chartSpec);
						shape.shapeType = mode;
						// The three special kinds get a fixed rotation and their first guide set
						// to a quarter of the bar thickness, by integer division (thickness 30
						// gives 7).
						if ((mode == 25) || (mode == 26) || (mode == 22))
						{
							shape.rotation = 5898240;
							if (shape.geometry != null) {
								shape.geometry.guideSlot1 = ((bottom - top) / 4);
							}
						}
						LabelStyle labelStyle = null;
						ValueSettings valueSettings = null;
						// A series-wide style wins when its italic flag is set. Otherwise a
						// per-category entry is used only if one exists for this index and is
						// itself italic. With neither, valueSettings stays null and no label text
						// is built.
						if (chart.currentSeries.labelStyle.italic)
						{
							labelStyle = chart.currentSeries.labelStyle.borderStyle;
							valueSettings = chart.currentSeries.labelStyle.valueStyle;
						}
						else if ((chart.currentSeries.labelStyles != null) && (chart.currentSeries.labelStyles.size() > category))
						{
							TextSettings textSettings = new TextSettings(chart.currentSeries.labelStyles.get(category));
							if (textSettings.italic)
							{
								labelStyle = textSettings.borderStyle;
								valueSettings = textSettings.valueStyle;
							}
						}
						shape.strokeStyle = chart.buildBorder(0, null, 0);
						// Style index is category plus a block per series: with 4 series, series 1
						// category 2 gets 2 + 4 = 6.
						shape.fillState = chart.createLabelStyle(stepIndex, labelStyle, category + chart.seriesCount * seriesIndex, valueSettings, shape);
						Log.logPrintf(2, "GOsetData: top = %d, left = %d, right = %d, bottom = %d\n", shape.getBoundTop(0), shape.getBoundLeft(0), shape.getBoundRight(0), shape.getBoundBottom(0));
						TextRun textRun = null;
						if (valueSettings != null)
						{
							// Label bounds come from the shape that createBounds produced, not
							// from the computed coordinates.
							Bounds labelBounds = new Bounds();
							labelBounds.left = shape.getBoundLeft(0);
							labelBounds.right = shape.getBoundRight(0);
							labelBounds.top = shape.getBoundTop(0);
							labelBounds.bottom = shape.getBoundBottom(0);
							textRun = ChartConverter.createSeriesLabel(valueSettings, labelBounds, mode);
						}
						if (shape != null) {
							chart.addItem(shape, textRun);
						}
						if (options != null) {
							drawExtra(chart.currentSeries, options, category, shape, chart);
						}
						// The next series starts where this one ended. With the threeD flag this is
						// the computed right; without it, the right that createBounds actually
						// produced.
						if (chart.chartSpec.threeD) {
							left = right;
						} else {
							left = shape.getBoundRight(0);
						}
					}
				}
			}
		}
		else if (chart.chartSpec.stacked)
		{
			for (int category = 0; category < chart.currentSeries.rowIndex; category++)
			{
				int left = chart.secondaryFrame.numberFormat.left;
				// Stacked bars use the raw total only for the 25/26 start below; lengths are
				// sizeScale * value with no percentage scaling.
				double total = renderer.sumAtIndex(category);
				double stacked = 0.0D;
				for (int seriesIndex = 0; seriesIndex < chart.seriesCount; seriesIndex++)
				{
					chart.currentSeries = chart.series.get(seriesIndex);
					double[] values = chart.currentSeries.values;
					ChartOptions options = null;
					if (chart.currentSeries.series != null) {
						options = chart.currentSeries.series.get(0);
					}
					if (values != null)
					{
						new DrawShape();
						double value;
						if (category < values.length) {
							value = values[category];
						} else {
							value = 0.0D;
						}
						int right = Units.roundDouble(left + chart.sizeScale * value);
						int bottom = Units.roundDouble(originY - chart.heightScale * category - seriesIndex * (overlapPercent * renderer.zScale / 100.0D + chart.depthScale));
						int top = Units.roundDouble(bottom - chart.depthScale);
						// For kinds 25 and 26 the start moves: it is heightScale * total past the
						// plot left for the first series, and for later series it falls short of
						// right by half the unstacked share of depthScale. Total 10, stacked 4 and
						// depthScale 20 give left = right - 6.
						if ((mode == 25) || (mode == 26))
						{
							left = (int)(chart.secondaryFrame.numberFormat.left + chart.heightScale * total);
							if (seriesIndex > 0) {
								left = right - (int)((total - stacked) * chart.depthScale / 2.0D / total);
							}
						}
						DrawShape shape = createBounds(left, right, top, bottom, chart.chartSpec);
						shape.shapeType = mode;
						if ((mode == 25) || (mode == 26) || (mode == 22))
						{
							shape.rotation = 5898240;
							if (shape.geometry != null) {
								shape.geometry.guideSlot1 = ((bottom - top) / 4);
							}
						}
						LabelStyle labelStyle = null;
						ValueSettings valueSettings = null;
						if (chart.currentSeries.labelStyle.italic)
						{
							labelStyle = chart.currentSeries.labelStyle.borderStyle;
							valueSettings = chart.currentSeries.labelStyle.valueStyle;
						}
						else if ((chart.currentSeries.labelStyles != null) && (chart.currentSeries.labelStyles.size() > category))
						{
							TextSettings textSettings = new TextSettings(chart.currentSeries.labelStyles.get(category));
							if (textSettings.italic)
							{
								labelStyle = textSettings.borderStyle;
								valueSettings = textSettings.valueStyle;
							}
						}
						shape.strokeStyle = chart.buildBorder(0, null, 0);
						shape.fillState = chart.createLabelStyle(stepIndex, labelStyle, category + chart.seriesCount * seriesIndex, valueSettings, shape);
						Log.logPrintf(2, "GOsetData: top = %d, left = %d, right = %d, bottom = %d\n", shape.getBoundTop(0), shape.getBoundLeft(0), shape.getBoundRight(0), shape.getBoundBottom(0));
						TextRun textRun = null;
						if (valueSettings != null)
						{
							Bounds labelBounds = new Bounds();
							labelBounds.left = shape.getBoundLeft(0);
							labelBounds.right = shape.getBoundRight(0);
							labelBounds.top = shape.getBoundTop(0);
							labelBounds.bottom = shape.getBoundBottom(0);
							textRun = ChartConverter.createSeriesLabel(valueSettings, labelBounds, mode);
						}
						if (shape != null) {
							chart.addItem(shape, textRun);
						}
						if (options != null) {
							drawExtra(chart.currentSeries, options, category, shape, chart);
						}
						// Sum of the values already drawn in this category, read by the 25/26
						// start above.
						stacked += value;
						if (!chart.chartSpec.threeD) {
							left = shape.getBoundRight(0);
						} else {
							left = right;
						}
					}
				}
			}
		}
		else
		{
			for (int seriesIndex = 0; seriesIndex < chart.seriesCount; seriesIndex++)
			{
				chart.currentSeries = chart.series.get(seriesIndex);
				double[] values = chart.currentSeries.values;
				ChartOptions options = null;
				if (chart.currentSeries.series != null) {
					options = chart.currentSeries.series.get(0);
				}
				if (values != null)
				{
					// Count is the smaller of the array length and rowIndex, but the larger if
					// that is zero; the loop still stops at values.length. A 5-value series with
					// rowIndex 0 gives count 5.
					int count = Math.min(values.length, chart.currentSeries.rowIndex);
					if (count == 0) {
						count = Math.max(values.length, chart.currentSeries.rowIndex);
					}
					for (int category = 0; (category < count) && (category < values.length); category++)
					{
						new DrawShape();
						// Every clustered bar starts at the plot left, so the bars of one category
						// are separated only vertically.
						int left = chart.secondaryFrame.numberFormat.left;
						int right = Units.roundDouble(left + chart.sizeScale * values[category]);
						int bottom = Units.roundDouble(originY - chart.heightScale * category - seriesIndex * (overlapPercent * renderer.zScale / 100.0D + chart.depthScale));
						int top = Units.roundDouble(bottom - chart.depthScale);
						// A non-zero labelLength from the planner replaces the vertical extent:
						// bottom becomes labelLength and top lies heightScale * value above it.
						if (renderer.labelLength != 0)
						{
							bottom = renderer.labelLength;
							top = renderer.labelLength - Units.roundDouble(chart.heightScale * values[category]);
						}
						// A negative value flips the extent, so top stays at labelLength and
						// bottom moves down by heightScale times the magnitude, keeping top above
						// bottom.
						if (values[category] < 0.0D)
						{
							top = renderer.labelLength;
							bottom = Units.roundDouble(top - chart.heightScale * values[category]);
						}
						// With the threeD flag the bar moves down by a quarter of heightScale and
						// takes depthScale as its thickness, overriding the extent set above.
						if (chart.chartSpec.threeD)
						{
							bottom = Units.roundDouble(bottom + chart.heightScale / 4.0D);
							top = Units.roundDouble(bottom - chart.depthScale);
						}
						DrawShape shape = createBounds(left, right, top, bottom, chart.chartSpec);
						if ((mode == 25) || (mode == 26) || (mode == 22))
						{
							shape.rotation = 5898240;
							if (shape.geometry != null) {
								shape.geometry.guideSlot1 = ((bottom - top) / 4);
							}
						}
						shape.shapeType = mode;
						LabelStyle labelStyle = null;
						ValueSettings valueSettings = null;
						if (chart.currentSeries.labelStyle.italic)
						{
							labelStyle = chart.currentSeries.labelStyle.borderStyle;
							valueSettings = chart.currentSeries.labelStyle.valueStyle;
						}
						else if ((chart.currentSeries.labelStyles != null) && (chart.currentSeries.labelStyles.size() > category))
						{
							TextSettings textSettings = new TextSettings(chart.currentSeries.labelStyles.get(category));
							if (textSettings.italic)
							{
								labelStyle = textSettings.borderStyle;
								valueSettings = textSettings.valueStyle;
							}
						}
						shape.strokeStyle = chart.buildBorder(0, null, 0);
						// Here the style index is series-major: with count 4, series 2 category 1
						// gives 2 * 4 + 1 = 9.
						shape.fillState = chart.createLabelStyle(stepIndex, labelStyle, seriesIndex * count + category, valueSettings, shape);
						Log.logPrintf(2, "GOsetData: top = %d, left = %d, right = %d, bottom = %d\n", shape.getBoundTop(0), shape.getBoundLeft(0), shape.getBoundRight(0), shape.getBoundBottom(0));
						TextRun textRun = null;
						if (valueSettings != null)
						{
							Bounds labelBounds = new Bounds();
							labelBounds.left = shape.getBoundLeft(0);
							labelBounds.right = shape.getBoundRight(0);
							labelBounds.top = shape.getBoundTop(0);
							labelBounds.bottom = shape.getBoundBottom(0);
							textRun = ChartConverter.createSeriesLabel(valueSettings, labelBounds, mode);
						}
						if (shape != null) {
							chart.addItem(shape, textRun);
						}
						if (options != null) {
							drawExtra(chart.currentSeries, options, category, shape, chart);
						}
					}
				}
			}
		}
	}
	
	@Override
	public final void finish()
	{
		new Aligner(chart).align(chart);
	}
	
	@Override
	public final void prepare()
	{
		SeriesPainter seriesPainter = new SeriesPainter(chart);
		// Horizontal calls are passed 1 and vertical calls 0, matching isReady, where axes[1] is
		// divided across the plot width.
		seriesPainter.drawHorizontalMajorTicks(1);
		seriesPainter.drawVerticalMajorTicks(0);
		seriesPainter.drawHorizontalMinorTicks(1);
		seriesPainter.drawVerticalMinorTicks(0);
		seriesPainter.drawHorizontalLabels(1);
		seriesPainter.drawVerticalLabels(0);
	}
	
	private static void drawExtra(SeriesData seriesData, ChartOptions options, int index, DrawShape shape, ChartConverter converter)
	{
		// Delegates to ItemDrawer.drawLabel with both trailing arguments zero.
		new ItemDrawer().drawLabel(seriesData, options, index, shape, converter, 0.0D, 0.0D);
	}
}
