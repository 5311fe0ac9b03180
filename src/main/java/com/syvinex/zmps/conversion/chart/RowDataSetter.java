/*
 * Builds vertical column shapes for a chart converter: each value becomes a rectangle rising from
 * the plot bottom, or from the planner's labelLength baseline, and categories step rightward from
 * an origin near the plot's left edge. The constructor picks a planner by the stacked flags and
 * registers it. isReady sets the planner's scales once it reports ready. render needs those
 * scales; it chooses the shape mode and runs a percent-stacked, stacked or clustered loop. Shapes
 * are added clipped to the plot rectangle, with text styles resolved from chart-wide, series and
 * per-category settings. prepare draws ticks and axis labels, and finish aligns the result through
 * an Aligner.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.TextRun;
import com.syvinex.zmps.conversion.layout.DrawShape;

public final class RowDataSetter extends com.syvinex.zmps.conversion.chart.LayoutStrategy
{
	/**
	 * Gap per category slot, as a percentage of renderer.zScale; half of it is placed before a
	 * category's first column.
	 */
	private double gapPercent;
	/**
	 * Extra spacing between successive series in a category, as a percentage of renderer.zScale.
	 */
	private double overlapPercent;
	/**
	 * Left edge of the first category's first column, set at the start of render.
	 */
	private double originX;
	
	RowDataSetter(ChartConverter converter)
	{
		gapPercent = 0.0;
		overlapPercent = 0.0;
		originX = 0.0;
		chart = converter;
		// The planner follows the same stacked and percent-stacked split as the render branches,
		// which read its scales and per-category sums.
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
		mode = 1;
	}
	
	@Override
	final boolean isReady()
	{
		boolean ready = false;
		if ((renderer != null) && (renderer.isReady()))
		{
			// yScale divides the plot height by the steps of axis 1, its column count times its
			// major unit.
			renderer.yScale = ((chart.secondaryFrame.numberFormat.bottom - chart.secondaryFrame.numberFormat.top) / (chart.axes[1].columnCount * chart.axes[1].majorUnit));
			// When axis 0 is not reversed and maxValue exceeds 1, the width spans maxValue - 1
			// intervals; otherwise it spans maxValue whole slots. A width of 900 with maxValue 4
			// gives 300 or 225.
			if ((renderer.maxValue > 1) && (chart.axes != null) && (chart.axes[0] != null) && (!chart.axes[0].reversed)) {
				renderer.xScale = ((chart.secondaryFrame.numberFormat.right - chart.secondaryFrame.numberFormat.left) / (renderer.maxValue - 1));
			} else {
				renderer.xScale = ((chart.secondaryFrame.numberFormat.right - chart.secondaryFrame.numberFormat.left) / renderer.maxValue);
			}
			// One column's width unit is xScale shared among the series plus the gap and overlap
			// fractions; gap 100, overlap 50 and 2 series give a divisor of 1 + 0.5 + 2 = 3.5.
			renderer.zScale = (renderer.xScale / (gapPercent / 100.0D + overlapPercent * (chart.seriesCount - 1) / 100.0D + chart.seriesCount));
			renderer.apply();
			ready = true;
		}
		return ready;
	}
	
	@Override
	public final void render()
	{
		// A category's bars start half a gap into its slot: between the marks (a reversed first
		// axis) the slot starts at the frame's left, on the marks it is centred on its mark.
		if (chart.axes[0].reversed) {
			// With left 200, gap 150, zScale 40 and xScale 300: a reversed axis gives 200 + 30 =
			// 230, otherwise 230 - 150 = 80.
			originX = (chart.secondaryFrame.numberFormat.left + gapPercent / 100.0D / 2.0D * renderer.zScale);
		} else {
			originX = (chart.secondaryFrame.numberFormat.left + gapPercent / 100.0D / 2.0D * renderer.zScale - renderer.xScale / 2.0D);
		}
		if (chart.chartSpec.threeD) {
			mode = 16;
		}
		// Checked after the threeD flag, so these kinds override mode 16.
		if (chart.chartSpec.chartType == 111) {
			mode = 22;
		} else if (chart.chartSpec.chartType == 112) {
			mode = 25;
		} else if (chart.chartSpec.chartType == 113) {
			mode = 26;
		}
		if (chart.chartSpec.percentStacked && chart.chartSpec.stacked)
		{
			// Bar heights are percentages of the category total
			for (int category = 0; category < chart.currentSeries.rowIndex; category++)
			{
				// Each category's stack starts at the plot bottom, and bottom then moves up to
				// each drawn column's top.
				int bottom = chart.secondaryFrame.numberFormat.bottom;
				double total = renderer.sumAtIndex(category);
				int seriesIndex = 0;
				double stacked = 0.0D;
				while (seriesIndex < chart.seriesCount)
				{
					chart.currentSeries = chart.series.get(seriesIndex);
					double[] values = chart.currentSeries.values;
					ChartOptions options = null;
					if (chart.currentSeries.series != null) {
						options = chart.currentSeries.series.get(0);
					}
					int top;
					if (values != null)
					{
						// Category slots are sizeScale wide, and each earlier series adds one
						// column width plus the overlap share: originX 80, sizeScale 300,
						// depthScale 60, overlap 0, category 2 and series 1 give left 740 and
						// right 800.
						int left = Units.roundDouble(originX + chart.sizeScale * category + seriesIndex * (overlapPercent * renderer.zScale / 100.0D + chart.depthScale));
						int right = Units.roundDouble(left + chart.depthScale);
						// A non-positive total is replaced by the plot height and stays replaced
						// for the rest of this category.
						if (total <= 0.0D) {
							total = chart.secondaryFrame.numberFormat.bottom - chart.secondaryFrame.numberFormat.top;
						}
						double value;
						if (category < values.length) {
							value = values[category];
						} else {
							value = 0.0D;
						}
						// Height is the value as a percentage of total, times heightScale:
						// heightScale 3, value 20 and total 80 give 75, so top = bottom - 75.
						top = Units.roundDouble(bottom - chart.heightScale * value * 100.0D / total);
						int shapeTop;
						int shapeLeft;
						// Kinds 25 and 26 draw each segment from the 100% line (plot bottom minus
						// heightScale * 100). After the first series, the segment starts short of
						// right by the unstacked share of depthScale: total 80, stacked 20 and
						// depthScale 60 give right - 45.
						if ((mode != 25) && (mode != 26))
						{
							shapeLeft = left;
							shapeTop = top;
						}
						else
						{
							shapeTop = (int)(chart.secondaryFrame.numberFormat.bottom - chart.heightScale * 100.0D);
							shapeLeft = seriesIndex > 0 ? right - (int)((total - stacked) * chart.depthScale / total) : left;
						}
						DrawShape shape = createBounds(shapeLeft, right, shapeTop, bottom, chart.chartSpec);
						shape.shapeType = mode;
						if (((mode == 25) || (mode == 26) || (mode == 22)) && (shape.geometry != null)) {
							shape.geometry.guideSlot1 = ((bottom - shapeTop) / 4);
						}
						LabelStyle labelStyle = null;
						ValueSettings valueSettings = null;
						TextSettings textSettings = null;
						// Text settings are resolved in rising priority: chart-wide options, then
						// the series style, then the per-category style from getSeriesStyle. The
						// border style comes from whichever wins; value labels are used only when
						// it is italic.
						if (chart.labelOptions != null) {
							textSettings = chart.labelOptions;
						}
						if (chart.currentSeries.labelStyle != null) {
							textSettings = chart.currentSeries.labelStyle;
						}
						if (super.getSeriesStyle(category) != null) {
							textSettings = super.getSeriesStyle(category);
						}
						if (textSettings != null)
						{
							labelStyle = textSettings.borderStyle;
							if (textSettings.italic) {
								valueSettings = textSettings.valueStyle;
							}
						}
						shape.strokeStyle = chart.buildBorder(0, null, 0);
						shape.fillState = chart.createLabelStyle(stepIndex, labelStyle, category + chart.seriesCount * seriesIndex, valueSettings, shape);
						TextRun textRun = null;
						if (valueSettings != null)
						{
							Bounds labelBounds = new Bounds();
							// Label bounds use the computed column, not the bounds the shape
							// actually got.
							labelBounds.left = left;
							labelBounds.right = right;
							labelBounds.top = top;
							labelBounds.bottom = bottom;
							textRun = ChartConverter.createSeriesLabel(valueSettings, labelBounds, mode);
						}
						Log.logPrintf(2, "GOsetData: top = %d, left = %d, right = %d, bottom = %d\n", shape.getBoundTop(0), shape.getBoundLeft(0), shape.getBoundRight(0), shape.getBoundBottom(0));
						if (shape != null) {
							// Shapes are clipped to the plot rectangle as they are added.
							chart.addClippedItem(shape, chart.secondaryFrame.numberFormat, textRun);
						}
						if (options != null) {
							drawExtra(chart.currentSeries, options, category, shape, chart);
						}
						stacked += value;
						// Without threeD the next series starts at the top the shape actually got;
						// with it, the computed top is used.
						if (!chart.chartSpec.threeD) {
							top = shape.getBoundTop(0);
						}
					}
					else
					{
						// A series with no values leaves the stack height unchanged for the next
						// series.
						top = bottom;
					}
					seriesIndex++;
					bottom = top;
				}
			}
		}
		else if (chart.chartSpec.stacked)
		{
			// Running total per category, used to clip values against the axis offset
			double[] stackTotals = new double[chart.currentSeries.rowIndex];
			// stackTotals is indexed by category and filled across series, so the loop also stops
			// at its length.
			for (int category = 0; (category < chart.currentSeries.rowIndex) && (category < stackTotals.length); category++)
			{
				int bottom = chart.secondaryFrame.numberFormat.bottom;
				double total = renderer.sumAtIndex(category);
				double stacked = 0.0D;
				for (int seriesIndex = 0; seriesIndex < chart.seriesCount; seriesIndex++)
				{
					chart.currentSeries = chart.series.get(seriesIndex);
					double[] values = chart.currentSeries.values;
					ChartOptions options = null;
					if ((chart.currentSeries.series != null) && (category < chart.currentSeries.series.size())) {
						// In this branch options are chosen per category, when the series has an
						// entry for it.
						options = chart.currentSeries.series.get(category);
					}
					if (values != null)
					{
						int left = Units.roundDouble(originX + chart.sizeScale * category + seriesIndex * (overlapPercent * renderer.zScale / 100.0D + chart.depthScale));
						int right = Units.roundDouble(left + chart.depthScale);
						double value = 0.0D;
						if (category < values.length)
						{
							value = values[category];
							// Only the part of the stack above axis 1's offset is drawn. With
							// offset 10, previous total 6 and value 7, 13 - 10 = 3 is drawn; a
							// stack still below the offset after this value draws nothing. The raw
							// value is still added to the running total.
							double axisOffset = chart.axes[1].offset;
							if (stackTotals[category] - axisOffset < 0.0D)
							{
								if (stackTotals[category] + value - axisOffset < 0.0D) {
									value = 0.0D;
								} else {
									value = value + stackTotals[category] - axisOffset;
								}
							}
							stackTotals[category] += values[category];
						}
						// Column height uses the value after that clipping.
						int top = Units.roundDouble(bottom - chart.heightScale * value);
						int shapeTop;
						int shapeLeft;
						if ((mode != 25) && (mode != 26))
						{
							shapeLeft = left;
							shapeTop = top;
						}
						else
						{
							// Kinds 25 and 26 start from the full stack height heightScale *
							// total, and later series are narrowed by the unstacked share of
							// depthScale.
							shapeTop = (int)(chart.secondaryFrame.numberFormat.bottom - chart.heightScale * total);
							shapeLeft = seriesIndex > 0 ? right - (int)((total - stacked) * chart.depthScale / total) : left;
						}
						DrawShape shape = createBounds(shapeLeft, right, shapeTop, bottom, chart.chartSpec);
						shape.shapeType = mode;
						if (((mode == 25) || (mode == 26) || (mode == 22)) && (shape.geometry != null)) {
							shape.geometry.guideSlot1 = ((bottom - shapeTop) / 4);
						}
						ValueSettings valueSettings = null;
						TextSettings textSettings = null;
						if (chart.labelOptions != null) {
							textSettings = chart.labelOptions;
						}
						if (chart.currentSeries.labelStyle != null) {
							textSettings = chart.currentSeries.labelStyle;
						}
						if (super.getSeriesStyle(category) != null) {
							textSettings = super.getSeriesStyle(category);
						}
						if (textSettings != null)
						{
							LabelStyle labelStyle = textSettings.borderStyle;
							if (textSettings.italic) {
								valueSettings = textSettings.valueStyle;
							}
							// Underline hides the outline, and bold
							// skips building the fill. With no style at all, this branch builds
							// neither.
							if (!textSettings.underline) {
								shape.strokeStyle = chart.buildBorder(0, null, 0);
							} else {
								shape.strokeStyle.hidden = true;
							}
							if (!textSettings.bold) {
								shape.fillState = chart.createLabelStyle(stepIndex, labelStyle, category + chart.seriesCount * seriesIndex, valueSettings, shape);
							}
						}
						TextRun textRun = null;
						if (valueSettings != null)
						{
							Bounds labelBounds = new Bounds();
							labelBounds.left = left;
							labelBounds.right = right;
							labelBounds.top = top;
							labelBounds.bottom = bottom;
							textRun = ChartConverter.createSeriesLabel(valueSettings, labelBounds, mode);
						}
						Log.logPrintf(2, "GOsetData: top = %d, left = %d, right = %d, bottom = %d\n", shape.getBoundTop(0), shape.getBoundLeft(0), shape.getBoundRight(0), shape.getBoundBottom(0));
						if (shape != null) {
							chart.addClippedItem(shape, chart.secondaryFrame.numberFormat, textRun);
						}
						if (options != null) {
							drawExtra(chart.currentSeries, options, category, shape, chart);
						}
						// This accumulates the clipped values, which the 25/26 narrowing reads.
						stacked += value;
						if (!chart.chartSpec.threeD) {
							bottom = shape.getBoundTop(0);
						} else {
							bottom = top;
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
					// Count is the smaller of the array length and rowIndex, falling back to the
					// larger when that is not positive; the loop still stops at values.length.
					int count = Math.min(values.length, chart.currentSeries.rowIndex);
					if (count <= 0) {
						count = Math.max(values.length, chart.currentSeries.rowIndex);
					}
					for (int category = 0; (category < count) && (category < values.length); category++)
					{
						int left = Units.roundDouble(originX + chart.sizeScale * category + seriesIndex * (overlapPercent * renderer.zScale / 100.0D + chart.depthScale));
						int right = Units.roundDouble(left + chart.depthScale);
						int bottom = chart.secondaryFrame.numberFormat.bottom;
						int top = Units.roundDouble(bottom - chart.heightScale * values[category]);
						// A non-zero labelLength becomes the baseline, and a negative value then
						// hangs below it, with bottom = labelLength + heightScale times the
						// magnitude.
						if (renderer.labelLength != 0)
						{
							bottom = renderer.labelLength;
							top = renderer.labelLength - Units.roundDouble(chart.heightScale * values[category]);
						}
						if (values[category] < 0.0D)
						{
							top = renderer.labelLength;
							bottom = Units.roundDouble(top - chart.heightScale * values[category]);
						}
						// Mode 16 narrows columns to three quarters of depthScale, and kinds 22,
						// 25 and 26 narrow them to half; depthScale 60 gives 45 or 30.
						if (mode == 16) {
							right = Units.roundDouble(left + chart.depthScale * 3.0D / 4.0D);
						} else if ((mode == 25) || (mode == 26) || (mode == 22)) {
							right = Units.roundDouble(left + chart.depthScale / 2.0D);
						}
						DrawShape shape = createBounds(left, right, top, bottom, chart.chartSpec);
						shape.shapeType = mode;
						if (((mode == 25) || (mode == 26) || (mode == 22)) && (shape.geometry != null)) {
							shape.geometry.guideSlot1 = ((bottom - top) / 4);
						}
						LabelStyle labelStyle = null;
						ValueSettings valueSettings = null;
						TextSettings textSettings = null;
						if (chart.labelOptions != null) {
							textSettings = chart.labelOptions;
						}
						if (chart.currentSeries.labelStyle != null) {
							textSettings = chart.currentSeries.labelStyle;
						}
						if (super.getSeriesStyle(category) != null) {
							textSettings = super.getSeriesStyle(category);
						}
						if (textSettings != null)
						{
							labelStyle = textSettings.borderStyle;
							if (textSettings.italic) {
								valueSettings = textSettings.valueStyle;
							}
						}
						shape.strokeStyle = chart.buildBorder(0, null, 0);
						// The fill index is series-major here: category + seriesIndex * count.
						shape.fillState = chart.createLabelStyle(stepIndex, labelStyle, category + seriesIndex * count, valueSettings, shape);
						TextRun textRun = null;
						if (valueSettings != null)
						{
							Bounds labelBounds = new Bounds();
							labelBounds.left = left;
							labelBounds.right = right;
							labelBounds.top = top;
							labelBounds.bottom = bottom;
							textRun = ChartConverter.createSeriesLabel(valueSettings, labelBounds, mode);
						}
						Log.logPrintf(2, "GOsetData: top = %d, left = %d, right = %d, bottom = %d\n", shape.getBoundTop(0), shape.getBoundLeft(0), shape.getBoundRight(0), shape.getBoundBottom(0));
						if (shape != null) {
							chart.addClippedItem(shape, chart.secondaryFrame.numberFormat, textRun);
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
		// These tick and label calls take no axis index.
		seriesPainter.drawMajorTicks();
		seriesPainter.drawMinorTicks();
		seriesPainter.drawAxisLabels();
	}
	
	private static void drawExtra(SeriesData seriesData, ChartOptions options, int index, DrawShape shape, ChartConverter converter)
	{
		// Delegates to ItemDrawer.drawLabel with both trailing arguments zero.
		new ItemDrawer().drawLabel(seriesData, options, index, shape, converter, 0.0D, 0.0D);
	}
}
