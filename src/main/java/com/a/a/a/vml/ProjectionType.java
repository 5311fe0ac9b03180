/*
 * Maps "perspective" and "parallel" to projection constants. fromValue throws
 * IllegalArgumentException when neither string equals the input exactly.
 */
package com.a.a.a.vml;

public enum ProjectionType {
  PERSPECTIVE ("perspective"),
  PARALLEL ("parallel");

  private final String value;

  private ProjectionType(final String value) {
    this.value = value;
  }

  public static ProjectionType fromValue(final String value) {
    ProjectionType[] values = (ProjectionType[])values().clone();
    for (int i = 0; i < values.length; i++) {
      if (values[i].value.equals(value))
        return values[i];
    }
    throw new IllegalArgumentException(value);
  }
}
