/*
 * Plans the axes for stacked bars. The constructor raises the chart's maxValue to the largest
 * total of all series at one category, so the value axis fits the tallest stack, and it leaves
 * currentSeries on the last series summed. isReady fills the category and value axis settings,
 * keeping each configured value that is nonzero and deriving the rest. It copies both into the
 * chart and always returns true.
 */
package com.syvinex.zmps.conversion.chart;

public final class ClusterPlanner extends AxisScale {

    ClusterPlanner(ChartConverter chart) {
        double max;

        this.chart=chart;
        max=this.chart.maxValue;
        // With no series there is no current series, and maxValue keeps its old value.
        if(this.chart.series.size() == 0)
            this.chart.currentSeries=null;
        else {
            this.chart.currentSeries=this.chart.series.get(0);
            // the value maximum is the largest sum of all series at one category
            for(int i=0; i < this.chart.currentSeries.rowIndex; i++) {
                double sum;

                sum=0;
                for(int sr=0; sr < this.chart.seriesCount; sr++) {
                    double[] values;

                    this.chart.currentSeries=this.chart.series.get(sr);
                    values=this.chart.currentSeries.values;
                    // Categories are counted by the first series' rowIndex, and a series without
                    // values, or too short, adds nothing at that category: rows [1, 4] and [2, 3]
                    // give sums 3 and 7, so maxValue becomes at least 7.
                    if(values != null && i < values.length)
                        sum+=values[i];
                }
                max=Math.max(max, sum);
            }
        }
        this.chart.maxValue=max;
    }

    @Override
    final boolean isReady() {
        if(chart.axes[0] != null) {
            scale=new ChartSettings(chart.axes[0]);

            if(chart.axes[0].axisMax == 0)
                scale.axisMax=maxValue;
            else
                scale.axisMax=chart.axes[0].axisMax;
            if(chart.axes[0].axisMin == 0)
                scale.axisMin=0;
            else
                scale.axisMin=chart.axes[0].axisMin;
            if(chart.axes[0].majorUnit == 0)
                scale.majorUnit=1;
            else
                scale.majorUnit=chart.axes[0].majorUnit;
            if(chart.axes[0].minorUnit == 0)
                scale.minorUnit=scale.majorUnit / 5;
            else
                scale.minorUnit=chart.axes[0].minorUnit;
            // Whole major steps across the range, capped at maxValue when that is nonzero and kept
            // at least 1: axisMax 12, axisMin 0 and step 5 give 2.
            scale.columnCount=(int)Math.floor((scale.axisMax - scale.axisMin) / scale.majorUnit);
            if(scale.columnCount > maxValue && maxValue != 0)
                scale.columnCount=maxValue;
            if(scale.columnCount == 0)
                scale.columnCount=1;
        }
        chart.copyAxisStyle(0, scale);
        if(chart.axes[1] != null) {
            scale=new ChartSettings(chart.axes[1]);

            // Value axis defaults come from the chart's data range, which the constructor widened
            // to the stack totals.
            if(chart.axes[1].majorUnit == 0)
                scale.majorUnit=computeStep(chart.maxValue, chart.minValue);
            else
                scale.majorUnit=chart.axes[1].majorUnit;
            if(chart.axes[1].minorUnit == 0)
                scale.minorUnit=scale.majorUnit / 5;
            else
                scale.minorUnit=chart.axes[1].minorUnit;
            if(chart.axes[1].axisMax == 0)
                scale.axisMax=axisMaximum(chart.maxValue, chart.minValue, scale.majorUnit);
            else
                scale.axisMax=chart.axes[1].axisMax;
            if(chart.axes[1].axisMin == 0)
                scale.axisMin=axisMinimum(chart.maxValue, chart.minValue, scale.majorUnit);
            else
                scale.axisMin=chart.axes[1].axisMin;
            scale.columnCount=(int)Math.floor((scale.axisMax - scale.axisMin) / scale.majorUnit);
            if(scale.columnCount == 0)
                scale.columnCount=1;
        }
        chart.copyAxisStyle(1, scale);
        return true;
    }
}
