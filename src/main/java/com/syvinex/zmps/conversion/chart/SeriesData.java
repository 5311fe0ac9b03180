package com.syvinex.zmps.conversion.chart;

import java.util.Vector;

/**
 * Data of one chart series.
 */

public final class SeriesData {

	public int colIndex = 0;

	public int rowIndex = 0;

	public Bounds box = new Bounds();

	/**
	 * boxes, values, labels and series stay null until set; hasValues and hasLabels start false.
	 */
	public Vector<Bounds> boxes = null;

	public double[] values = null;

	public boolean hasValues = false;

	public boolean hasLabels = false;

	/** Etichette dei punti */
	public String[] labels = null;

	public double minValue = 0;

	public double maxValue = 0;

	public int pointCount = 0;

	public Vector<ChartOptions> series = null;

	/** The series' colour, from the palette. */
	public int color = 0;

	/** Nome della serie */
	public String name = new String();

	/**
	 * Starts at -1, while colIndex, rowIndex and color start at 0.
	 */
	public int axisIndex = -1;

	public TextSettings labelStyle = new TextSettings();

	public Vector<TextSettings> labelStyles = null;

}
