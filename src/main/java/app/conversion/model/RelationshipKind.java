/*
 * Maps parOf, presOf, presParOf and unknownRelationship to constants and back via getXmlName;
 * parse throws IllegalArgumentException for any other token, so unknownRelationship comes only
 * from its own exact text.
 */
package app.conversion.model;

public enum RelationshipKind {
    PAR_OF("parOf"), PRES_OF("presOf"), PRES_PAR_OF("presParOf"),
    UNKNOWN_RELATIONSHIP("unknownRelationship");
    private final String xmlName;
    RelationshipKind(final String xmlName) {
        this.xmlName = xmlName;
    }
    public final String getXmlName() { return this.xmlName; }
    public static RelationshipKind parse(String xmlName) {
        for (RelationshipKind i: values().clone()) {
            if (i.xmlName.equals(xmlName))
                return i;
        }
        throw new IllegalArgumentException(xmlName);
    }

}
