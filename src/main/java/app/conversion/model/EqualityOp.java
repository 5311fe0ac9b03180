/*
 * Maps none, equ, gte and lte to constants and back through getXmlName; parse needs an exact match
 * and throws IllegalArgumentException otherwise, null included.
 */
package app.conversion.model;

public enum EqualityOp {
    NONE("none"), EQU("equ"), GTE("gte"), LTE("lte");
    private final String xmlName;
    EqualityOp(final String xmlName) { this.xmlName = xmlName; }
    public final String getXmlName() { return this.xmlName; }
    public static EqualityOp parse(String xmlName) {
        for (EqualityOp i: values().clone()) {
            if (i.xmlName.equals(xmlName))
                return i;
        }
        throw new IllegalArgumentException(xmlName);
    }
}
