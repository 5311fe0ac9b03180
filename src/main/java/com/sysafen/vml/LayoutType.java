package com.sysafen.vml;

/**
 * An enumeration of layout types.
 */
public enum LayoutType {

  CANVAS("canvas"),

  ORGCHART("orgchart"),

  RADIAL("radial"),

  CYCLE("cycle"),

  STACKED("stacked"),

  VENN("venn"),

  BULLSEYE("bullseye");
  ;

  /**
   * Label for this instance.
   */
  private final String label;

  /**
   * Constructor.
   * @param label
   */
  private LayoutType(String label) {
    this.label = label;
  }

  /**
   * Builds an enum element from the string value provided.
   * @param label
   * @return The appropriate enum instance.
   */
  public static LayoutType fromLabel(String label) {
    // Matching is exact and case-sensitive. An unknown label, or null, throws
    // IllegalArgumentException with that label as its message.
    final LayoutType[] elements = (LayoutType[]) values().clone();
    for (int index = 0; index < elements.length; ++index) {
      if (elements[index].label.equals(label)) {
        return elements[index];
      }
    }

    throw new IllegalArgumentException(label);
  }
}
