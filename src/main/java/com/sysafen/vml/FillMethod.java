package com.sysafen.vml;

/**
 * How the colours of a VML gradient fill are spread (method).
 */
public enum FillMethod {
    NONE("none"),
    LINEAR("linear"),
    SIGMA("sigma"),
    ANY("any"),
    LINEAR_SIGMA("linear sigma");

    private final String xmlValue;

    private FillMethod(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static FillMethod parse(String xmlValue) {
        for (FillMethod value : FillMethod.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}
