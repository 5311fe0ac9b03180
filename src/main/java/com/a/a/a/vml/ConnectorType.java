package com.a.a.a.vml;

public enum ConnectorType {
  NONE ("none"),
  STRAIGHT ("straight"),
  ELBOW ("elbow"),
  CURVED ("curved");

  /**
   * Returns a new copy on each call, so changing the returned array never alters later results.
   */
  public static ConnectorType[] getAll() {
    return (ConnectorType[])values().clone();
  }

  private final String value;

  private ConnectorType(final String value) {
    this.value = value;
  }

  /**
   * Gets an instance of ConnectorType for a string value.
   *
   * @param value
   *          the string representation of an instance of ConnectorType.
   * @return
   *          an instance of ConnectorType.
   */
  public static ConnectorType fromValue(final String value) {
    ConnectorType[] values = getAll();
    for (int i = 0; i < values.length; i++) {
      // Case-sensitive match on the stored text; null finds no match and throws.
      if (values[i].value.equals(value))
        return values[i];
    }
    throw new IllegalArgumentException(value);
  }
}
