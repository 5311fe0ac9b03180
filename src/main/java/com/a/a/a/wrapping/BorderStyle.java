/*
 * Names the border styles accepted in markup and maps attribute text to them. parse scans the
 * constants in declaration order using String.equals, so matching is exact: "dotDash" yields
 * DOT_DASH, while "dotdash" or "HTMLoutset" throws IllegalArgumentException carrying the rejected
 * text.
 */
package com.a.a.a.wrapping;

public enum BorderStyle {
	NONE("none"), SINGLE("single"), THICK("thick"),
	DOUBLE("double"), HAIRLINE("hairline"), DOT("dot"), DASH("dash"), DOT_DASH("dotDash"),
	DASH_DOT_DOT("dashDotDot"), TRIPLE("triple"), THIN_THICK_SMALL("thinThickSmall"),
	THICK_THIN_SMALL("thickThinSmall"), THICK_BETWEEN_THIN_SMALL("thickBetweenThinSmall"),
	THIN_THICK("thinThick"), THICK_THIN("thickThin"), THICK_BETWEEN_THIN("thickBetweenThin"),
	THIN_THICK_LARGE("thinThickLarge"), THICK_THIN_LARGE("thickThinLarge"),
	THICK_BETWEEN_THIN_LARGE("thickBetweenThinLarge"), WAVE("wave"),
	DOUBLE_WAVE("doubleWave"), DASHED_SMALL("dashedSmall"), DASH_DOT_STROKED("dashDotStroked"),
	THREE_D_EMBOSS("threeDEmboss"), THREE_D_ENGRAVE("threeDEngrave"), HTML_OUTSET("HTMLOutset"),
	HTML_INSET("HTMLInset");

	private final String value;

	private BorderStyle(String value) {
		this.value = value;
	}

	/**
	 * A null argument matches no constant, since equals(null) is false, so it also throws.
	 */
	public static BorderStyle parse(String v) {
		BorderStyle[] a = BorderStyle.values().clone();
		for (int i = 0; i < a.length; i++) {
			if (a[i].value.equals(v))
				return a[i];
		}
		throw new IllegalArgumentException(v);
	}
}
