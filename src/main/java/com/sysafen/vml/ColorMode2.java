package com.sysafen.vml;

/**
 * An enumeration of the ColorMode2 values.
 */
public enum ColorMode2 {

  NONE("none"),

  LINEAR("linear"),

  SIGMA("sigma"),

  ANY("any"),

  /**
   * Matched as one whole string, including its single space; fromValue does not split or trim
   * input.
   */
  LINEAR_SIGMA("linear sigma");
  ;

  /**
   * Represented value for this instance.
   */
  private final String value;

  /**
   * Constructor.
   * @param value
   */
  private ColorMode2(String value) {
    this.value = value;
  }

  /**
   * Builds an enum element from the string value provided.
   * @param value
   * @return The appropriate enum instance.
   */
  public static ColorMode2 fromValue(String value) {
    // Matching is exact and case-sensitive. Anything else, null included, throws
    // IllegalArgumentException with the value as its message.
    final ColorMode2[] elements = (ColorMode2[]) values().clone();
    for (int index = 0; index < elements.length; ++index) {
      if (elements[index].value.equals(value)) {
        return elements[index];
      }
    }

    throw new IllegalArgumentException(value);
  }
}
