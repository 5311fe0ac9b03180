package com.syvinex.zmps.conversion.chart;

/** Scale is derived after a series has converted */

public final class AutoAxisScale extends AxisScale {
	
	AutoAxisScale (ChartConverter chart) {
		this.chart = chart;
	}
	
	/** compute scale for length of axes */
	@Override
	final boolean isReady () {
		// Fills zero settings of both axes with defaults and always returns true.
		if (chart.axes[0] != null) {
            scale = new ChartSettings (chart.axes[0]);
			if (chart.axes[0].axisMax == 0.0) {
				scale.axisMax = maxCount;
			}
			else {
			    scale.axisMax = chart.axes[0].axisMax;
			}
			if (chart.axes[0].axisMin == 0.0) {
				scale.axisMin = 0;
			}
			else {
			    scale.axisMin = chart.axes[0].axisMin;
			}
			if (chart.axes[0].majorUnit == 0.0) {
				scale.majorUnit = 1.0;
			}
			else {
			    scale.majorUnit = chart.axes[0].majorUnit;
			}
			if (chart.axes[0].minorUnit == 0.0) {
				scale.minorUnit = scale.majorUnit / 5.0;
			}
			else {
			    scale.minorUnit = chart.axes[0].minorUnit;
			}
			// Example: axisMax 6, axisMin 0 and majorUnit 1 give 6 columns. Any positive maxValue
			// replaces this, and the count never drops below 1.
			scale.columnCount = (int) Math.floor 
							((scale.axisMax - scale.axisMin) 
								/ scale.majorUnit);
			if (maxValue > 0) {
			    scale.columnCount = maxValue;
			}
			if (scale.columnCount == 0) {
				scale.columnCount = 1;
			}
		}
		
		chart.copyAxisStyle (0, scale);
		
		if (chart.axes[1] != null) {
            scale = new ChartSettings (chart.axes[1]);
			// Axis 1 majorUnit defaults to 20 for type 2 or unrotated charts and to 10 otherwise.
			// The minorUnit defaults to a fifth of the majorUnit, and the span to 0 to 100, which
			// gives 5 columns at majorUnit 20.
			if (chart.axes[1].majorUnit == 0.0 &&
			    (chart.chartSpec.chartType == 2 || !chart.rotated)) {
				scale.majorUnit = 20.0;
			}
			else if (chart.axes[1].majorUnit == 0.0) {
				scale.majorUnit = 10.0;
			}
			else {
			    scale.majorUnit = chart.axes[1].majorUnit;
			}
			if (chart.axes[1].minorUnit == 0.0) {
				scale.minorUnit = scale.majorUnit / 5.0;
			}
			else {
			    scale.minorUnit = chart.axes[1].minorUnit;
			}
			if (chart.axes[1].axisMax == 0.0) {
				scale.axisMax = 100.0;
			}
			else {
			    scale.axisMax = chart.axes[1].axisMax;
			}
			if (chart.axes[1].axisMin == 0.0) {
				scale.axisMin = 0;
			}
			else {
			    scale.axisMin = chart.axes[1].axisMin;
			}
			scale.columnCount = (int) Math.floor 
				((scale.axisMax - 
				    scale.axisMin) / 
				        scale.majorUnit);
			if (scale.columnCount == 0) {
				scale.columnCount = 1;
			}
		}
		
		chart.copyAxisStyle (1, scale);
		return true;
	} // isReady

} // class AutoAxisScale
