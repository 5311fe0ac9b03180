/*
 * Maps "left", "right" and "center" to alignment constants. fromValue returns the first exact
 * match and throws IllegalArgumentException for unmatched or null input.
 */
package com.a.a.a.vml;

public enum HorizontalAlign {
  LEFT ("left"),
  RIGHT ("right"),
  CENTER ("center");

  private final String value;
  
  private HorizontalAlign(final String value) {
    this.value = value;
  }
  
  public static HorizontalAlign fromValue(final String value) {
    HorizontalAlign[] values = (HorizontalAlign[])values().clone();
    for (int i = 0; i < values.length; i++) {
      if (values[i].value.equals(value))
        return values[i];
    }
    throw new IllegalArgumentException(value);
  }
}
