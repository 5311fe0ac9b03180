/*
 * Maps round, bevel and miter to constants; parse needs an exact case-sensitive match and throws
 * IllegalArgumentException for anything else, null included.
 */
package com.sysafen.vml;

public enum LineJoin {
	ROUND("round"), BEVEL("bevel"), MITER("miter");

	public static LineJoin[] getValues() {
		return (LineJoin[]) values().clone();
	}

	private final String value;

	private LineJoin(String value) {
		this.value = value;
	}

	public static LineJoin parse(String v) {
		LineJoin[] a = getValues();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
