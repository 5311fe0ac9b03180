/*
 * Maps narrow, medium and wide to constants; parse needs an exact case-sensitive match, and any
 * other text, including null, throws IllegalArgumentException.
 */
package com.sysafen.vml;

public enum ArrowWidth {
	NARROW("narrow"), MEDIUM("medium"), WIDE("wide");

	public static ArrowWidth[] getValues() {
		return (ArrowWidth[]) values().clone();
	}

	private final String value;

	private ArrowWidth(String value) {
		this.value = value;
	}

	public static ArrowWidth parse(String v) {
		ArrowWidth[] a = getValues();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
