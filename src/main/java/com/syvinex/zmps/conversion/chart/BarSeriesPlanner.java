package com.syvinex.zmps.conversion.chart;

/**
 * Derives the unset fields of both axes for an unstacked bar chart; a field left at zero is
 * replaced by a derived value.
 */
public final class BarSeriesPlanner extends AxisScale {

    BarSeriesPlanner(ChartConverter chart) {
        this.chart=chart;
    }

    @Override
    final boolean isReady() {
        if(chart.axes[0] != null) {
            scale=new ChartSettings(chart.axes[0]);
            if(scale.showGrid) {
                DateValue min;

                DateValue max;
                min=new DateValue(scale.axisMin);
                max=new DateValue(scale.axisMax);
                // With showLabels each category is one column, so the step is 1 and there are
                // maxValue - 1 columns. Otherwise the count is the number of markerSize units
                // between the two dates, and both steps become 1.
                if(scale.showLabels) {
                    scale.majorUnit=1;
                    scale.columnCount=maxValue - 1;
                } else {
                    DateValue current;

                    current=new DateValue();
                    scale.columnCount=current.unitsBetween(scale.markerSize, max, min);
                    scale.minorUnit=scale.majorUnit=1;
                }
                // The defaults apply only when neither this copy nor the source axis set the step.
                if(scale.majorUnit == 0 && chart.axes[0].majorUnit == 0)
                    scale.majorUnit=1;
                // The minor step defaults to one fifth of the major step, so 1 gives 0.2.
                if(scale.minorUnit == 0 && chart.axes[0].minorUnit == 0)
                    scale.minorUnit=scale.majorUnit / 5;
            } else if(scale.showTicks) {
                scale.majorUnit=1;
                if(scale.minorUnit == 0)
                    scale.minorUnit=scale.majorUnit / 5;
                // Each end of the range falls back to the chart's data extreme only when its
                // flags bit is set: bit 2 for axisMax, bit 1 for axisMin.
                if(scale.axisMax == 0 && (scale.flags & 2) == 2)
                    scale.axisMax=chart.maxValue;
                if((scale.axisMin == 0 && ((scale.flags & 1) == 1)))
                    scale.axisMin=chart.minValue;
                scale.columnCount=orderOfMagnitude(scale.axisMax, scale.axisMin, scale.scale);
            } else {
                if(chart.axes[0].majorUnit == 0) {
                    scale.majorUnit=1;
                    // For style 1 the step comes from the current series, or else from the label
                    // count of the first series.
                    if(scale.style == 1) {
                        if(chart.currentSeries != null) {
                            if(chart.currentSeries.labels != null && chart.currentSeries.maxValue == 0) {
                                scale.axisMax=chart.currentSeries.labels.length + 1;
                                scale.majorUnit=Math.round(scale.axisMax / (scale.axisMax + 1));
                            } else {
                                scale.majorUnit=computeStep(chart.currentSeries.maxValue, chart.currentSeries.minValue);
                            }
                        } else if(chart.series != null && !chart.series.isEmpty()) {
                            SeriesData data;

                            data=chart.series.get(0);
                            if(data.labels != null)
                                scale.majorUnit=computeStep(data.labels.length, 0);
                        }
                    }
                }
                if(scale.minorUnit == 0)
                    scale.minorUnit=scale.majorUnit / 5;
                if(scale.axisMax == 0) {
                    if(scale.style == 1) {
                        if(chart.currentSeries != null) {
                            if(chart.currentSeries.maxValue != 0)
                                scale.axisMax=axisMaximum(chart.currentSeries.maxValue, chart.currentSeries.minValue, scale.majorUnit);
                        } else if(chart.series != null && !chart.series.isEmpty()) {
                            SeriesData data;

                            data=chart.series.get(0);
                            if(data.labels != null)
                                scale.axisMax=axisMaximum(data.labels.length, 0, scale.majorUnit);
                        }
                    } else
                        scale.axisMax=maxCount;
                }
                if(scale.axisMin == 0) {
                    scale.axisMin=0;
                    if(scale.style == 1 && chart.currentSeries != null) {
                        if(chart.currentSeries.maxValue != 0)
                            scale.axisMin=axisMinimum(chart.currentSeries.maxValue, chart.currentSeries.minValue, scale.majorUnit);
                        else if(chart.series != null && !chart.series.isEmpty()) {
                            SeriesData data;

                            data=chart.series.get(0);
                            if(data.labels != null)
                                scale.axisMin=axisMinimum(data.labels.length, 0, scale.majorUnit);
                        }
                    }
                }
                // Whole steps between the two ends, rounded down: axisMax 10, axisMin 0 and step 3
                // give 3 columns.
                scale.columnCount=(int)Math.floor((scale.axisMax - scale.axisMin) / scale.majorUnit);
                // The cap to maxValue applies only for style 0 and only when maxValue is positive.
                if(scale.columnCount > maxValue && maxValue > 0 && scale.style == 0)
                    scale.columnCount=maxValue;
                if(scale.columnCount == 0)
                    scale.columnCount=1;
            }
        }
        // Axis 0 is written back before scale is reused for axis 1.
        chart.copyAxisStyle(0, scale);
        if(chart.axes[1] != null) {
            scale=new ChartSettings(chart.axes[1]);
            // A zero step is derived: 1 with showTicks, otherwise from the data range. The top of
            // that range is the axis's own axisMax unless flags bit 2 is set.
            if(scale.majorUnit == 0) {
                double mx;

                mx=chart.maxValue;
                if((scale.flags & 2) != 2)
                    mx=scale.axisMax;
                if(scale.showTicks)
                    scale.majorUnit=1;
                else
                    scale.majorUnit=computeStep(mx, chart.minValue);
            }
            // The major step is never left below the minor one, so majorUnit 2 with minorUnit 5
            // becomes 5.
            if(scale.minorUnit == 0)
                scale.minorUnit=scale.majorUnit / 5;
            else if(scale.majorUnit < scale.minorUnit)
                scale.majorUnit=scale.minorUnit;
            if(scale.axisMax == 0)
                scale.axisMax=axisMaximum(chart.maxValue, chart.minValue, scale.majorUnit);
            if(scale.axisMin == 0)
                scale.axisMin=axisMinimum(chart.maxValue, chart.minValue, scale.majorUnit);
            // Axis 1 rounds the column count to the nearest whole number, unlike the floor used
            // for axis 0.
            if(scale.showTicks)
                scale.columnCount=orderOfMagnitude(scale.axisMax, scale.axisMin, scale.scale);
            else
                scale.columnCount=(int)Math.round((scale.axisMax - scale.axisMin) / scale.majorUnit);
            // The cap to maxCount applies only for style 1 with chartType 0 and a flags value other
            // than 255.
            if((scale.columnCount > maxCount && maxCount > 0) && (scale.style == 1 && scale.chartType == 0)
                    && scale.flags != 255) {
                scale.columnCount=maxCount;
            }
            if(scale.columnCount == 0)
                scale.columnCount=1;
        }
        // scale still holds axis 0's settings if axis 1 is null. A range wholly at or above zero
        // gives 0, and one wholly at or below zero gives plotTop. A range crossing zero places the
        // value proportionally: plotTop 100, plotBottom 500, axisMax 30 and axisMin -10 give 100 +
        // 400*30/40 = 400. A negative axisMax with a positive axisMin leaves labelLength
        // unchanged.
        if(scale.axisMax >= 0 && scale.axisMin >= 0)
            labelLength=0;
        else if(scale.axisMax <= 0 && scale.axisMin <= 0)
            labelLength=chart.plotTop;
        else if(scale.axisMax >= 0 && scale.axisMin <= 0)
            labelLength=(int)(chart.plotTop + (chart.plotBottom - chart.plotTop) * scale.axisMax / (scale.axisMax
                    - scale.axisMin));
        chart.copyAxisStyle(1, scale);
        return initialized;
    }
}
