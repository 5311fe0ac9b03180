/*
 * Lists the four clip shape keywords. fromValue compares the input with each stored string in
 * declaration order.
 */
package com.a.a.a.vml;

public enum ClipShape {
  NONE ("none"),
  RECT ("rect"),
  SEGMENTS ("segments"),
  CUSTOM ("custom");

  private final String value;

  private ClipShape(final String value) {
    this.value = value;
  }

  public static ClipShape fromValue(final String value) {
    ClipShape[] values = (ClipShape[])values().clone();
    for (int i = 0; i < values.length; i++) {
      if (values[i].value.equals(value))
        return values[i];
    }
    // Null and mismatched case, such as "Rect", both end here, because equals is case-sensitive
    // and returns false for null.
    throw new IllegalArgumentException(value);
  }
}
