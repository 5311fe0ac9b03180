package com.sysafen.vml;

/**
 * The kind of diagram a VML group is edited as (o:editas).
 */
public enum CellElement {
    CANVAS("canvas"),
    ORGCHART("orgchart"),
    RADIAL("radial"),
    CYCLE("cycle"),
    STACKED("stacked"),
    VENN("venn"),
    BULLSEYE("bullseye");

    private final String xmlValue;

    private CellElement(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static CellElement fromValue(String xmlValue) {
        for (CellElement value : CellElement.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}
