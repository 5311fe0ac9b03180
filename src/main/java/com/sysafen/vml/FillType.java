/*
 * Maps fill type text to constants; parse compares exactly, so "gradientRadial" yields
 * GRADIENT_RADIAL while "gradientradial" throws IllegalArgumentException with that text as
 * message.
 */
package com.sysafen.vml;

public enum FillType {
	SOLID("solid"),
	GRADIENT("gradient"),
	GRADIENT_RADIAL("gradientRadial"),
	TILE("tile"),
	PATTERN("pattern"),
	FRAME("frame");

	public static FillType[] getValues() {
		return (FillType[]) values().clone();
	}

	private final String value;

	private FillType(String value) {
		this.value = value;
	}

	public static FillType parse(String v) {
		FillType[] a = getValues();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
