/*
 * Maps anchorx attribute text (margin, page, text, char) to constants; parse needs an exact
 * case-sensitive match, so "Page" or null throws IllegalArgumentException.
 */
package com.a.a.a.wrapping;

public enum AnchorX {
	MARGIN("margin"), PAGE("page"),
	TEXT("text"), CHAR("char");

	public static AnchorX[] getValues() {
		return (AnchorX[]) values().clone();
	}

	private final String value;

	private AnchorX(String value) {
		this.value = value;
	}

	public static AnchorX parse(String v) {
		AnchorX[] a = getValues();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
