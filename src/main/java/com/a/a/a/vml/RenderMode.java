/*
 * Maps "solid", "wireFrame" and "boundingCube" to render constants. Input must keep the inner
 * capital letters, so "wireframe" throws IllegalArgumentException.
 */
package com.a.a.a.vml;

public enum RenderMode {
  SOLID ("solid"),
  WIRE_FRAME ("wireFrame"),
  BOUNDING_CUBE ("boundingCube");

  private final String value;

  private RenderMode(final String value) {
    this.value = value;
  }

  public static RenderMode fromValue(final String value) {
    RenderMode[] values = (RenderMode[])values().clone();
    for (int i = 0; i < values.length; i++) {
      if (values[i].value.equals(value))
        return values[i];
    }
    throw new IllegalArgumentException(value);
  }
}
