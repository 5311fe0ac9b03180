/*
 * Maps anchory attribute text (margin, page, text, line) to constants; parse needs an exact
 * case-sensitive match, so "Line" or null throws IllegalArgumentException.
 */
package com.a.a.a.wrapping;

public enum AnchorY {
	MARGIN("margin"), PAGE("page"),
	TEXT("text"), LINE("line");

	public static AnchorY[] getValues() {
		return (AnchorY[]) values().clone();
	}

	private final String value;

	private AnchorY(String value) {
		this.value = value;
	}

	public static AnchorY parse(String v) {
		AnchorY[] a = getValues();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
