/*
 * Maps the capitalized strings "Content" and "Icon" to constants. Lowercase "content" fails the
 * exact match, and fromValue throws IllegalArgumentException.
 */
package com.a.a.a.vml;

public enum DisplayType {
  CONTENT ("Content"),
  ICON ("Icon");

  private final String value;

  private DisplayType(final String value) {
    this.value = value;
  }

  public static DisplayType fromValue(final String value) {
    DisplayType[] values = (DisplayType[])values().clone();
    for (int i = 0; i < values.length; i++) {
      if (values[i].value.equals(value))
        return values[i];
    }
    throw new IllegalArgumentException(value);
  }
}
