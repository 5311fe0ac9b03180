package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.chart2.ColorPalette;
import com.syvinex.zmps.conversion.layout.FontInfo;

/** Scale is derived after a series has been converted */

public abstract class AxisScale {

	/**
	 * Replaced on each isReady call. computeStep and adjustStep read type, style, offsets and
	 * label format from it.
	 */
	ChartSettings scale;
	
	/** plot area bounds */
	private int 
		plotLeft, plotRight, 
		plotTop, plotBottom;

	/** scale factors passed to the chart */
	double xScale, yScale, zScale;
	int maxCount, maxValue, labelLength;

	boolean initialized;

	ChartConverter chart;
	
	/** default scale factors and extents */
	AxisScale () {
		// Starts with unit factors and zero extents.
		xScale = 1.0;
		yScale = 1.0;
		zScale = 1.0;
		maxCount = 0;
		maxValue = 0;
		labelLength = 0;
		initialized = true;
	} // CtorAxisScale
	
	/** obtain data extents before converting series data */
	final void prepare (int seriesOffset) {
		ColorPalette defaultPalette = new ColorPalette ();
		int maxSeparations = 0;
		initialized = true;
		
		ColorPalette palette = defaultPalette;
		if (chart.textMeasurer != null) {
			if (chart.textMeasurer.palette != null) {
				palette = chart.textMeasurer.palette;
			}
		} 
		
		for (int index = 0; index < chart.seriesCount; index++) {
			SeriesData series = 
		  		(chart.series.get (index));
			// maxValue and maxCount are never reset in prepare, so repeated calls only let them
			// grow. A result of 0 becomes 1 below.
			if (maxValue < series.rowIndex) {
				maxValue = series.rowIndex;
			}
			if (maxCount < series.colIndex) {
			    maxCount = series.colIndex;
			}
			// Series colors continue after seriesOffset, so with offset 3 the first series takes
			// palette entry 3.
			int colorIndex = index + seriesOffset;
			series.color = 
				palette.resolveColor (colorIndex, -1);
			if (series.name.length() > maxSeparations) {
				maxSeparations = series.name.length();
			}
		} // series
		
		if (maxValue == 0) {
			maxValue = 1;
		}
		if (maxCount == 0) {
			maxCount = 1;
		}

		// Without a frame the plot bounds keep their earlier values, which are 0 on first use.
		// adjustStep then returns its step unchanged.
		if ((chart.secondaryFrame == null) ||
		    (chart.secondaryFrame.numberFormat == null)) {
			// no reference frame
			return;
		}

		plotLeft = chart.secondaryFrame.numberFormat.left;
		plotRight = chart.secondaryFrame.numberFormat.right;
		plotTop = chart.secondaryFrame.numberFormat.top;
		plotBottom = chart.secondaryFrame.numberFormat.bottom;
		
		// For 3D charts the title box frame replaces the plot area. The exterior bounds take
		// precedence over the frame when present.
		if (chart.chartSpec.threeD) {
		    if (chart.titleBox != null) {
		        plotLeft = chart.titleBox.visibleRect.left;
		        plotRight = chart.titleBox.visibleRect.right;
		        plotTop = chart.titleBox.visibleRect.top;
		        plotBottom = chart.titleBox.visibleRect.bottom;
				if (chart.titleBox.normalStyle != null) {
					if (chart.titleBox.normalStyle.numberFormat != null) {
				        plotLeft = chart.titleBox.normalStyle.numberFormat.left;
				        plotRight = chart.titleBox.normalStyle.numberFormat.right;
				        plotTop = chart.titleBox.normalStyle.numberFormat.top;
				        plotBottom = chart.titleBox.normalStyle.numberFormat.bottom;
					}
				}
			}
		}
	} // prepare
	
    /** compute scale from data for length of axes */
	abstract boolean isReady ();
	
	/**
	 * Pass computed scale to the chart.
	 */
	final void apply () {
		chart.sizeScale   = xScale;
		chart.heightScale = yScale;
		chart.depthScale  = zScale;
	} // apply
    
	/**
	 * Steps from zero by stride until passing
	 * the end point derived from the two extents.
	 * @param maxValue largest value
	 * @param minValue smallest value
	 * @param stride distance between ticks
	 * @return offset of tick
	 */
	static double axisMaximum (
		double maxValue, double minValue, double stride) {
		// stride must be positive, or the loops never end. Example: maxValue 10, minValue 2, stride
		// 5 give a limit of 10.4 and return 15.
		double value = 0.0;
		double endPoint;

		// When both extents are non-positive and equal, the result is the first multiple above the
		// end point. When they differ, it is the first multiple strictly below it.
		if (maxValue <= 0.0 && minValue <= 0.0) {
			double value1 = 0.1667 * maxValue;
			if (maxValue - minValue > value1) {
				endPoint = 0.0;
			}
            else {
			    endPoint = maxValue - (minValue - maxValue) / 2.0;
            }
			if (maxValue == minValue) {
				while (value <= endPoint) {
				    value += stride;
				}
			}        
			else {
				while (value >= endPoint) {
				    value -= stride;
				}
			}
		}
		else {
			double value1 = maxValue + 0.05 * (maxValue - minValue);
			while (value <= value1) {
			    value += stride;
			}
		}
		return value;
	} // axisMaximum
	
	/**
	 * Steps from zero by stride until passing
	 * the end point derived from the two extents.
	 * @param maxValue largest value
	 * @param minValue smallest value
	 * @param stride distance between ticks
	 * @return offset of tick
	 */
	static double axisMinimum  (
		double maxValue, double minValue, double stride) {
		double value = 0.0;
		double endPoint;
		
		// Example: maxValue 100, minValue 10. The gap of 90 exceeds a sixth of 100, so the end
		// point is 0 and the result is 0.
		if (maxValue >= 0.0 && minValue >= 0.0) {
			double value1 = 0.1667 * maxValue;			
			if (maxValue - minValue > value1) {
				endPoint = 0.0;
			}
			else {
				endPoint = minValue - (maxValue - minValue) / 2.0;
			}
			while (value < endPoint) {
			    value += stride;
			}
		}
		else if (maxValue <= 0.0 && minValue <= 0.0) {
			double value1 = minValue + (minValue - maxValue) * 0.05;
			while (value > value1) {
			    value -= stride;
			}
		}
		else if (maxValue >= 0.0 && minValue <= 0.0) {
			double value1 = minValue + (minValue - maxValue) * 0.05;
			while (value > value1) {
			    value -= stride;
			}
		}
		else {
			// This branch is reached only by a negative maxValue with a positive minValue; it just
			// logs and returns 0.
			Log.logPrintf (2, 
				"!!! Wrong max and min number in unit.\n");
		}
		return value;
	} // axisMinimum
	
	/**
	 * Computes the tick step from one sixth of the value range,
	 * rounded to 1, 2 or 5 times a power of ten.
	 */
	final double computeStep (double lowerValue, double upperValue) {		
	    // scale step
        double step;  
        int exponent;
        int scaleIndex = 0;
		// calculate the series value range
	    double range = 
		    Math.abs (0.1667 * (lowerValue - upperValue));
		// A sixth of the span: values 0 to 1500 give a range of about 250.
		String number = Double.toString ((range));
		// The exponent is the count of digits before the point minus one, plus any E part.
		// "250.05" gives 2, and "1.5E-4" gives -4.
		exponent = number.indexOf((int) '.') - 1;
		int exponentialIndex = number.indexOf((int) 'E');
		String sub = null;
		if (exponentialIndex >= 0) {
			sub = number.substring (exponentialIndex + 1);
			try {
				exponent = exponent + 
						Integer.parseInt (sub);
			}
            catch (NumberFormatException ex) {
				Log.logPrintf (2, 
					"!!! Found exponential number in unit.\n");
		    }
		} // exponentialIndex
		
        // Ranges below 1 print as "0.x" and yield 0, so the exponent is set from the range
        // instead. A range of 0.05 gets -2.
        if (exponent == 0) {
        	if (range < 0.01) {
        		exponent = -3;
        	}
        	else if (range < 0.1) {
        		exponent = -2;
        	}
        	else if (range < 1) {
        		exponent = -1;
        	}
        }
		double multiplier = 1.6;

        if ((scale.chartType == 0)
       	    && (scale.style == 1)) {
           	multiplier = 1.3;
        }
                
        // With exponent e, the step is 2·10^e for ranges above multiplier·10^e up to 3·10^e. It is
        // 5·10^e up to 8·10^e, 10^(e+1) above that, and otherwise 10^e. A range of 250 gives 200.
        if ((range > multiplier * Math.pow (10, exponent))
        	&& (range <= 3.0 * Math.pow (10, exponent))) {
        		step = 2.0 * Math.pow (10, exponent);
        	    scaleIndex = 2;
        }	
        else if ((range > 3.0 * Math.pow (10, exponent))
        	&& (range <= 8.0 * Math.pow (10, exponent))) {
        		step = 5.0 * Math.pow (10, exponent);
        	    scaleIndex = 3;
        }	
        else if (range > 8.0 * Math.pow (10, exponent)) {
    		step = Math.pow (10, ++exponent);
    	    scaleIndex = 1;
        }
        else {
        	step = Math.pow (10, exponent);
    	    scaleIndex = 1;
        }
        if (step == 0.0) {
        	step = 1.0;
        }

		// An axis with axisMax 30 never uses a step of 5.
		if (scale.axisMax == 30.0 && step == 5.0) {
			step = 10.0;
		}
		// Only chart type 1 widens the step so its labels fit.
		if (scale.chartType == 1) {
		    return adjustStep (scaleIndex, step);
		}
		return step;
	} // computeStep
	
	/** widens the step until tick labels fit into the plot area */
	private double adjustStep (int scaleIndex, double step) {
		// Grows the step until one step spans at least the label strip or the whole axis. Exits at
		// once when plotRight is not to the right of plotLeft.
		double axisWidth;

		boolean done = false;
		while (!done) {
			double beginScale;
			double endScale;
            double stepWidth;

            int textStrip;

            if (plotRight > plotLeft) {
                // beginScale is the axis maximum and endScale its minimum, so a step count is
                // (beginScale - endScale) / step.
        		beginScale = axisMaximum (Math.max 
    			    (chart.maxValue, scale.axisMax),
	    			(chart.minValue), step);
        		
                endScale = axisMinimum (chart.maxValue, chart.minValue, step);
			    
			    int bottomY = plotBottom; 
                int topY = plotTop;
                							
			    axisWidth = (bottomY - topY);
			    stepWidth = axisWidth / ((beginScale - endScale) / step);

                int fontIndex = scale.fontIndex;
                FontInfo fontInfo = scale.font;
                if (fontInfo == null) {
			        fontInfo = chart.getTextStyle (fontIndex);
                }
                // Other types use the font height as the strip, plus 50 when not rotated. Types 2
                // and 101 measure the value label plus 150 against the frame width. Without a
                // measurer the strip is 170.
                if (chart.chartSpec.chartType != 2
                    && chart.chartSpec.chartType != 101) {
                    if (chart.textMeasurer != null) {
                        chart.textMeasurer.prepare (fontInfo);
                        int textHeight = (int) fontInfo.getHeight ();
                        if (chart.rotated) {
                            textStrip = textHeight;
                        } else {
	                        textStrip = textHeight + 50;
                        }
                        textStrip *= chart.fontScale;
	                    stepWidth = axisWidth + textStrip;
                        stepWidth = stepWidth / ((beginScale - endScale) / step);
                    }
                    else {
	                    textStrip = 170;
                    }
                }
			    else {
	                textStrip = chart.secondaryFrame.numberFormat.right - chart.secondaryFrame.numberFormat.left;
                    axisWidth = textStrip;
                    if (chart.textMeasurer != null) {
                        chart.textMeasurer.prepare (fontInfo);
                        SeriesPainter paint = new SeriesPainter (chart);
                        String newStr = paint.formatLabel (scale, (int) chart.maxValue);
			            if (scale.formatIndex >= 0) {
			   	            newStr = chart.textMeasurer.formatNumber (
			   	                chart.maxValue, scale.formatIndex, null);
			            }
                        else if (scale.formatPattern != null) {
				            newStr = chart.textMeasurer.formatNumber (
				                chart.maxValue, scale.formatIndex, scale.formatPattern);
			            }
                        int extentWidth = (int) chart.textMeasurer.stringWidth 
    						(fontInfo, newStr) + 150;
                        textStrip = (int) (extentWidth * chart.fontScale);
	                    stepWidth = axisWidth / ((beginScale - endScale) / step);
                    }
                    else {
	                    textStrip = 170;
                    }
			    }
                if ((stepWidth >= textStrip)
                    || (stepWidth >= axisWidth)) {
                    done = true;
                    break;
                }
                // A step at scale index 2 grows 2.5 times; any other step doubles. So 2 becomes 5,
                // then 10, then 25.
                if (scaleIndex == 2) {
                    step = 5.0 * step / 2.0;
                    scaleIndex = 1;
                }
                else {
                    step = 2.0 * step;
                    scaleIndex = 2;
                }
            }
            else {
    		    done = true;
    		    break;
            }
        }
		return step;
	} // adjustStep

	/**
	 * Returns the sum of data in different 
	 * series in one category point.
	 * @param column category index
	 * @return sum of all series
	 */
	final double sumAtIndex (int column) {
		// Leaves chart.currentSeries at the last series. A negative column gives 0, and series
		// with no values or too few values are skipped.
		double sum = 0.0;
		if (column >= 0) {
			for (int i = 0; i < chart.seriesCount; i++) {
    			chart.currentSeries = chart.series.get (i);
    			double [] values = chart.currentSeries.values;
				if (values != null) {
					if (column < values.length) {
					    sum += values [column];
					}	
				}
			}
		}
		return sum;
	} // sumAtIndex
	
	/**
	 * Computes the order of magnitude with respect 
	 * to the logarithmic base.
	 * This method uses the natural logarithm
	 * unless the base is 10.
	 * @param result new scale value
	 * @param zeroOffset scale origin
	 * @param logBase logarithmic base
	 * @return index
	 */
	static int orderOfMagnitude (
	    double result, double zeroOffset, double logBase) 
	{
		// Zero inputs become 1 so the logarithms stay finite, and the difference truncates toward
		// zero. 1000 over 1 in base 10 gives 3. 8 over 1 in base 2 uses ln 8 ≈ 2.08 and gives 2.
		if (zeroOffset == 0.0) {
			zeroOffset = 1.0;
		}
		if (result == 0.0) {
			result = 1.0;
		}
		double ln = 0.0;
		double lnScale = 0.0;
		lnScale  = Math.log (result);
		ln = Math.log (zeroOffset);
		if (logBase == 10.0) {
			lnScale  = Math.log10 (result);
			ln = Math.log10 (zeroOffset);
		}
		return (int) (lnScale - ln);
	} // orderOfMagnitude
	
} // class AxisScale
