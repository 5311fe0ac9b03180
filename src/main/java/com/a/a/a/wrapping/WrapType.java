/*
 * Maps wrap type text such as topAndBottom or through to constants; parse matches exactly, so
 * "topandbottom" throws IllegalArgumentException carrying that text.
 */
package com.a.a.a.wrapping;

public enum WrapType {
	TOP_AND_BOTTOM("topAndBottom"), SQUARE("square"),
	NONE("none"), TIGHT("tight"), THROUGH("through");

	public static WrapType[] getValues() {
		return (WrapType[]) values().clone();
	}

	private final String value;

	private WrapType(String value) {
		this.value = value;
	}

	public static WrapType parse(String v) {
		WrapType[] a = getValues();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
