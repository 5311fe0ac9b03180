/*
 * Maps side attribute text (both, left, right, largest) to constants; parse compares exactly and
 * case-sensitively, throwing IllegalArgumentException with the rejected text otherwise.
 */
package com.a.a.a.wrapping;

public enum WrapSide {
	BOTH("both"), LEFT("left"),
	RIGHT("right"), LARGEST("largest");

	public static WrapSide[] getValues() {
		return (WrapSide[]) values().clone();
	}

	private final String value;

	private WrapSide(String value) {
		this.value = value;
	}

	public static WrapSide parse(String v) {
		WrapSide[] a = getValues();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
