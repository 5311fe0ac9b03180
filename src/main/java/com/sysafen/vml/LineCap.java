/*
 * Maps flat, square and round to constants; parse needs an exact case-sensitive match and throws
 * IllegalArgumentException for anything else, null included.
 */
package com.sysafen.vml;

public enum LineCap {
	FLAT("flat"), SQUARE("square"), ROUND("round");

	public static LineCap[] getValues() {
		return (LineCap[]) values().clone();
	}

	private final String value;

	private LineCap(String value) {
		this.value = value;
	}

	public static LineCap parse(String v) {
		LineCap[] a = getValues();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
