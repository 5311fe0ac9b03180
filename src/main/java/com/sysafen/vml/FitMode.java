/*
 * Maps ignore, atMost and atLeast to constants; parse matches exactly and case-sensitively, so
 * "atmost" throws IllegalArgumentException.
 */
package com.sysafen.vml;

public enum FitMode {
	IGNORE("ignore"), AT_MOST("atMost"), AT_LEAST("atLeast");

	private final String value;

	private FitMode(String value) {
		this.value = value;
	}

	public static FitMode parse(String v) {
		FitMode[] a = FitMode.values().clone();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
