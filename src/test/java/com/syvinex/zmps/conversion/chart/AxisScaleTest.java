package com.syvinex.zmps.conversion.chart;

import static org.junit.Assert.assertEquals;

import com.syvinex.zmps.conversion.layout.FontInfo;

import org.junit.Test;

/**
 * A value axis' scale: its top and bottom values for the data range, and its step, widened for a
 * bar chart until a label fits between two ticks.
 */
public class AxisScaleTest {

    @Test
    public void theAxisRunsFromZeroToTheFirstStepAboveTheDataWithFivePercentToSpare() {
        // axisMaximum gives the top value, axisMinimum the bottom one.
        assertEquals(60.0, AxisScale.axisMaximum(50, 20, 10), 0.0);
        assertEquals(60.0, AxisScale.axisMaximum(57, 0, 10), 0.0);
        assertEquals(70.0, AxisScale.axisMaximum(58, 0, 10), 0.0);
        // A bottom far below the top is 0.
        assertEquals(0.0, AxisScale.axisMinimum(50, 20, 10), 0.0);
        // All values below zero: the bottom goes 5 % past the lowest value.
        assertEquals(-60.0, AxisScale.axisMinimum(-10, -50, 10), 0.0);
    }

    private static BarSeriesPlanner planner(int chartType, int plotHeight) {
        ChartConverter chart = new ChartConverter(null, null, null);
        chart.secondaryFrame = new SeriesSettings();
        chart.secondaryFrame.numberFormat.set(0, 4000, 0, plotHeight);
        chart.maxValue = 50;
        BarSeriesPlanner planner = new BarSeriesPlanner(chart);
        planner.prepare(0);
        planner.scale = new ChartSettings();
        planner.scale.chartType = chartType;
        planner.scale.font = new FontInfo();
        return planner;
    }

    @Test(timeout = 10000)
    public void theStepIsASixthOfTheRangeRoundedAndABarChartWidensItUntilALabelFits() {
        // A sixth of 1500 is 250, which rounds to 200.
        assertEquals(200.0, planner(0, 3000).computeStep(0, 1500), 0.0);
        // Bar charts: a sixth of 50 rounds to 10, and 6 steps of 10 over 3000 leave 500 a
        // label, more than its 170.
        assertEquals(10.0, planner(1, 3000).computeStep(0, 50), 0.0);
        // Over 300 the step grows 20, 50, 100 until one step spans 170.
        assertEquals(100.0, planner(1, 300).computeStep(0, 50), 0.0);
    }
}
