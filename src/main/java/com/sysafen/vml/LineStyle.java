/*
 * Maps line style text such as single or thickBetweenThin to constants; parse compares exactly, so
 * "thinthin" throws IllegalArgumentException while "thinThin" yields THIN_THIN.
 */
package com.sysafen.vml;

public enum LineStyle {
	SINGLE("single"),
	THIN_THIN("thinThin"), THIN_THICK("thinThick"),
	THICK_THIN("thickThin"), THICK_BETWEEN_THIN("thickBetweenThin");

	public static LineStyle[] getValues() {
		return (LineStyle[]) values().clone();
	}

	private final String value;

	private LineStyle(String value) {
		this.value = value;
	}

	public static LineStyle parse(String v) {
		LineStyle[] a = getValues();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
