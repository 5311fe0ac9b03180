package com.a.a.a.vml;

/**
 * Where a callout or connector rule attaches (o:r how).
 */
public enum ConnectorListHow {
    TOP("top"),
    MIDDLE("middle"),
    BOTTOM("bottom"),
    LEFT("left"),
    CENTER("center"),
    RIGHT("right");

    private final String xmlValue;

    private ConnectorListHow(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static ConnectorListHow fromValue(String xmlValue) {
        for (ConnectorListHow value : ConnectorListHow.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}
