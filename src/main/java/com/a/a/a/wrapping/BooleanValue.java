/*
 * Recognizes the spellings t, true, f and false as four distinct constants; parse matches exactly
 * and case-sensitively, so "TRUE" throws IllegalArgumentException.
 */
package com.a.a.a.wrapping;

public enum BooleanValue {
	T("t"), _TRUE_("true"), F("f"), _FALSE_("false");

	private final String value;

	private BooleanValue(String value) {
		this.value = value;
	}

	public static BooleanValue parse(String v) {
		BooleanValue[] a = BooleanValue.values().clone();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
