/*
 * Turns chart series values into drawn shapes: for each series either a chain of straight step
 * segments or a run of smoothed cubic curves, each with an optional point marker. The constructor
 * picks a planner by stacking mode and registers it with the chart. isReady derives the planner's
 * x, y and z scales from the plot frame and axes. prepare draws ticks and axis labels, and finish
 * aligns the result. render sets chart.currentSeries for each series before calling createPoint
 * and applyStyle, which both read it, so those helpers only work inside that loop.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.GuideLayout;

public final class GraphDataPlotter extends LayoutStrategy {
    /**
     * Keeps the converter so every layout step reads the same frame, axes and series.
     */
    GraphDataPlotter(ChartConverter converter) {
        chart = converter;
        // percentStacked only matters for stacked charts; stacked alone uses ClusterPlanner, and
        // everything else uses BarSeriesPlanner.
        if (chart.chartSpec.percentStacked && chart.chartSpec.stacked)
            renderer = new AutoAxisScale(chart);
        else if (chart.chartSpec.stacked)
            renderer = new ClusterPlanner(chart);
        else
            renderer = new BarSeriesPlanner(chart);
        // Runs after the renderer is chosen, so the chart registers the selected
        // planner.
        chart.setUnitHandler(renderer);
    }

    @Override
    final boolean isReady() {
        // Stays false until a planner exists and reports itself ready; only then are scales
        // computed and the planner applied.
        boolean ready = false;
        if (renderer!=null&&(renderer.isReady())){
            // Pixels per value unit on the vertical axis: frame height divided by the span that
            // axis 1 covers (major unit times column count).
            renderer.yScale=(chart.secondaryFrame.numberFormat.bottom-chart.secondaryFrame.numberFormat.top) /(chart.axes[1].majorUnit * chart.axes[1].columnCount);
            // Default horizontal scale spreads the planner's largest value across the frame width;
            // for example a width of 600 and maxValue 10 give 60.
            renderer.xScale=(double)(chart.secondaryFrame.numberFormat.right-chart.secondaryFrame.numberFormat.left)/ renderer.maxValue;
            // An axis 0 of type 1 instead uses that axis's unit span, the same way the vertical
            // scale does.
            if (chart.axes[0].axisType==1)
                renderer.xScale=(chart.secondaryFrame.numberFormat.right-chart.secondaryFrame.numberFormat.left) /(chart.axes[0].majorUnit * chart.axes[0].columnCount);
            // Splits one horizontal unit among the series plus one gap; xScale 60 with 2 series
            // gives floor(60 / 3) = 20.
            renderer.zScale=(int)Math.floor(renderer.xScale/(chart.seriesCount+1));
            renderer.apply();
            ready = true;
        }
        return ready;
    }

    @Override
    public final void finish(){
        // A fresh Aligner is built on each call, so no alignment state carries over between calls.
        new Aligner(chart).align(chart);
    }

    @Override
    public final void prepare(){
        // Major ticks are drawn first, then minor ticks, then the axis labels.
        SeriesPainter geography = new SeriesPainter(chart);
        geography.drawMajorTicks();
        geography.drawMinorTicks();
        geography.drawAxisLabels();
    }

    @Override
    public final void render() {
        // Carries the previous segment's horizontal edges into the next createPoint call, so each
        // step segment starts where the last one ended.
        Bounds realSize = new Bounds();
        // Value of the previous point, used as the low end of the next step segment; point 0
        // ignores it, so a value left from an earlier series does no harm.
        double previous = 0;
        DrawShape point;
        String label;
        for (int currentSeries = 0; currentSeries < chart.seriesCount; currentSeries++) {
            // Publishes the series on the chart because createPoint and applyStyle read
            // chart.currentSeries rather than taking it as an argument.
            chart.currentSeries = chart.series.get(currentSeries);
            double[] amounts = chart.currentSeries.values;
            int currentPoint;
            // A series with no values is skipped and draws nothing.
            if (amounts == null)
                continue;
            // Step segments are drawn unless the series or the chart-wide label options set
            // strike; in that case the smoothed curve branch runs.
            if ((!chart.currentSeries.labelStyle.strike) && ((chart.labelOptions == null) || (!chart.labelOptions.strike))) {
                // Draws no more points than both the value count and rowIndex allow.
                for (currentPoint = 0; (currentPoint < Math.min(amounts.length, chart.currentSeries.rowIndex)); currentPoint++) {
                    point = createPoint(amounts[currentPoint], previous, realSize, currentPoint, currentSeries);
                    if (point!=null)
                        Log.logPrintf(2, "GOsetData: top = %d, left = %d, right = %d, bottom = %d\n",
                            point.getBoundTop(0), point.getBoundLeft(0), point.getBoundRight(0), point.getBoundBottom(0));
                    if (point != null) {
                        // Left and right are swapped on purpose: the new segment's right edge
                        // becomes the next segment's left edge, which createPoint reads as
                        // bounds.left.
                        realSize.right = point.getBoundLeft(0);
                        realSize.left = point.getBoundRight(0);
                    }
                    // Updated even when createPoint returns null, so the next segment still rises
                    // or falls from this value.
                    previous = amounts[currentPoint];
                }
            } else {
                if ((chart.currentSeries != null)&&(chart.currentSeries.labelStyle != null)) {
                    // Counter is the number of curve points; curves join point i to point i + 1,
                    // so point i + 1 always exists while i is below counter - 1.
                    int counter = Math.min(amounts.length, chart.currentSeries.rowIndex);
                    // Tangent slope at the start of the current curve, handed on from each segment
                    // to the next.
                    double slope1 = 0;
                    for (currentPoint = 0; currentPoint < counter; currentPoint++) {
                        // Each point gets a new shape whose bounds start as the whole frame; they
                        // are later narrowed to the point itself for marker placement.
                        point = new DrawShape();
                        point.shapeType = 0;
                        GuideLayout polygon = point.geometry;
                        point.setBoundLeft(0);
                        point.setBoundTop(0);
                        point.setBoundRight(polygon.rightEdge=chart.secondaryFrame.numberFormat.right);
                        point.setBoundBottom(polygon.bottomEdge=chart.secondaryFrame.numberFormat.bottom);
                        // The last value has no successor, so only its marker is placed. When
                        // count is below the length, the last counted value is treated as last.
                        if ((currentPoint + 1) == counter) {
                            // Default x is the centre of slot i: for sizeScale 40 and point 2 that
                            // is left + 20 + 80.
                            int x_start = chart.secondaryFrame.numberFormat.left + (int) Math.floor(chart.sizeScale / 2) + (int) Math.floor(chart.sizeScale * currentPoint);
                            if ((chart.axes[0].axisType == 1)&&(chart.currentSeries.labels!=null)&&(chart.currentSeries.labels.length>currentPoint)){
                                label = chart.currentSeries.labels[currentPoint];
                                try{
                                    // A numeric label places the point at its value on the axis; a
                                    // label that fails to parse falls back to slot i + 1.
                                    double labelValue = Double.valueOf(label);
                                    x_start=chart.secondaryFrame.numberFormat.left+(int)Math.floor(chart.sizeScale*(labelValue));
                                    if ((labelValue==0)&&(chart.currentSeries.maxValue==0))
                                        x_start=chart.secondaryFrame.numberFormat.left+(int)Math.floor(chart.sizeScale*(currentPoint+1));
                                }catch (NumberFormatException | NullPointerException ignore){
                                    x_start=chart.secondaryFrame.numberFormat.left+(int)Math.floor(chart.sizeScale*(currentPoint+1));
                                }
                            }
                            // Heights are measured up from the frame bottom, so larger values get
                            // smaller y.
                            int y_start = chart.secondaryFrame.numberFormat.bottom - (int) Math.floor(chart.heightScale * (amounts[currentPoint]));
                            point.setBoundRight(x_start);
                            point.setBoundLeft(x_start);
                            point.setBoundTop(y_start);
                            point.setBoundBottom(y_start);
                            applyStyle(point, currentSeries, currentPoint);
                        } else {
                            // Border style is taken from the series label style, then from the
                            // chart label options.
                            if ((chart.currentSeries.labelStyle.labelStyle) != null)
                                point.strokeStyle = chart.buildBorder(countIndex, chart.currentSeries.labelStyle.labelStyle, chart.currentSeries.color);
                            else if (chart.labelOptions != null)
                                point.strokeStyle = chart.buildBorder(countIndex, chart.labelOptions.labelStyle, chart.currentSeries.color);
                            else
                                point.strokeStyle = chart.buildBorder(countIndex, chart.currentSeries.labelStyle.labelStyle, chart.currentSeries.color);
                            // The curve runs from the centre of slot i to the centre of slot i +
                            // 1.
                            int x_start = chart.secondaryFrame.numberFormat.left + (int) (chart.sizeScale / 2) + (int) (chart.sizeScale * currentPoint);
                            int x_end = x_start + (int) chart.sizeScale;
                            if ((chart.axes[0].axisType == 1)&&(chart.currentSeries.labels!=null)&&(chart.currentSeries.labels.length>currentPoint)){
                                label = chart.currentSeries.labels[currentPoint];
                                try{
                                    double labelValue = Double.valueOf(label);
                                    double nextValue = labelValue;
                                    // With numeric labels the curve spans from this label's value
                                    // to the next one's; if the next value is smaller the ends
                                    // swap and the shape is flipped horizontally.
                                    if ((currentPoint+1)< chart.currentSeries.labels.length)
                                        nextValue = Double.valueOf(chart.currentSeries.labels[currentPoint+1]);
                                    if (nextValue<labelValue){
                                        x_start=chart.secondaryFrame.numberFormat.left+(int)Math.floor(chart.sizeScale*(nextValue));
                                        x_end=chart.secondaryFrame.numberFormat.left+(int)Math.floor(chart.sizeScale*labelValue);
                                        point.flipH=true;
                                    }else{
                                        x_start=chart.secondaryFrame.numberFormat.left+(int)Math.floor(chart.sizeScale*(labelValue));
                                        x_end=chart.secondaryFrame.numberFormat.left+(int)Math.floor(chart.sizeScale*nextValue);
                                    }
                                    // A zero label on an axis with flag bit value 2 goes back to
                                    // slot positions.
                                    if ((labelValue==0)&&((chart.axes[0].flags&2)==2)) {
                                        x_start= chart.secondaryFrame.numberFormat.left+(int)Math.floor(chart.sizeScale*(currentPoint+1));
                                        x_end=x_start+(int)chart.sizeScale;
                                    }

                                }catch (NumberFormatException | NullPointerException ignore){
                                    x_start=chart.secondaryFrame.numberFormat.left+(int)Math.floor(chart.sizeScale*(currentPoint+1));
                                    x_end=x_start+(int)chart.sizeScale;
                                }
                            }
                            int y_start = chart.secondaryFrame.numberFormat.bottom - (int) (chart.heightScale * (amounts[currentPoint]));
                            // Index i + 1 is in range because the last counted point takes the
                            // other branch.
                            int y_end = chart.secondaryFrame.numberFormat.bottom - (int) (chart.heightScale * (amounts[currentPoint + 1]));
                            // The first segment has no earlier neighbour, so its start tangent is
                            // its own chord slope.
                            if (currentPoint == 0)
                                slope1 = (double) (y_end - y_start) / (x_end - x_start);
                            // Control points sit 30% in from each end, following the neighbouring slopes
                            int control_dx = (int) ((x_end - x_start) * .3);
                            // Example: x 100 to 200 gives a control offset of 30, so the first
                            // control point is at x 130, lifted by 30 times slope1.
                            int control_x_start = x_start + control_dx;
                            int control_y_start = y_start + (int) (control_dx * slope1);
                            int next_x;
                            int next_y;
                            // Looks ahead to value i + 2 for the end tangent; at the end of the
                            // values the next point is this segment's end, so slope2 becomes the
                            // chord slope.
                            if ((currentPoint + 2) < amounts.length) {
                                next_x = x_end + (int) chart.sizeScale;
                                next_y = chart.secondaryFrame.numberFormat.bottom - (int) (chart.heightScale * (amounts[currentPoint + 2]));
                            } else {
                                next_y = y_end;
                                next_x = x_end;
                            }
                            // The end tangent runs from this segment's start to the point after
                            // its end, like a Catmull-Rom style tangent. Reusing it as the next
                            // start tangent keeps the joins smooth.
                            double slope2 = ((double) next_y - y_start) / (next_x - x_start);
                            int control_x_end = x_end - control_dx;
                            int control_y_end = y_end - (int) (control_dx * slope2);
                            // Path: move to start, then one cubic curve segment to the end point
                            polygon.stopCount=3;
                            // Three path commands and eight coordinates: the start point, two
                            // control points and the end point.
                            polygon.lowShorts= new short[polygon.stopCount];
                            polygon.highShorts= new short[polygon.stopCount];
                            polygon.values=new int[8];
                            polygon.valueCount=8;
                            polygon.lowShorts[0]=2;
                            polygon.highShorts[1]=1;
                            polygon.values[0]=x_start;
                            polygon.values[1]=y_start;
                            Log.logPrintf(1, "%d/%d %d/%d ", x_start, y_start, control_x_start, control_y_start);
                            Log.logPrintf(1, "%d/%d %d/%d ", control_x_end, control_y_end, x_end, y_end);
                            Log.logPrintf(1, "slopes %f %f\n", slope1, slope2);
                            polygon.lowShorts[1]=1;
                            polygon.highShorts[2]=1;
                            polygon.values[2]=control_x_start;
                            polygon.values[3]=control_y_start;
                            polygon.values[4]=control_x_end;
                            polygon.values[5]=control_y_end;
                            polygon.values[6]=x_end;
                            polygon.values[7]=y_end;
                            polygon.lowShorts[2]=4;
                            polygon.highShorts[2]=1;
                            // Guides are computed and the curve is added while the shape still
                            // holds its full path, before its bounds shrink.
                            point.geometry.computeGuides(false);
                            chart.addItem(point, null);
                            // Shrinks the bounds to the start point so applyStyle places the
                            // marker there.
                            point.setBoundRight(x_start);
                            point.setBoundLeft(x_start);
                            point.setBoundTop(y_start);
                            point.setBoundBottom(y_start);
                            applyStyle(point, currentSeries, currentPoint);
                            // The next segment starts with the tangent this one ended with.
                            slope1 = slope2;
                        }
                    }
                }
            }
        }
    }

    /**
     * Places a marker centred on the data point end of the given shape, choosing the marker
     * settings from the series first and the chart options second.
     */
    private void applyStyle(DrawShape points, int current, int currentPoint) {
        GridSettings grid = null;
        // Bit 0 of flags asks for a generated marker instead of the configured one.
        if ((chart.currentSeries.labelStyle.grid) != null) {
            grid = chart.currentSeries.labelStyle.grid;
            if ((grid.flags&1)==1)
                grid= chart.createMarker(current);
        } else if (chart.labelOptions != null){
            grid = chart.labelOptions.grid;
            if ((grid!=null)&&((grid.flags&1)==1))
                grid = chart.createMarker(current);
        } else if (!chart.currentSeries.labelStyle.hidden && (currentPoint == 0)) {
            grid = chart.createMarker(current);
            chart.currentSeries.labelStyle.grid=new GridSettings(grid);
        }
        // Nothing is drawn when no settings were found, when markerKind is 0 or when bit 0 is
        // still set on the chosen settings.
        if ((grid != null)&&(grid.markerKind!=0)&&((grid.flags&1)!=1)) {
            // Half-size from size and chart scale; size 8 with scaleX 1.5 gives about 6, so
            // a box about 12 wide.
            int grid_width = Units.roundDouble(grid.size * chart.scaleX / 2.0);
            int grid_height = Units.roundDouble(grid.size * chart.scaleY / 2.0);
            DrawShape mark = new DrawShape();
            // flipV marks a rising step segment whose top edge holds the current value; otherwise
            // the bottom edge holds it.
            if (points.flipV){
                mark.setBoundTop(points.getBoundTop(0)-grid_height);
                mark.setBoundBottom(points.getBoundTop(0)+grid_height);
            } else {
                mark.setBoundTop(points.getBoundBottom(0)-grid_height);
                mark.setBoundBottom(points.getBoundBottom(0)+grid_height);
            }
            // flipH marks a segment drawn right to left, where the current point is on the left
            // edge.
            if ((points.flipH)) {
                mark.setBoundLeft(points.getBoundLeft(0)-grid_width);
                mark.setBoundRight(points.getBoundLeft(0)+grid_width);
            }else{
                mark.setBoundLeft(points.getBoundRight(0)-grid_width);
                mark.setBoundRight(points.getBoundRight(0)+grid_width);
            }
            // Bit 4 uses default guides. Otherwise fillColor sets the right edge, and leftMargin
            // takes lineColor, or fillColor when lineColor is zero.
            if (((grid.flags>>4)&1)==1)
                mark.geometry.computeGuides(false);
            else {
                mark.geometry.rightEdge = grid.fillColor;
                if (grid.lineColor==0)
                    mark.geometry.leftMargin=grid.fillColor;
                else
                    mark.geometry.leftMargin=grid.lineColor;
                mark.geometry.computeGuides(true);
            }
            // Bit 5 hides the marker outline; otherwise lineColor is used as the stroke width.
            if (((grid.flags>>5)&1)==1)
                mark.strokeStyle.hidden=true;
            else
                mark.strokeStyle.lineWidth=grid.lineColor;
            // Only rotated charts take the fill setting from showAxis.
            if (chart.rotated)
                mark.fillState.enabled=grid.showAxis;
            mark.shapeType=ChartConverter.mapSymbolCode(grid.markerKind);
            chart.addItem(mark, null);
        }
    }

    /**
     * Builds one step segment from the previous value (low) to this one (high), styles it, adds
     * its marker and then adds it to the chart. Returns null when the series or its label style is
     * missing.
     */
    private DrawShape createPoint(double high, double low, Bounds bounds, int point, int current) {
        DrawShape drawItem = null;
        if (chart.currentSeries == null)
            return null;
        if (chart.currentSeries.labelStyle == null)
            return null;
        drawItem = new DrawShape();
        drawItem.shapeType = 20;
        // Point 0 reassigns only the local parameter, so the caller's bounds are left alone and
        // its frame-based start is used.
        if (point==0) {
            bounds = new Bounds();
            bounds.left=chart.secondaryFrame.numberFormat.left;
            bounds.top=chart.secondaryFrame.numberFormat.top;
            bounds.right=chart.secondaryFrame.numberFormat.right;
            bounds.bottom=chart.secondaryFrame.numberFormat.bottom;
            if (chart.axes[0].axisType==1)
                bounds.left+=(int)Math.floor(chart.sizeScale/2);
        }
        // The first point is a zero-size shape at the first slot centre and has no segment to
        // draw.
        if (point==0){
            drawItem.setBoundLeft(drawItem.setBoundRight(bounds.left+(int)Math.floor(chart.sizeScale/2)));
            drawItem.setBoundTop(drawItem.setBoundBottom(chart.secondaryFrame.numberFormat.bottom-(int)Math.floor(chart.heightScale*high)));
        } else {
            // Later points start at the previous segment's right edge and are one slot wide.
            drawItem.setBoundLeft(bounds.left);
            drawItem.setBoundRight(drawItem.getBoundLeft(0)+(int)Math.floor(chart.sizeScale));
            // Example: bottom 400, heightScale 20, low 5, high 8 give bottom 300 and top 240,
            // flipped vertically because it rises.
            if (high >= low) {
                drawItem.setBoundBottom(chart.secondaryFrame.numberFormat.bottom - (int) Math.floor(chart.heightScale * low));
                drawItem.setBoundTop(chart.secondaryFrame.numberFormat.bottom - (int) Math.floor(chart.heightScale* high));
                drawItem.flipV=true;
            } else {
                drawItem.setBoundTop(chart.secondaryFrame.numberFormat.bottom - (int) Math.floor(chart.heightScale * low));
                drawItem.setBoundBottom(chart.secondaryFrame.numberFormat.bottom - (int) Math.floor(chart.heightScale* high));
            }
        }
        // Numeric labels replace the slot placement with a span from the previous label value to
        // this one.
        if ((chart.axes[0].axisType==1)&&(chart.currentSeries.labels!=null)&&(chart.currentSeries.labels.length>point)){
            String label = chart.currentSeries.labels[point];
            if (label!=null){
            try{
                double labelValue = Double.valueOf(label);
                // For point 0 both ends share the label value, so the shape collapses to one x.
                double previousValue = labelValue;
                if (point>0)
                    previousValue= Double.valueOf(chart.currentSeries.labels[point-1]);
                // A falling label sequence puts this label on the left and sets flipH, so
                // applyStyle still finds the current point.
                if (previousValue>labelValue){
                    drawItem.setBoundLeft(chart.secondaryFrame.numberFormat.left+(int)Math.floor(chart.sizeScale*(labelValue)));
                    drawItem.setBoundRight(chart.secondaryFrame.numberFormat.left+(int)Math.floor(previousValue*chart.sizeScale));
                    drawItem.flipH = true;
                }else{
                    drawItem.setBoundLeft(chart.secondaryFrame.numberFormat.left+(int)Math.floor(previousValue*chart.sizeScale));
                    drawItem.setBoundRight(chart.secondaryFrame.numberFormat.left+(int)Math.floor(labelValue*chart.sizeScale));
                }
                // A zero label on an axis with flag bit value 2 uses slot i instead of the value
                // 0.
                if ((labelValue==0)&&((chart.axes[0].flags&2)==2)) {
                    drawItem.setBoundLeft(chart.secondaryFrame.numberFormat.left+(int)Math.floor(chart.sizeScale*(point)));
                    drawItem.setBoundRight(drawItem.getBoundLeft(0)+(int)Math.floor(chart.sizeScale));
                }
            }catch (NumberFormatException notNumeric) {
                // A label that is not a number falls back to slot i.
                drawItem.setBoundLeft(chart.secondaryFrame.numberFormat.left+(int)Math.floor(chart.sizeScale*(point)));
                drawItem.setBoundRight(drawItem.getBoundLeft(0)+(int)Math.floor(chart.sizeScale));
            }
            }
        }
        // Settings are checked in rising priority (chart options, series style, per-point style);
        // later ones overwrite source and, when they have one, border.
        TickMark border=null;
        TextSettings source = null;
        if (chart.labelOptions!=null){
            source=chart.labelOptions;
            if ((source.labelStyle)!=null)
                border = source.labelStyle;
        }
        if (chart.currentSeries.labelStyle!=null){
            source=chart.currentSeries.labelStyle;
            if ((source.labelStyle)!=null)
                border = source.labelStyle;
        }
        // getSeriesStyle is called twice and must return the same result both times for the check
        // to match the value used.
        if ((super.getSeriesStyle(point))!=null) {
            source = super.getSeriesStyle(point);
            if ((source.labelStyle) != null)
                border = source.labelStyle;
        }
        // Underlined settings hide the segment's stroke instead of building a border.
        if (!source.underline)
            drawItem.strokeStyle = chart.buildBorder(countIndex, border, chart.currentSeries.color);
        else
            drawItem.strokeStyle.hidden=true;
        // The marker is added to the chart before the segment shape itself.
        applyStyle(drawItem, current, point);
        chart.addItem(drawItem, null);
        return drawItem;
    }
}
