/*
 * Maps the capitalized strings "Embed" and "Link" to constants. Case must match exactly, so
 * "embed" makes fromValue throw IllegalArgumentException.
 */
package com.a.a.a.vml;

public enum ReferenceType {
  EMBED ("Embed"),
  LINK ("Link");

  private final String value;

  private ReferenceType(final String value) {
    this.value = value;
  }

  public static ReferenceType fromValue(final String value) {
    ReferenceType[] values = (ReferenceType[])values().clone();
    for (int i = 0; i < values.length; i++) {
      if (values[i].value.equals(value))
        return values[i];
    }
    throw new IllegalArgumentException(value);
  }
}
