/*
 * Maps single, double, emboss and perspective to constants; parse needs an exact case-sensitive
 * match, throwing IllegalArgumentException with the rejected text otherwise.
 */
package com.sysafen.vml;

public enum ShadowType {
	SINGLE("single"), DOUBLE("double"),
	EMBOSS("emboss"), PERSPECTIVE("perspective");

	public static ShadowType[] getValues() {
		return (ShadowType[]) values().clone();
	}

	private final String value;

	private ShadowType(String value) {
		this.value = value;
	}

	public static ShadowType parse(String v) {
		ShadowType[] a = getValues();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
