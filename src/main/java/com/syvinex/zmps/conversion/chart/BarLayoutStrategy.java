/*
 * Lays out a bar-type chart as one filled outline per series. The constructor picks an axis
 * planner from the stacked and percentStacked flags and registers it with the chart. isReady turns
 * the planner's axis settings into pixel scales, and prepare draws ticks and axis labels. render
 * builds each series outline through createBarPath and hands it to the chart with an optional
 * value label, and finish aligns the result. render and createBarPath share the chart's
 * currentSeries and the cursorX field.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.charprops.TextRun;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.GuideLayout;

public final class BarLayoutStrategy extends LayoutStrategy {
	/**
	 * Running x position of the current point while createBarPath walks a series; it is reset on
	 * every call, so it carries nothing from one series to the next.
	 */
	private double cursorX;

	BarLayoutStrategy(ChartConverter chart) {
		this.chart = chart;
		// Percent stacking counts only when stacked is also set; percentStacked alone falls
		// through to the plain per-series planner.
		if (this.chart.chartSpec.percentStacked && this.chart.chartSpec.stacked) {
			renderer = new AutoAxisScale(chart);
		} else {
			if (this.chart.chartSpec.stacked)
				renderer = new ClusterPlanner(chart);
			else
				renderer = new BarSeriesPlanner(chart);
		}
		this.chart.setUnitHandler(renderer);
		mode = 0;
	}

	@Override
	final boolean isReady() {
		boolean result;

		result = false;
		if (renderer != null) {
			// Scales are set only once the planner reports its axis settings ready; otherwise this
			// returns false and nothing is applied.
			if (renderer.isReady()) {
				// Pixels per value unit: plot height divided by the value axis span, which is
				// columnCount steps of majorUnit each.
				renderer.yScale = (chart.secondaryFrame.numberFormat.bottom - chart.secondaryFrame.numberFormat.top)
						/ (chart.axes[1].columnCount * chart.axes[1].majorUnit);
				// With more than one category on an unreversed axis, the first and last categories
				// sit on the plot edges, so the width splits into maxValue - 1 gaps: width 400 and
				// maxValue 5 give 100 per category, while a reversed axis gives 400 / 5 = 80.
				if (renderer.maxValue > 1 && chart.axes != null && chart.axes[0] != null
						&& !chart.axes[0].reversed)
					renderer.xScale = (double) (chart.secondaryFrame.numberFormat.right - chart.secondaryFrame.numberFormat.left)
							/ (renderer.maxValue - 1);
				else
					renderer.xScale = (double) (chart.secondaryFrame.numberFormat.right - chart.secondaryFrame.numberFormat.left)
							/ (renderer.maxValue);

				// Each category step is shared by all series plus one gap, so 100 pixels with 3
				// series give 25 per series.
				renderer.zScale = renderer.xScale / (chart.seriesCount + 1);
				renderer.apply();
				result = true;
			}
		}
		return result;
	}

	@Override
	public final void finish() {
		new Aligner(chart).align(chart);
	}

	@Override
	public final void prepare() {
		SeriesPainter painter;

		painter = new SeriesPainter(chart);
		painter.drawMajorTicks();
		painter.drawMinorTicks();
		painter.drawAxisLabels();
	}

	@Override
	public final void render() {
		if (chart.chartSpec.percentStacked && chart.chartSpec.stacked) {
			double[] summary, sum, ratio;
			DrawShape item;

			// These arrays are sized for the longest series.
			int rows = maxSampleCount();
			summary = new double[rows];
			sum = new double[rows];
			ratio = new double[rows];
			for (int j = 0; j < rows; j++) {
				// sum keeps each category's total, while summary is the running total still to
				// draw and shrinks as series are used, so ratio starts at 100 for every category.
				sum[j] = renderer.sumAtIndex(j);
				summary[j] = renderer.sumAtIndex(j);
				ratio[j] = summary[j] * 100.00 / sum[j];
			}
			for (int cs = 0; cs < chart.seriesCount; cs++) {

				// Series are drawn from last to first, each at the cumulative level of itself and
				// all earlier series.
				chart.currentSeries = chart.series.get(chart.seriesCount - cs - 1);
				double[] values = chart.currentSeries.values;
				item = createBarPath(ratio, cs);
				TextRun label = null;
				// A value label is made only when the series' labelStyle has italic set; its box
				// is the bounds of the outline just built.
				if (chart.currentSeries.labelStyle.italic) {
					Bounds series = new Bounds();
					series.left = item.getBoundLeft(0);
					series.right = item.getBoundRight(0);
					series.top = item.getBoundTop(0);
					series.bottom = item.getBoundBottom(0);
					label = ChartConverter.createSeriesLabel(chart.currentSeries.labelStyle.valueStyle, series,
							this.mode);
					if (label != null)
						label.paraProps.geometry = (new GuideLayout(item.geometry));
				}
				if (item != null) {
					chart.addItem(item, label);
				}
				if (values != null) {
					int numPts = Math.min(values.length, chart.currentSeries.rowIndex);
					for (int i = 0; i < numPts; i++) {
						// Removing this series' values lowers the levels for the next series: with
						// two series holding 2 and 3 at one category, the second is drawn at 100
						// percent, then the first at 2 * 100 / 5 = 40.
						summary[i] -= values[i];
						ratio[i] = summary[i] * 100.00 / sum[i];
					}
				}
			}
		} else if (chart.chartSpec.stacked) {
			double[] series, values;
			DrawShape rect;

			// Same walk as the percent case but in value units: each series is drawn at the
			// running sum of itself and all earlier series.
			series = new double[maxSampleCount()];
			for (int j = 0; j < series.length; j++) {
				series[j] = renderer.sumAtIndex(j);
			}
			for (int cs = 0; cs < chart.seriesCount; cs++) {

				chart.currentSeries = chart.series.get(chart.seriesCount - cs - 1);
				values = chart.currentSeries.values;
				rect = createBarPath(series, cs);
				TextRun label = null;
				if (chart.currentSeries.labelStyle.italic) {
					Bounds series2 = new Bounds();
					series2.left = rect.getBoundLeft(0);
					series2.right = rect.getBoundRight(0);
					series2.top = rect.getBoundTop(0);
					series2.bottom = rect.getBoundBottom(0);
					label = ChartConverter.createSeriesLabel(chart.currentSeries.labelStyle.valueStyle, series2,
							this.mode);
					if (label != null)
						label.paraProps.geometry = (new GuideLayout(rect.geometry));
				}
				if (rect != null)
					chart.addItem(rect, label);
				if (values != null) {
					int numPts = Math.min(values.length, chart.currentSeries.rowIndex);

					for (int i = 0; i < numPts; i++) {
						series[i] -= values[i];
					}
				}
			}
		} else {
			DrawShape rect;

			for (int cs = 0; cs < chart.seriesCount; cs++) {
				// Unstacked series are drawn in their own order from their raw values, and a
				// series with no values is skipped.
				chart.currentSeries = chart.series.get(cs);
				double[] values = chart.currentSeries.values;

				if (values != null) {
					rect = createBarPath(values, cs);
					TextRun label = null;
					if (chart.currentSeries.labelStyle.italic) {
						Bounds series = new Bounds();
						series.left = rect.getBoundLeft(0);
						series.right = rect.getBoundRight(0);
						series.top = rect.getBoundTop(0);
						series.bottom = rect.getBoundBottom(0);
						label = ChartConverter.createSeriesLabel(chart.currentSeries.labelStyle.valueStyle, series,
								this.mode);
						if (label != null)
							label.paraProps.geometry = (new GuideLayout(rect.geometry));
					}
					if (rect != null)
						chart.addItem(rect, label);
				}
			}
		}
	}

	/**
	 * Longest drawable series, counting only the first rowIndex values of each; series without
	 * values are ignored, and 0 is returned when none have any.
	 */
	private int maxSampleCount() {
		int max = 0;
		for (int cs = 0; cs < chart.seriesCount; cs++) {
			SeriesData s = chart.series.get(cs);
			if (s.values != null)
				max = Math.max(max, Math.min(s.values.length, s.rowIndex));
		}
		return max;
	}

	/**
	 * Builds the outline of one series: a start point on the baseline, one
	 * point per value, an end point on the baseline and the closing commands.
	 */
	private DrawShape createBarPath(double[] values, int seriesStep) {
		DrawShape result;

		// Returns null, building no shape, unless the current series and its label style exist.
		if (chart.currentSeries != null && chart.currentSeries.labelStyle != null) {
			int topStep;
			int markerStep;
			int bottomStep;

			// Number of points drawn: the shorter of the value array and the series' rowIndex.
			bottomStep = Math.min(values.length, chart.currentSeries.rowIndex);
			result = new DrawShape();
			// The incoming seriesStep is used here, multiplied by the point count, before the loop
			// below reuses the same variable as its point index.
			result.fillState = chart.createLabelStyle(stepIndex, chart.currentSeries.labelStyle.borderStyle, seriesStep
					* bottomStep, chart.currentSeries.labelStyle.valueStyle, result);
			result.shapeType = this.mode;
			double sex = 0;
			// On a reversed category axis the outline is inset by half a category step at each
			// end.
			if (chart.axes != null && chart.axes[0] != null && chart.axes[0].reversed) {
				sex = Math.floor(chart.sizeScale / 2.0);
			}
			GuideLayout geo = result.geometry;
			result.setBoundLeft(0);
			result.setBoundTop(0);
			result.setBoundRight(geo.rightEdge = chart.secondaryFrame.numberFormat.right - (int) sex);
			result.setBoundBottom(geo.bottomEdge = chart.secondaryFrame.numberFormat.bottom);
			// Four slots beyond the points: the start point, the end point and two closing
			// commands.
			geo.stopCount = (bottomStep + 4);
			geo.lowShorts = new short[geo.stopCount];
			geo.highShorts = new short[geo.stopCount];
			geo.values = new int[geo.stopCount * 2];
			geo.valueCount = geo.stopCount * 2;
			cursorX = chart.secondaryFrame.numberFormat.left;
			// The first vertex sits on the baseline at the left edge plus the inset.
			geo.lowShorts[0] = 2;
			geo.highShorts[1] = 1;
			geo.values[0] = chart.secondaryFrame.numberFormat.left + (int) sex;
			geo.values[1] = chart.secondaryFrame.numberFormat.bottom;
			for (topStep = 2, markerStep = 1, seriesStep = 0; seriesStep < bottomStep; seriesStep++) {
				double d = values[seriesStep];
				Bounds q = new Bounds();
				sex = 0;
				if (chart != null && chart.axes != null && chart.axes[0] != null && chart.axes[0].reversed) {
					sex = Math.floor(chart.sizeScale / 2.0);
				}
				if (chart != null) {
					// The first point sits at the left edge plus the inset, and each later one
					// moves sizeScale to the right. Its height is floor(value * heightScale) above
					// the bottom: left 100, sizeScale 50, heightScale 10, bottom 500 and values 4
					// and 6 give (100, 460) and (150, 440).
					if (seriesStep == 0) {
						cursorX = (int) sex + chart.secondaryFrame.numberFormat.left;
					}
					if (seriesStep == 0) {
						q.left = (int) Math.round(cursorX);
						q.top = chart.secondaryFrame.numberFormat.bottom - (int) Math.floor(d * chart.heightScale);
					} else {
						cursorX += chart.sizeScale;
						q.left = (int) Math.round(cursorX);
						q.top = chart.secondaryFrame.numberFormat.bottom - (int) Math.floor(d * chart.heightScale);
					}
				}
				// Each point writes code 0 into lowShorts at the current slot and 1 into
				// highShorts at the next slot, then appends its x and y to values.
				geo.lowShorts[markerStep++] = 0;
				geo.highShorts[markerStep] = 1;
				geo.values[topStep++] = q.left;
				geo.values[topStep++] = q.top;
			}

			// After the points, the outline drops to the baseline at the right edge less the
			// inset. Codes 3 and 4 in the last two lowShorts slots end the path, which fills
			// exactly the n + 4 slots.
			geo.lowShorts[markerStep++] = 0;
			geo.highShorts[markerStep] = 1;
			geo.values[topStep] = chart.secondaryFrame.numberFormat.right - (int) sex;
			geo.values[topStep + 1] = chart.secondaryFrame.numberFormat.bottom;
			geo.lowShorts[markerStep++] = 3;
			geo.highShorts[markerStep] = 1;
			geo.lowShorts[markerStep] = 4;
			geo.highShorts[markerStep] = 1;
		} else
			result = null;
		return result;
	}
}
