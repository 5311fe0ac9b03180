package com.a.a.a.vml;

/**
 * The kind of a VML rule (o:r type).
 */
public enum ConnectorListType {
    ARC("arc"),
    CALLOUT("callout"),
    CONNECTOR("connector"),
    ALIGN("align");

    private final String xmlValue;

    private ConnectorListType(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static ConnectorListType fromValue(String xmlValue) {
        for (ConnectorListType value : ConnectorListType.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}
