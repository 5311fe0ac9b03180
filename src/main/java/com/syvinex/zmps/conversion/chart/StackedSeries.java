/*
 * Lays out bar-type series as percent-stacked, stacked or plain points. The constructor picks a
 * planner from the chartSpec flags and installs it as the unit handler. Once that planner reports
 * ready, isReady() derives the x, y and z scales from the plot frame and calls apply(). render()
 * walks every series and sample, sets chart.currentSeries and calls createLabel, which builds the
 * point shape, places any marker frame and records grid settings in chart.markers. The sampleCount
 * field carries the current series' clamped length from render() into createLabel().
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.PointD;

import java.util.Vector;

public final class StackedSeries extends LayoutStrategy {

    /**
     * Reset at the start of render() and set per series there. createLabel reads it to choose
     * which sample records the marker.
     */
    private int sampleCount = 0;

    StackedSeries(ChartConverter chart) {
        this.chart = chart;
        // percentStacked has an effect only together with stacked. Otherwise it falls through to
        // the plain stacked or unstacked planner.
        if ((this.chart.chartSpec.percentStacked) && (this.chart.chartSpec.stacked))
            renderer = new AutoAxisScale(this.chart);
        else if (this.chart.chartSpec.stacked)
            renderer = new ClusterPlanner(this.chart);
        else
            renderer = new BarSeriesPlanner(this.chart);
        this.chart.setUnitHandler(renderer); // update handler

    }

    @Override
    final boolean isReady() {
        boolean ready = false;
        // Returns false, leaving the scales untouched, until a renderer exists and reports ready.
        if (null != renderer)
            if (renderer.isReady()) {
                // yScale is plot height / (axis 1 unit * unit count). For example, height 400,
                // unit 10 and 2 units give 20.
                renderer.yScale = (chart.secondaryFrame.numberFormat.bottom - chart.secondaryFrame.numberFormat.top) / (chart.axes[1].majorUnit * chart.axes[1].columnCount);
                // With axis 0 not reversed and more than one category, the width is spread over
                // maxValue - 1 gaps, so width 600 and maxValue 4 give 200. Otherwise it is spread
                // over maxValue slots, giving 150.
                if (renderer.maxValue > 1 && chart.axes != null && chart.axes[0] != null && !chart.axes[0].reversed) {
                    renderer.xScale = (chart.secondaryFrame.numberFormat.right - chart.secondaryFrame.numberFormat.left) / (renderer.maxValue - 1);
                }
                else
                    renderer.xScale = (chart.secondaryFrame.numberFormat.right - chart.secondaryFrame.numberFormat.left) / (renderer.maxValue);

                // zScale splits one category step among the series plus one, floored. xScale 200
                // with 3 series gives 50.
                renderer.zScale = (int) Math.floor(renderer.xScale / (chart.seriesCount + 1));
                renderer.apply(); // evaluate factors
                ready = true;
            }
        return ready;
    }

    @Override
    public final void finish() {
        new Aligner(chart).align(chart);
    }

    @Override
    public final void prepare() {
        // Major ticks, minor ticks and axis labels are drawn in that order.
        SeriesPainter painter = new SeriesPainter(chart);
        painter.drawMajorTicks();
        painter.drawMinorTicks();
        painter.drawAxisLabels();
    }

    @Override
    public final void render() {
        double v = 0;
        sampleCount = 0;
        // All three branches chain each point from the previous one through b and last, and differ
        // only in the value plotted. That value is a cumulative percentage, a cumulative sum, or
        // the raw value above the axis minimum.
        if ((this.chart.chartSpec.percentStacked) && (this.chart.chartSpec.stacked)) {

            Bounds b = new Bounds();
            double last = 0;
            // Running sums per sample index across all series, sized for the longest series.
            int rows = maxSampleCount();
            double[] samples = new double[rows];
            double[] xValues = new double[rows];

            for (int index = 0; index < rows; index++) {
                // The renderer's sumAtIndex value for each sample index is the 100% total used to
                // turn cumulative sums into percentages.
                xValues[index] = renderer.sumAtIndex(index);
            }

            // draw each series for category
            for (int index = 0; index < this.chart.seriesCount; index++) {
                this.chart.currentSeries = this.chart.series.get(index);
                double[] values = this.chart.currentSeries.values;

                ChartOptions series = null;
                if (null != this.chart.currentSeries.series) // custom formatting
                    series = this.chart.currentSeries.series.get(0);

                if (null != values) {
                    sampleCount = Math.min(values.length, this.chart.currentSeries.rowIndex); // don't go over bounds

                    for (int idx = 0; idx < sampleCount; idx++) {
                        // modulo to establish array index
                        int position = idx;
                        if (idx > this.chart.currentSeries.rowIndex - 1) {
                            position = idx % this.chart.currentSeries.rowIndex;
                        }
                        double value = values[idx];
                        double average = xValues[position];

                        // samples accumulates across series, so each series reaches the running
                        // total. With A = 30, B = 20 and a total of 50 at one index, A plots at 60
                        // and B at 100. A zero total plots 0.
                        samples[idx] += value;
                        DrawShape shape = createLabel(average != 0 ? (samples[idx] * 100 / average) : 0, last, b, idx, index);

                        Log.logPrintf(2, "GOsetData: top = %d, left = %d, right = %d, bottom = %d\n", shape.getBoundTop(0), shape.getBoundLeft(0), shape.getBoundRight(0), shape.getBoundBottom(0));
                        if (null != shape) {
                            // createLabel starts each later point at b.left. Storing this shape's
                            // right edge there chains the points left to right across samples.
                            b.right = shape.getBoundLeft(0);
                            b.left = shape.getBoundRight(0);
                        }
                        if (null != series)
                            addMarker(this.chart.currentSeries, series, idx, shape, this.chart);
                        // last becomes the lower end of the next point. At sample 0 createLabel
                        // ignores it, so the value carried over from the previous series has no
                        // effect.
                        last = average != 0 ? (samples[idx] * 100 / average) : 0;
                    }
                }
            }
        } else if (this.chart.chartSpec.stacked) {
            Bounds b = new Bounds();
            double last = 0;
            // This array is sized for the longest series so that sums from shorter and longer
            // series share an index.
            double[] samples = new double[maxSampleCount()];

            // draw each series for category
            for (int index = 0; index < this.chart.seriesCount; index++) {
                this.chart.currentSeries = this.chart.series.get(index);
                double[] values = this.chart.currentSeries.values;

                ChartOptions series = null;
                if (null != this.chart.currentSeries.series) // custom formatting
                    series = this.chart.currentSeries.series.get(0);

                if (null != values) {
                    sampleCount = Math.min(values.length, this.chart.currentSeries.rowIndex); // don't go over bounds

                    for (int idx = 0; idx < sampleCount; idx++) {

                        v = values[idx];
                        samples[idx] += v;
                        DrawShape shape = createLabel(samples[idx], last, b, idx, index);

                        Log.logPrintf(2, "GOsetData: top = %d, left = %d, right = %d, bottom = %d\n", shape.getBoundTop(0), shape.getBoundLeft(0), shape.getBoundRight(0), shape.getBoundBottom(0));
                        if (null != shape) {
                            b.right = shape.getBoundLeft(0);
                            b.left = shape.getBoundRight(0);
                        }
                        if (null != series)
                            addMarker(this.chart.currentSeries, series, idx, shape, this.chart);
                        last = samples[idx];
                    }
                }
            }
        } else {
            Bounds b = new Bounds();
            double last = 0;

            // draw each series for category
            for (int index = 0; index < this.chart.seriesCount; index++) {
                this.chart.currentSeries = this.chart.series.get(index);
                double[] values = this.chart.currentSeries.values;

                ChartOptions series = null;
                if (null != this.chart.currentSeries.series) // custom formatting
                    series = this.chart.currentSeries.series.get(0);

                if (null != values) {
                    sampleCount = Math.min(values.length, this.chart.currentSeries.rowIndex); // don't go over bounds

                    for (int idx = 0; idx < sampleCount; idx++) {

                        // Values are plotted relative to the axis 1 minimum. A value of 50 over a
                        // minimum of 20 gives 30.
                        v = values[idx] - this.chart.axes[1].axisMin;
                        DrawShape shape = createLabel(v, last, b, idx, index);

                        Log.logPrintf(2, "GOsetData: top = %d, left = %d, right = %d, bottom = %d\n", shape.getBoundTop(0), shape.getBoundLeft(0), shape.getBoundRight(0), shape.getBoundBottom(0));
                        if (null != shape) {
                            b.right = shape.getBoundLeft(0);
                            b.left = shape.getBoundRight(0);
                        }
                        if (null != series)
                            addMarker(this.chart.currentSeries, series, idx, shape, this.chart);
                        // Unlike the stacked branches, last here is the raw offset of the previous
                        // point in this series.
                        last = v;
                    }
                }
            }
        }
    }

    /**
     * Builds one point shape. At sample 0 it is a zero-size point at the frame's left edge, at
     * height value. Later samples span sizeScale horizontally from b1.left, and vertically between
     * last and value. With bottom 450, heightScale 2, last 30 and value 50, the bottom is 390 and
     * the top is 350, and flipV marks the rise.
     */
    private DrawShape createLabel(double value, double last, Bounds b1, int sample, int index) {

        DrawShape shape = new DrawShape();
        shape.shapeType = 20;

        // Only the local b1 is reset to the plot frame. The caller's Bounds keeps its values.
        if (sample == 0) {
            b1 = new Bounds();
            b1.left = this.chart.secondaryFrame.numberFormat.left;
            b1.top = this.chart.secondaryFrame.numberFormat.top;
            b1.right = this.chart.secondaryFrame.numberFormat.right;
            b1.bottom = this.chart.secondaryFrame.numberFormat.bottom;

        }

        // A single series takes colour scheme 2 (countIndex), several series scheme 1 (stepIndex).
        if (this.chart.seriesCount == 1) {
            // This reads currentSeries.labelStyle, so the caller must set chart.currentSeries and
            // that series needs a labelStyle.
            shape.strokeStyle = this.chart.buildBorder(countIndex, this.chart.currentSeries.labelStyle.labelStyle, this.chart.currentSeries.color);
        } else shape.strokeStyle = this.chart.buildBorder(stepIndex, this.chart.currentSeries.labelStyle.labelStyle, this.chart.currentSeries.color);


        if (sample == 0) {
            if (this.chart.axes != null && this.chart.axes[0] != null && this.chart.axes[0].reversed) {
                // setBoundRight's return value feeds setBoundLeft, so both edges get the same x. A
                // reversed axis shifts that x by half of sizeScale.
                shape.setBoundLeft(shape.setBoundRight(b1.left + (int) Math.floor(this.chart.sizeScale / 2.0))); // initial
            } else
                shape.setBoundLeft(shape.setBoundRight(b1.left)); // initial
            shape.setBoundTop(shape.setBoundBottom(this.chart.secondaryFrame.numberFormat.bottom - (int) Math.floor(this.chart.heightScale * value))); // initial
        } else {
            shape.setBoundLeft(b1.left);
            shape.setBoundRight(shape.getBoundLeft(0) + (int) Math.floor(this.chart.sizeScale));
            if (value >= last) {
                shape.setBoundBottom(this.chart.secondaryFrame.numberFormat.bottom - (int) Math.floor(this.chart.heightScale * last));
                shape.setBoundTop(this.chart.secondaryFrame.numberFormat.bottom - (int) Math.floor(this.chart.heightScale * value));
                shape.flipV = true;
            } else {
                shape.setBoundTop(this.chart.secondaryFrame.numberFormat.bottom - (int) Math.floor(this.chart.heightScale * last));
                shape.setBoundBottom(this.chart.secondaryFrame.numberFormat.bottom - (int) Math.floor(this.chart.heightScale * value));
            }
        }


        this.chart.addItem(shape, null);

        // Grid settings come from the series, else from the chart labelOptions. Failing both, for
        // an unrotated visible series at sample 0, they are created by createMarker and stored on
        // the series, so later samples find them in the first branch. A non-null labelOptions with
        // a null grid leaves this null.
        GridSettings underlied = null;
        if (null != this.chart.currentSeries.labelStyle.grid)
            underlied = this.chart.currentSeries.labelStyle.grid;
        else if (null != this.chart.labelOptions)
            underlied = this.chart.labelOptions.grid;
        else if (!this.chart.rotated && !this.chart.currentSeries.labelStyle.hidden && sample == 0) {
            underlied = this.chart.createMarker(index);

            this.chart.currentSeries.labelStyle.grid = new GridSettings(underlied);
        }

        DrawShape marker = this.chart.createMarkerFrame(shape, underlied, this.chart.secondaryFrame.numberFormat.top);

        if (null != marker) {
            // The top four bits of shapeType select the path. Value 15 goes through ShapeLayout
            // and yields two items, and the first is added only when its fill is enabled.
            int marType = (marker.shapeType & 0xF000) >> 12;
            if (marType == 15) {
                ShapeLayout layout = new ShapeLayout(marker, true);
                DrawShape item = new DrawShape(layout.withBounds(marker));
                if (item.fillState.enabled)
                    this.chart.addItem(item, null);

                item = new DrawShape(layout.applyChartLayout(this.chart, marker));
                this.chart.addItem(item, null);
            } else {
                int left = marker.getBoundLeft(0);
                int right = marker.getBoundRight(0);
                int top = marker.getBoundTop(0);
                int bottom = marker.getBoundBottom(0);
                int centerH = left + (right - left) / 2;
                int centerV = (bottom - top) / 2 + top;
                // display as centered line
                if (marker.shapeType == 57349) {

                    marker.setBoundLeft(centerH - 2 * 10);
                    marker.setBoundRight(centerH + 2 * 10);
                    marker.setBoundTop(centerV);
                    marker.setBoundBottom(centerV);
                    marker.shapeType = 20;
                } else if (marker.shapeType == 57348) {

                    marker.setBoundLeft(centerH - 50);
                    marker.setBoundRight(centerH + 50);
                    marker.setBoundTop(centerV);
                    marker.setBoundBottom(centerV);
                    marker.shapeType = 20;
                }
                this.chart.addItem(marker, null);
            }
            // The grid settings are recorded when the sample equals the series index, or that
            // index modulo sampleCount. With sampleCount 3, series 4 gives zone 1 and records at
            // sample 1. The guard avoids modulo by zero.
            int markerZone = 0;
            if (sampleCount != 0)
                markerZone = index % sampleCount;
            if (index == sample || markerZone == sample) {
                if (null == this.chart.markers)
                    this.chart.markers = new Vector<GridSettings>();
                this.chart.markers.add(underlied);
            }
        }

        return shape;
    }

    /**
     * Returns the longest clamped series length, or 0 when no series has values.
     */
    private int maxSampleCount() {
        int max = 0;
        for (int index = 0; index < this.chart.seriesCount; index++) {
            SeriesData s = this.chart.series.get(index);
            if (null != s.values)
                max = Math.max(max, Math.min(s.values.length, s.rowIndex));
        }
        return max;
    }

    private static void addMarker(SeriesData series, ChartOptions marker, int sample, DrawShape shape, ChartConverter converter) {
        // Bar points have no angle, so the start and sweep passed are zero.
        new ItemDrawer().drawLabel(series, marker, sample, shape, converter, 0.0, 0.0);
    }
}
