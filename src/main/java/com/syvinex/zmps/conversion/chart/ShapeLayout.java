/*
 * Takes a bounding box from a stamp shape at construction and uses it to build chart shapes. The
 * box is either the stamp's own bounds or a 100-unit square centered on it, and it is set only in
 * the constructor. withBounds places a shape on that box with its outline hidden.
 * applyChartLayout, unless the chart is both rotated and 3D, rewrites three stamp kinds as line
 * segments inside the box, then spreads the shape over the whole chart.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.GuideLayout;

/**
 * Computes shape bounds for a chart object
 */
public final class ShapeLayout {

    /** bounds of the chart object */
	private Bounds bounds = null;
	
	/**
	 * Returns a new shape built from the argument, carrying the stored bounds, with its outline hidden and
	 * set to kind 1. The constructor always sets bounds, so bounds is never null here.
	 */
	public final DrawShape withBounds (DrawShape shape) {
	    DrawShape newShape = new DrawShape (shape);
	    newShape.setBoundLeft(bounds.left);
	    newShape.setBoundRight(bounds.right);
	    newShape.setBoundTop(bounds.top);
	    newShape.setBoundBottom(bounds.bottom);

	    newShape.strokeStyle.hidden = true;
	    newShape.shapeType = 1;
	    return newShape;
	}
	
	/**
	 * Returns a new shape built from the stamp. Kinds 0xf001 to 0xf003 get new geometry from
	 * bounds, and other kinds only change placement. A rotated 3D chart gets the new shape back
	 * unchanged.
	 */
	public final DrawShape applyChartLayout (ChartConverter chart, DrawShape stampShape) {
	    DrawShape layoutShape = new DrawShape (stampShape);
	    // Both flags must be set to skip the layout, so a rotated 2D chart or an unrotated 3D
	    // chart is still laid out.
	    if (!chart.rotated || !chart.chartSpec.threeD) {
	        switch (stampShape.shapeType) {
	            case 0xf001 : {
	                // Entries come in start and end pairs coded 2 then 0, and the two pairs are
	                // the box's diagonals. Example: with left 0, top 0, right 100 and bottom 100,
	                // they run from (0,0) to (100,100) and from (100,0) to (0,100).
	                GuideLayout shapeData = layoutShape.geometry;
	                // Four coordinate points and two trailing entries with no coordinates. The
	                // trailing coords stay 0, yet valueCount still counts two per entry.
	                shapeData.stopCount = 6;
	                shapeData.lowShorts = new short [shapeData.stopCount];
	                shapeData.highShorts = new short [shapeData.stopCount];
	                shapeData.values = new int [2 * shapeData.stopCount];
	                shapeData.valueCount = 2 * shapeData.stopCount;
	                int left   = bounds.left;
	                int right  = bounds.right;
	                int top    = bounds.top;
	                int bottom = bounds.bottom;
	                // The edges set the coordinate frame to the chart's full size, which matches
	                // the placement set after the switch.
	                shapeData.rightEdge = chart.width;
	                shapeData.bottomEdge = chart.height;
	                int index = 0;
	                shapeData.lowShorts [index]   = 2;
	                // Each step flags the entry after it, so highShorts[0] stays 0 and every later
	                // entry becomes 1. These writes reach index stopCount - 1, so shorter arrays
	                // would throw ArrayIndexOutOfBoundsException.
	                shapeData.highShorts [index + 1] = 1;
	                shapeData.values [2 * index]   = left;
	                shapeData.values [2 * index + 1] = top;

	                index++; shapeData.lowShorts [index] = 0;
	                shapeData.highShorts [index + 1] = 1;
	                shapeData.values [2 * index]   = right;
	                shapeData.values [2 * index + 1] = bottom;

	                index++; shapeData.lowShorts [index] = 2;
	                shapeData.highShorts [index + 1] = 1;
	                shapeData.values [2 * index]   = right;
	                shapeData.values [2 * index + 1] = top;

	                index++; shapeData.lowShorts [index] = 0;
	                shapeData.highShorts [index + 1] = 1;
	                shapeData.values [2 * index]   = left;
	                shapeData.values [2 * index + 1] = bottom;

	                // The list ends with one entry coded 3 and one coded 4. The last entry sets
	                // its own flag because no entry follows it.
	                index++; shapeData.lowShorts [index] = 3;
	                shapeData.highShorts [index + 1] = 1;

	                index++; shapeData.lowShorts [index] = 4;
	                shapeData.highShorts [index] = 1;
	                layoutShape.geometry = new GuideLayout (shapeData);
	                break;
	            }
	            // Uses the same layout as 0xf001, with a vertical center line between the
	            // diagonals, giving eight entries.
	            case 0xf002 : {
	                GuideLayout shapeData = layoutShape.geometry;
	                shapeData.stopCount = 8;
	                shapeData.lowShorts = new short [shapeData.stopCount];
	                shapeData.highShorts = new short [shapeData.stopCount];
	                shapeData.values = new int [2 * shapeData.stopCount];
	                shapeData.valueCount = 2 * shapeData.stopCount;

	                int left   = bounds.left;
	                int right  = bounds.right;
	                int top    = bounds.top;
	                int bottom = bounds.bottom;
	                shapeData.rightEdge = chart.width;
	                shapeData.bottomEdge = chart.height;
	                int index = 0;
	                shapeData.lowShorts [index]   = 2;
	                shapeData.highShorts [index + 1] = 1;
	                shapeData.values [2 * index]   = left;
	                shapeData.values [2 * index + 1] = top;

	                index++; shapeData.lowShorts [index] = 0;
	                shapeData.highShorts [index + 1] = 1;
	                shapeData.values [2 * index]   = right;
	                shapeData.values [2 * index + 1] = bottom;

	                index++; shapeData.lowShorts [index] = 2;
	                shapeData.highShorts [index + 1] = 1;
	                // The center uses integer division: left 0 and right 101 give x 50.
	                shapeData.values [2 * index]   = left + (right  - left)/2;
	                shapeData.values [2 * index + 1] = top;

	                index++; shapeData.lowShorts [index] = 0;
	                shapeData.highShorts [index + 1] = 1;
	                shapeData.values [2 * index]   = left + (right  - left)/2;
	                shapeData.values [2 * index + 1] = bottom;

	                index++; shapeData.lowShorts [index] = 2;
	                shapeData.highShorts [index + 1] = 1;
	                shapeData.values [2 * index]   = right;
	                shapeData.values [2 * index + 1] = top;

	                index++; shapeData.lowShorts [index] = 0;
	                shapeData.highShorts [index + 1] = 1;
	                shapeData.values [2 * index]   = left;
	                shapeData.values [2 * index + 1] = bottom;

	                index++; shapeData.lowShorts [index] = 3;
	                shapeData.highShorts [index + 1] = 1;

	                index++; shapeData.lowShorts [index] = 4;
	                shapeData.highShorts [index] = 1;
	                layoutShape.geometry = new GuideLayout (shapeData);
	                break;
	            }
	            // The two pairs are the vertical and horizontal center lines, so they cross in the
	            // middle of the box.
	            case 0xf003 : {
	                GuideLayout shapeData = layoutShape.geometry;
	                shapeData.stopCount = 6;
	                shapeData.lowShorts = new short [shapeData.stopCount];
	                shapeData.highShorts = new short [shapeData.stopCount];
	                shapeData.values = new int [2 * shapeData.stopCount];
	                shapeData.valueCount = 2 * shapeData.stopCount;

	                int left   = bounds.left;
	                int right  = bounds.right;
	                int top    = bounds.top;
	                int bottom = bounds.bottom;
	                shapeData.rightEdge = chart.width;
	                shapeData.bottomEdge = chart.height;
	                int index = 0;
	                shapeData.lowShorts [index]   = 2;
	                shapeData.highShorts [index + 1] = 1;
	                shapeData.values [2 * index]   = left + (right  - left)/2;
	                shapeData.values [2 * index + 1] = top;

	                index++; shapeData.lowShorts [index] = 0;
	                shapeData.highShorts [index + 1] = 1;
	                shapeData.values [2 * index]   = left + (right  - left)/2;
	                shapeData.values [2 * index + 1] = bottom;

	                index++; shapeData.lowShorts [index] = 2;
	                shapeData.highShorts [index + 1] = 1;
	                shapeData.values [2 * index]   = left;
	                // With top 0 and bottom 100, this line runs across at y 50.
	                shapeData.values [2 * index + 1] = top + (bottom - top)/2;

	                index++; shapeData.lowShorts [index] = 0;
	                shapeData.highShorts [index + 1] = 1;
	                shapeData.values [2 * index]   = right;
	                shapeData.values [2 * index + 1] = top + (bottom - top)/2;

	                index++; shapeData.lowShorts [index] = 3;
	                shapeData.highShorts [index + 1] = 1;

	                index++; shapeData.lowShorts [index] = 4;
	                shapeData.highShorts [index] = 1;
	                layoutShape.geometry = new GuideLayout (shapeData);
	                break;
	            }
	        } // stamp kind
	        // Whatever its kind, a laid-out shape covers the chart from (0,0) to (width, height)
	        // and gets kind 0.
	        layoutShape.setBoundLeft(0);
	        layoutShape.setBoundTop(0);
	        layoutShape.setBoundRight(chart.width);
	        layoutShape.setBoundBottom(chart.height);
	        layoutShape.shapeType = 0;
	    }
	    return layoutShape;
	} // applyChartLayout
	
	/** 
	 * Creates layout for a tag shape:
	 * keeps the shape's bounds or uses a 100 unit box around its center
	 */
	ShapeLayout (DrawShape stampShape, boolean wmfAxis) {
		// With wmfAxis the stamp's box is kept. Otherwise a square is centered on it, for example
		// left 200, right 401, top 0 and bottom 100 give center (300, 50) and a square spanning
		// 250 to 350 and 0 to 100.
		bounds = new Bounds ();
		int left   = stampShape.getBoundLeft(0);
		int right  = stampShape.getBoundRight(0);
		int top    = stampShape.getBoundTop(0);
		int bottom = stampShape.getBoundBottom(0);
		if (wmfAxis) {
			bounds.left   = left;
			bounds.right  = right;
			bounds.top    = top;
			bounds.bottom = bottom;
		}
		else {
			int centerX = left + (right - left)/2;
			// This gives the same middle as top + (bottom - top)/2, because integer division
			// truncates toward zero for either sign.
			int centerY = top - (top - bottom)/2;
			bounds.left   = centerX - 50;
			bounds.right  = centerX + 50;
			bounds.top    = centerY - 50;
			bounds.bottom = centerY + 50;
		}
	} // ShapeLayout
    
} // ShapeLayout
