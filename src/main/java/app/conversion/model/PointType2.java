/*
 * Maps node, asst, doc, pres, parTrans and sibTrans to constants and back through getXmlName;
 * parse scans the fresh copy from copyValues and throws IllegalArgumentException when nothing
 * matches.
 */
package app.conversion.model;

public enum PointType2 {
    NODE("node"), ASST("asst"), DOC("doc"), PRES("pres"),
    PAR_TRANS("parTrans"), SIB_TRANS("sibTrans");

    private final String xmlName;
    public final static PointType2[] copyValues() { return values().clone(); }
    PointType2(String xmlName) { this.xmlName= xmlName; }
    public final String getXmlName() { return xmlName; }
    public static PointType2 parse(String xmlName) {
        for (PointType2 x: copyValues()) {
            if (x.xmlName.equals(xmlName))
                return x;
        }
        throw new IllegalArgumentException(xmlName);
    }

}
