/*
 * Lays out a pie chart from the first series. finish() takes the centre and radius from the plot
 * frame in secondaryFrame.numberFormat, seeds the running start angle and stores the total of the
 * first series in options.height. render() then makes one arc shape per value, sweeping value /
 * total * 360 degrees and advancing the running angle after each slice. The chart's options fields
 * are the only state the two methods share, so render() relies on finish() having filled them,
 * above all the total it divides by. The constructor installs a BarSeriesPlanner as the chart's
 * unit handler, and isReady() always returns true.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.TextRun;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.GuideLayout;

public final class PieSeries extends LayoutStrategy {

    PieSeries(ChartConverter chart) {
        this.chart = chart;
        renderer = new BarSeriesPlanner(this.chart);
        this.chart.setUnitHandler(renderer); // update handler

        // mode becomes the shape type of every arc and is also passed when a slice label is built.
        mode = 0;

    }

    @Override
    final boolean isReady() {
        return true;
    }

    @Override
    public final void finish() {

        // The options fields hold pie geometry. A plot of 100..700 by 50..450 gives center
        // (400, 250) and radius 200.
        this.chart.options.centerX = this.chart.secondaryFrame.numberFormat.left + (this.chart.secondaryFrame.numberFormat.right - this.chart.secondaryFrame.numberFormat.left) / 2;
        // Integer division truncates odd spans, so a plot 101 wide has its centre 50 units in from
        // the left edge.
        this.chart.options.centerY = this.chart.secondaryFrame.numberFormat.top + (this.chart.secondaryFrame.numberFormat.bottom - this.chart.secondaryFrame.numberFormat.top) / 2;
        // Taking the smaller half keeps the whole circle inside a plot that is not square.
        this.chart.options.radius = Math.min((this.chart.secondaryFrame.numberFormat.right - this.chart.secondaryFrame.numberFormat.left) / 2, (this.chart.secondaryFrame.numberFormat.bottom - this.chart.secondaryFrame.numberFormat.top) / 2); // radius

        // padding is the running start angle, seeded from firstSliceAngle and advanced per slice in
        // render().
        this.chart.options.padding = this.chart.options.firstSliceAngle; // starting angle

        // Only the first rowIndex entries that actually exist are summed, the same clamp render()
        // applies. If values is null the total stays 0.
        double v = 0;
        SeriesData series = this.chart.series.get(0);
        double[] sample = series.values;

        if (null != sample) {
            for (int idx = 0; idx < series.rowIndex; idx++) {
                if (idx < sample.length) {
                    v += sample[idx];
                }
            }

        }
        this.chart.options.height = v; // sum of elements

    }

    @Override
    public final void render() {
        for (int index = 0; index < this.chart.seriesCount; index++) {
            this.chart.currentSeries = this.chart.series.get(index);
            double[] sample = this.chart.currentSeries.values;
            if (null != sample) {
                int sampleEnd = Math.min(sample.length, this.chart.currentSeries.rowIndex); // don't go over bounds

                ChartOptions marker = null;
                for (int idx = 0; idx < sampleEnd; idx++) {

                    double v = 0;

                    // marker is not cleared per slice, so when the options list is shorter than
                    // the values, later slices reuse the last entry found.
                    if (null != this.chart.currentSeries.series && idx < this.chart.currentSeries.series.size())
                        marker = this.chart.currentSeries.series.get(idx);
                    v = sample[idx];

                    // draw arc
                    DrawShape shape = new DrawShape();
                    shape.shapeType = mode;

                    if (index > 0)
                        return; // first series only

                    LabelStyle borderProps = null;
                    ValueSettings fontProps = null;
                    TextSettings textProps = null;
                    int alignment = -1;

                    // Label text settings are chosen in rising priority: chart-wide labelOptions,
                    // then the series labelStyle, then the per-point getSeriesStyle(idx). An
                    // alignment of -1 means unset and keeps the earlier value.
                    if (null != this.chart.labelOptions)
                        textProps = this.chart.labelOptions;
                    int align = -1;
                    if (null != this.chart.labelOptions)
                        align = this.chart.labelOptions.alignment;

                    // data labels properties //
                    if (null != this.chart.currentSeries.labelStyle) {
                        textProps = this.chart.currentSeries.labelStyle;
                        if (this.chart.currentSeries.labelStyle.alignment != -1)
                            align = this.chart.currentSeries.labelStyle.alignment;
                    }

                    if (null != getSeriesStyle(idx))
                        textProps = getSeriesStyle(idx);
                    if (null != textProps) {
                        borderProps = textProps.borderStyle;
                        if (textProps.alignment != -1)
                            align = textProps.alignment;
                        alignment = align;
                        // valueStyle is used for a slice label only when the chosen settings have
                        // their italic flag set. Otherwise fontProps stays null and no label is
                        // made.
                        if (textProps.italic)
                            fontProps = textProps.valueStyle;
                    }
                    // Values 1, 1 and 2 give a total of 4 and sweeps of 90, 90 and 180 degrees.
                    double angle = v / this.chart.options.height * 360.0;
                    shape.strokeStyle = this.chart.buildBorder(0, null, 0); // setup border

                    shape.fillState = this.chart.createLabelStyle(countIndex, borderProps, (index * sampleEnd) + idx, fontProps, shape);

                    GuideLayout geometry = shape.geometry;
                    // The path has four commands. Their codes go in lowShorts and their eight int
                    // parameters go in values: two for the first command, six for the second and
                    // none for the last two.
                    geometry.stopCount = 4;
                    geometry.lowShorts = new short[geometry.stopCount];
                    geometry.highShorts = new short[geometry.stopCount];
                    geometry.values = new int[geometry.stopCount * 2];

                    geometry.valueCount = geometry.stopCount * 2;

                    shape.setBoundLeft(0);
                    shape.setBoundTop(0);
                    shape.setBoundRight(geometry.rightEdge = this.chart.secondaryFrame.numberFormat.right);
                    shape.setBoundBottom(geometry.bottomEdge = this.chart.secondaryFrame.numberFormat.bottom);

                    // padding grows clockwise from 12 o'clock, and start turns it into an angle
                    // from 3 o'clock. Padding 30 gives 60. Padding 120 would give -30, so the next
                    // branch gives 450 - 120 = 330 instead.
                    double start = 90 - this.chart.options.padding; // 12 o'clock

                    if (this.chart.options.padding > 90)
                        start = 450 - this.chart.options.padding;

                    int x = this.chart.options.centerX;
                    int y = this.chart.options.centerY;
                    int radius = this.chart.options.radius;

                    // A positive alignment is a percentage of the radius by which the slice is
                    // pushed out along its bisector. With radius 200 and alignment 10, the centre
                    // moves 20 units along a1 and the radius shrinks to 180. y subtracts the sine
                    // because screen y grows downward.
                    if (alignment > 0) { // relative to center

                        double a1 = start - angle / 2.0;
                        if (start - angle / 2.0 < 0)
                            a1 = 360 + (start - angle / 2.0);
                        int currentRadius = radius * alignment / 100; // relative to radius
                        x = (int) (this.chart.options.centerX + currentRadius * Math.cos(Math.toRadians(a1)));
                        y = (int) (this.chart.options.centerY - Math.sin(Math.toRadians(a1)) * currentRadius);
                        radius -= currentRadius;
                    }
                    geometry.lowShorts[0] = 2;
                    geometry.highShorts[0] = 1;
                    geometry.values[0] = x;
                    geometry.values[1] = y;

                    geometry.lowShorts[1] = 22;
                    geometry.highShorts[1] = 1;
                    geometry.values[2] = x;
                    geometry.values[3] = y;
                    geometry.values[4] = radius;
                    geometry.values[5] = radius;
                    // Angles are stored as 16.16 fixed point after adding 0.5, so a start of 60
                    // becomes floor(60.5 * 65536) = 3964928. The sweep is negated so that each
                    // slice runs clockwise from its start.
                    geometry.values[6] = (int) (long) Math.floor((0.5 + start) * Math.pow(2.0, 16.0));
                    geometry.values[7] = (int) (long) Math.floor(-(0.5 + angle) * Math.pow(2.0, 16.0)); // angle
                    geometry.lowShorts[2] = 3;
                    geometry.highShorts[2] = 1;
                    geometry.lowShorts[3] = 4;
                    geometry.highShorts[3] = 1;

                    // Advancing padding makes the next slice begin where this one ends.
                    this.chart.options.padding += angle; // next start point

                    Log.logPrintf(2, "GOsetData: top = %d, left = %d, right = %d, bottom = %d\n", shape.getBoundTop(0), shape.getBoundLeft(0), shape.getBoundRight(0), shape.getBoundBottom(0));
                    TextRun label;
                    Bounds b = null;
                    // The label's paragraph properties get a GuideLayout built from the arc's
                    // geometry, so the label follows the slice's outline.
                    if (null != fontProps) {
                        b = new Bounds();
                        b.left = shape.getBoundLeft(0);
                        b.right = shape.getBoundRight(0);
                        b.top = shape.getBoundTop(0);
                        b.bottom = shape.getBoundBottom(0);
                        label = ChartConverter.createSeriesLabel(fontProps, b, mode);
                        if (null != label)
                            label.paraProps.geometry = new GuideLayout(shape.geometry); // clone geom
                    } else
                        label = null;

                    this.chart.addItem(shape, label);

                    // start and angle are passed so the marker can be placed on this slice.
                    if (null != marker)
                        new ItemDrawer().drawLabel(this.chart.currentSeries, marker, idx, shape, this.chart, start, angle); // draw markers
                }
            }
        }
    }
}
