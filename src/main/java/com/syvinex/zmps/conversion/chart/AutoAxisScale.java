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
			if (chart.axes[0].offsetY == 0.0) {
				scale.offsetY = maxCount;
			}
			else {
			    scale.offsetY = chart.axes[0].offsetY;
			}
			if (chart.axes[0].offsetX == 0.0) {
				scale.offsetX = 0;
			}
			else {
			    scale.offsetX = chart.axes[0].offsetX;
			}
			if (chart.axes[0].minimum == 0.0) {
				scale.minimum = 1.0;
			}
			else {
			    scale.minimum = chart.axes[0].minimum;
			}
			if (chart.axes[0].maximum == 0.0) {
				scale.maximum = scale.minimum / 5.0;
			}
			else {
			    scale.maximum = chart.axes[0].maximum;
			}
			// Example: offsetY 6, offsetX 0 and minimum 1 give 6 columns. Any positive maxValue
			// replaces this, and the count never drops below 1.
			scale.columnCount = (int) Math.floor 
							((scale.offsetY - scale.offsetX) 
								/ scale.minimum);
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
			// Axis 1 minimum defaults to 20 for type 2 or unrotated charts and to 10 otherwise.
			// The maximum defaults to a fifth of the minimum, and the span to 0 to 100, which
			// gives 5 columns at minimum 20.
			if (chart.axes[1].minimum == 0.0 &&
			    (chart.chartSpec.chartType == 2 || !chart.rotated)) {
				scale.minimum = 20.0;
			}
			else if (chart.axes[1].minimum == 0.0) {
				scale.minimum = 10.0;
			}
			else {
			    scale.minimum = chart.axes[1].minimum;
			}
			if (chart.axes[1].maximum == 0.0) {
				scale.maximum = scale.minimum / 5.0;
			}
			else {
			    scale.maximum = chart.axes[1].maximum;
			}
			if (chart.axes[1].offsetY == 0.0) {
				scale.offsetY = 100.0;
			}
			else {
			    scale.offsetY = chart.axes[1].offsetY;
			}
			if (chart.axes[1].offsetX == 0.0) {
				scale.offsetX = 0;
			}
			else {
			    scale.offsetX = chart.axes[1].offsetX;
			}
			scale.columnCount = (int) Math.floor 
				((scale.offsetY - 
				    scale.offsetX) / 
				        scale.minimum);
			if (scale.columnCount == 0) {
				scale.columnCount = 1;
			}
		}
		
		chart.copyAxisStyle (1, scale);
		return true;
	} // isReady

} // class AutoAxisScale
