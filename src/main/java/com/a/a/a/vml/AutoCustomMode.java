/*
 * Maps the markup strings "auto" and "custom" to constants. fromValue needs an exact,
 * case-sensitive match and throws IllegalArgumentException for any other string.
 */
package com.a.a.a.vml;

public enum AutoCustomMode {
  AUTO ("auto"),
  CUSTOM ("custom");

  private final String value;
  
  private AutoCustomMode(final String value) {
    this.value = value;
  }
  
  public static AutoCustomMode fromValue(final String value) {
    AutoCustomMode[] values = (AutoCustomMode[])values().clone();
    for (int i = 0; i < values.length; i++) {
      if (values[i].value.equals(value))
        return values[i];
    }
    throw new IllegalArgumentException(value);
  }
}
