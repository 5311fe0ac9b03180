/*
 * Maps the four rule keywords to constants. fromValue checks them in declaration order and throws
 * IllegalArgumentException, carrying the input, when none match.
 */
package com.a.a.a.vml;

public enum RuleType {
  ARC ("arc"),
  CALLOUT ("callout"),
  CONNECTOR ("connector"),
  ALIGN ("align");

  private final String value;

  private RuleType(final String value) {
    this.value = value;
  }

  public static RuleType fromValue(final String value) {
    RuleType[] values = (RuleType[])values().clone();
    for (int i = 0; i < values.length; i++) {
      if (values[i].value.equals(value))
        return values[i];
    }
    throw new IllegalArgumentException(value);
  }
}
