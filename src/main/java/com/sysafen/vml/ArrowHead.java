/*
 * Maps arrowhead text (none, block, classic, oval, diamond, open) to constants; parse scans in
 * declaration order and throws IllegalArgumentException when no value equals the input.
 */
package com.sysafen.vml;

public enum ArrowHead {
	NONE("none"), BLOCK("block"), CLASSIC("classic"),
	OVAL("oval"), DIAMOND("diamond"), OPEN("open");

	public static ArrowHead[] getValues() {
		return (ArrowHead[]) values().clone();
	}

	private final String value;

	private ArrowHead(String value) {
		this.value = value;
	}

	public static ArrowHead parse(String v) {
		ArrowHead[] a = getValues();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
