/*
 * Base for chart layouts. It holds the chart, its axis planner and the shape mode, with a default
 * isReady that always returns true. It also builds bounding shapes with a 3D depth offset and
 * looks up label styles.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.layout.DrawShape;

abstract class LayoutStrategy {

    AxisScale renderer;
    ChartConverter chart;
    short mode;
    int firstIndex=0;
    int stepIndex=1;
    int countIndex=2;

    boolean isReady() {
        return true;
    }

    public DrawShape createBounds(int left, int right, int top, int bottom, ChartType graphType) {
        DrawShape result;
        double size;
        int x1;
        int y1;

        result=new DrawShape();
        x1=right;
        y1=top;
        // Depth is (right - left) / sqrt 2, or (bottom - top) / sqrt 2 / 2 with varyColors:
        // without varyColors, a 100-pixel width moves the right edge 70 right and the top 70 up.
        if(graphType.threeD) {
            // the right and top edges are shifted by the depth offset
            if(graphType.varyColors) {
                size=(bottom - top) / Math.sqrt(2) / 2;
                x1+=(int)size;
                y1-=(int)size;
            } else {
                size=(right - left) / Math.sqrt(2);
                x1+=(int)size;
                y1-=(int)size;
            }
        }
        result.setBoundBottom(bottom);
        result.setBoundLeft(left);
        result.setBoundRight(x1);
        result.setBoundTop(y1);
        return result;
    }

    public abstract void finish();

    public abstract void render();

    public void prepare() {
    }

    public TextSettings getSeriesStyle(int step) {
        TextSettings instance;

        instance=null;
        // Falls back from the style for this step, to the series style, to the chart's
        // labelOptions.
        if(chart.currentSeries.labelStyles != null && step < chart.currentSeries.labelStyles.size()) {
            instance=chart.currentSeries.labelStyles.get(step);
        }
        if(instance == null)
            instance=chart.currentSeries.labelStyle;
        return instance == null ? chart.labelOptions : instance;
    }
}
