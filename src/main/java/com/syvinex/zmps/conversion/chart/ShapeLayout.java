package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.layout.Shape;
import com.syvinex.zmps.conversion.layout.ShapePath;

/**
 * Computes shape bounds for a chart object
 */
public final class ShapeLayout {

    /** bounds of the chart object */
	private Bounds bounds = null;
	
	/**
	 * Returns a new Shape built from the argument, carrying the stored bounds, marked changed and
	 * set to kind 1. The constructor always sets bounds, so bounds is never null here.
	 */
	public final Shape withBounds (Shape shape) {
	    Shape newShape = new Shape (shape);
	    newShape.setLeft(bounds.left);
	    newShape.setRight(bounds.right);
	    newShape.setTop(bounds.top);
	    newShape.setBottom(bounds.bottom);

	    newShape.attributes.changed = true;
	    newShape.kind = 1;
	    return newShape;
	}
	
	/**
	 * Rebuilds the path for stamp kinds 0xf001, 0xf002 and 0xf003 from the stored bounds, then
	 * stretches the shape over the whole chart.
	 */
	public final Shape applyChartLayout (ChartConverter chart, Shape stampShape) {
	    Shape layoutShape = new Shape (stampShape);
	    // Only a chart that is both rotated and 3D skips the layout. Its shape comes back with the
	    // stamp's own path and bounds.
	    if (!chart.rotated || !chart.chartSpec.threeD) {
	        switch (stampShape.kind) {
	            case 0xf001 : {
	                ShapePath shapeData = layoutShape.path;
	                // Four coordinate points and two trailing entries with no coordinates. The
	                // trailing coords stay 0, yet coordCount still counts two per entry.
	                shapeData.count = 6;
	                shapeData.types = new short [shapeData.count];
	                shapeData.flags = new short [shapeData.count];
	                shapeData.coords = new int [2 * shapeData.count];
	                shapeData.coordCount = 2 * shapeData.count;
	                int left   = bounds.left;
	                int right  = bounds.right;
	                int top    = bounds.top;
	                int bottom = bounds.bottom;
	                shapeData.width = chart.width;
	                shapeData.height = chart.height;
	                int index = 0;
	                shapeData.types [index]   = 2;
	                // Each flag is written one slot ahead, so flags[0] stays 0. Only the last
	                // entry writes its own slot, since index + 1 would be 6 and out of range.
	                shapeData.flags [index + 1] = 1;
	                // One segment runs from left-top to right-bottom and one from right-top to
	                // left-bottom, giving the two diagonals of the bounds.
	                shapeData.coords [2 * index]   = left;
	                shapeData.coords [2 * index + 1] = top;

	                index++; shapeData.types [index] = 0;
	                shapeData.flags [index + 1] = 1;
	                shapeData.coords [2 * index]   = right;
	                shapeData.coords [2 * index + 1] = bottom;

	                index++; shapeData.types [index] = 2;
	                shapeData.flags [index + 1] = 1;
	                shapeData.coords [2 * index]   = right;
	                shapeData.coords [2 * index + 1] = top;

	                index++; shapeData.types [index] = 0;
	                shapeData.flags [index + 1] = 1;
	                shapeData.coords [2 * index]   = left;
	                shapeData.coords [2 * index + 1] = bottom;

	                index++; shapeData.types [index] = 3;
	                shapeData.flags [index + 1] = 1;

	                index++; shapeData.types [index] = 4;
	                shapeData.flags [index] = 1;
	                layoutShape.path = new ShapePath (shapeData);
	                break;
	            }
	            case 0xf002 : {
	                ShapePath shapeData = layoutShape.path;
	                // Eight entries: the two diagonals plus a vertical segment through the
	                // horizontal center.
	                shapeData.count = 8;
	                shapeData.types = new short [shapeData.count];
	                shapeData.flags = new short [shapeData.count];
	                shapeData.coords = new int [2 * shapeData.count];
	                shapeData.coordCount = 2 * shapeData.count;

	                int left   = bounds.left;
	                int right  = bounds.right;
	                int top    = bounds.top;
	                int bottom = bounds.bottom;
	                shapeData.width = chart.width;
	                shapeData.height = chart.height;
	                int index = 0;
	                shapeData.types [index]   = 2;
	                shapeData.flags [index + 1] = 1;
	                shapeData.coords [2 * index]   = left;
	                shapeData.coords [2 * index + 1] = top;

	                index++; shapeData.types [index] = 0;
	                shapeData.flags [index + 1] = 1;
	                shapeData.coords [2 * index]   = right;
	                shapeData.coords [2 * index + 1] = bottom;

	                index++; shapeData.types [index] = 2;
	                shapeData.flags [index + 1] = 1;
	                // Integer division truncates, so left 100 and right 301 give x = 200.
	                shapeData.coords [2 * index]   = left + (right  - left)/2;
	                shapeData.coords [2 * index + 1] = top;

	                index++; shapeData.types [index] = 0;
	                shapeData.flags [index + 1] = 1;
	                shapeData.coords [2 * index]   = left + (right  - left)/2;
	                shapeData.coords [2 * index + 1] = bottom;

	                index++; shapeData.types [index] = 2;
	                shapeData.flags [index + 1] = 1;
	                shapeData.coords [2 * index]   = right;
	                shapeData.coords [2 * index + 1] = top;

	                index++; shapeData.types [index] = 0;
	                shapeData.flags [index + 1] = 1;
	                shapeData.coords [2 * index]   = left;
	                shapeData.coords [2 * index + 1] = bottom;

	                index++; shapeData.types [index] = 3;
	                shapeData.flags [index + 1] = 1;

	                index++; shapeData.types [index] = 4;
	                shapeData.flags [index] = 1;
	                layoutShape.path = new ShapePath (shapeData);
	                break;
	            }
	            case 0xf003 : {
	                ShapePath shapeData = layoutShape.path;
	                // Six entries: a vertical and a horizontal segment through the center of the
	                // bounds.
	                shapeData.count = 6;
	                shapeData.types = new short [shapeData.count];
	                shapeData.flags = new short [shapeData.count];
	                shapeData.coords = new int [2 * shapeData.count];
	                shapeData.coordCount = 2 * shapeData.count;

	                int left   = bounds.left;
	                int right  = bounds.right;
	                int top    = bounds.top;
	                int bottom = bounds.bottom;
	                shapeData.width = chart.width;
	                shapeData.height = chart.height;
	                int index = 0;
	                shapeData.types [index]   = 2;
	                shapeData.flags [index + 1] = 1;
	                shapeData.coords [2 * index]   = left + (right  - left)/2;
	                shapeData.coords [2 * index + 1] = top;

	                index++; shapeData.types [index] = 0;
	                shapeData.flags [index + 1] = 1;
	                shapeData.coords [2 * index]   = left + (right  - left)/2;
	                shapeData.coords [2 * index + 1] = bottom;

	                index++; shapeData.types [index] = 2;
	                shapeData.flags [index + 1] = 1;
	                shapeData.coords [2 * index]   = left;
	                shapeData.coords [2 * index + 1] = top + (bottom - top)/2;

	                index++; shapeData.types [index] = 0;
	                shapeData.flags [index + 1] = 1;
	                shapeData.coords [2 * index]   = right;
	                shapeData.coords [2 * index + 1] = top + (bottom - top)/2;

	                index++; shapeData.types [index] = 3;
	                shapeData.flags [index + 1] = 1;

	                index++; shapeData.types [index] = 4;
	                shapeData.flags [index] = 1;
	                layoutShape.path = new ShapePath (shapeData);
	                break;
	            }
	        } // stamp kind
	        // Runs for every stamp kind, including kinds the switch does not match. Those keep
	        // their path but still get the chart box and kind 0.
	        layoutShape.setLeft(0);
	        layoutShape.setTop(0);
	        layoutShape.setRight(chart.width);
	        layoutShape.setBottom(chart.height);
	        layoutShape.kind = 0;
	    }
	    return layoutShape;
	} // applyChartLayout
	
	/** 
	 * Creates layout for a tag shape:
	 * keeps the shape's bounds or uses a 100 unit box around its center
	 */
	ShapeLayout (Shape stampShape, boolean wmfAxis) {
		// With wmfAxis the stamp bounds are kept as they are. Otherwise a 100 by 100 box is
		// centered on the stamp.
		bounds = new Bounds ();
		int left   = stampShape.getLeft(0);
		int right  = stampShape.getRight(0);
		int top    = stampShape.getTop(0);
		int bottom = stampShape.getBottom(0);
		if (wmfAxis) {
			bounds.left   = left;
			bounds.right  = right;
			bounds.top    = top;
			bounds.bottom = bottom;
		}
		else {
			int centerX = left + (right - left)/2;
			// Works for either vertical order. Top 0 and bottom 300 give centerY 150 and a box
			// from 100 to 200.
			int centerY = top - (top - bottom)/2;
			bounds.left   = centerX - 50;
			bounds.right  = centerX + 50;
			bounds.top    = centerY - 50;
			bounds.bottom = centerY + 50;
		}
	} // ShapeLayout
    
} // ShapeLayout
