/*
 * Maps short, medium and long to constants; parse needs an exact case-sensitive match, and any
 * other text, including null, throws IllegalArgumentException.
 */
package com.sysafen.vml;

public enum ArrowLength {
	SHORT("short"), MEDIUM("medium"), LONG("long");

	public static ArrowLength[] getValues() {
		return (ArrowLength[]) values().clone();
	}

	private final String value;

	private ArrowLength(String value) {
		this.value = value;
	}

	public static ArrowLength parse(String v) {
		ArrowLength[] a = getValues();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
