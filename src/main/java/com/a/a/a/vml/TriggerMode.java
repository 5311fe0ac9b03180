/*
 * Maps "Always" and "OnCall" to trigger constants. fromValue needs exact case, so "oncall" or null
 * throws IllegalArgumentException.
 */
package com.a.a.a.vml;

public enum TriggerMode {
  ALWAYS ("Always"),
  ON_CALL ("OnCall");

  private final String value;

  private TriggerMode(final String value) {
    this.value = value;
  }

  public static TriggerMode fromValue(final String value) {
    TriggerMode[] values = (TriggerMode[])values().clone();
    for (int i = 0; i < values.length; i++) {
      if (values[i].value.equals(value))
        return values[i];
    }
    throw new IllegalArgumentException(value);
  }
}
