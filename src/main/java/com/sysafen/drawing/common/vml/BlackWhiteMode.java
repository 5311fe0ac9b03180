package com.sysafen.drawing.common.vml;

/**
 * How a VML shape is drawn in black-and-white or grayscale output (o:bwmode, o:bwpure, o:bwnormal).
 */
public enum BlackWhiteMode {
    COLOR("color"),
    AUTO("auto"),
    GRAY_SCALE("grayScale"),
    LIGHT_GRAYSCALE("lightGrayscale"),
    INVERSE_GRAY("inverseGray"),
    GRAY_OUTLINE("grayOutline"),
    HIGH_CONTRAST("highContrast"),
    BLACK("black"),
    WHITE("white"),
    HIDE("hide"),
    UNDRAWN("undrawn"),
    BLACK_TEXT_AND_LINES("blackTextAndLines");

    private final String xmlValue;

    private BlackWhiteMode(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static BlackWhiteMode fromValue(String xmlValue) {
        for (BlackWhiteMode value : BlackWhiteMode.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}
