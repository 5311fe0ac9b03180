/*
 * Maps "auto" and "custom" to color mode constants. Any other string, null included, makes
 * fromValue throw IllegalArgumentException.
 */
package com.a.a.a.vml;

public enum ColorMode {
  AUTO ("auto"),
  CUSTOM ("custom");

  private final String value;

  private ColorMode(final String value) {
    this.value = value;
  }

  public static ColorMode fromValue(final String value) {
    ColorMode[] values = (ColorMode[])values().clone();
    for (int i = 0; i < values.length; i++) {
      if (values[i].value.equals(value))
        return values[i];
    }
    throw new IllegalArgumentException(value);
  }
}
