/*
 * Maps span, cycle and repeat to constants and back via getXmlName; parse returns the exact,
 * case-sensitive match and throws IllegalArgumentException for anything else.
 */
package app.conversion.model;

public enum OverflowMode {
    SPAN("span"), CYCLE("cycle"), REPEAT("repeat");
    private final String xmlName;
    OverflowMode(final String xmlName) { this.xmlName = xmlName; }
    public final String getXmlName() { return this.xmlName; }
    public static OverflowMode parse(String xmlName) {
        for (OverflowMode i: values().clone()) {
            if (i.xmlName.equals(xmlName))
                return i;
        }
        throw new IllegalArgumentException(xmlName);
    }
}
