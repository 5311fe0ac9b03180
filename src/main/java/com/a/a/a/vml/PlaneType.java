/*
 * Three planes, looked up by exact constant name; other names throw.
 */
package com.a.a.a.vml;

public enum PlaneType {
  XY,
  ZX,
  YZ;

  public static PlaneType fromValue(final String value) {
    return Enum.valueOf(PlaneType.class, value);
  }
}
