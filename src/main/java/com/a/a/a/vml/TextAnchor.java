/*
 * Maps six anchor keywords, three vertical and three horizontal, to constants. fromValue needs an
 * exact lowercase match such as "middle" and throws IllegalArgumentException for anything else.
 */
package com.a.a.a.vml;

public enum TextAnchor {
  TOP ("top"),
  MIDDLE ("middle"),
  BOTTOM ("bottom"),
  LEFT ("left"),
  CENTER ("center"),
  RIGHT ("right");

  private final String value;

  private TextAnchor(final String value) {
    this.value = value;
  }

  public static TextAnchor fromValue(final String value) {
    TextAnchor[] values = (TextAnchor[])values().clone();
    for (int i = 0; i < values.length; i++) {
      if (values[i].value.equals(value))
        return values[i];
    }
    throw new IllegalArgumentException(value);
  }
}
