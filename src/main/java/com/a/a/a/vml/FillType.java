/*
 * Names the nine fill kinds that are accepted in markup.
 */
package com.a.a.a.vml;

public enum FillType {
  GRADIENT_CENTER ("gradientCenter"),
  SOLID ("solid"),
  PATTERN ("pattern"),
  TILE ("tile"),
  FRAME ("frame"),
  GRADIENT_UNSCALED ("gradientUnscaled"),
  GRADIENT_RADIAL ("gradientRadial"),
  GRADIENT ("gradient"),
  BACKGROUND ("background");

  private final String value;

  private FillType(final String value) {
    this.value = value;
  }

  /**
   * Scans the constants in declaration order. For example, "gradientRadial" matches
   * GRADIENT_RADIAL on the seventh comparison, while "GradientRadial" throws because equals is
   * case-sensitive.
   */
  public static FillType fromValue(final String value) {
    FillType[] values = (FillType[])values().clone();
    for (int i = 0; i < values.length; i++) {
      if (values[i].value.equals(value))
        return values[i];
    }
    throw new IllegalArgumentException(value);
  }
}
