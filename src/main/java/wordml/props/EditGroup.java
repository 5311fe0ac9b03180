package wordml.props;

/**
 * The group of users an editable range is open to (w:edGrp).
 */
public enum EditGroup {
    NONE("none"),
    EVERYONE("everyone"),
    ADMINISTRATORS("administrators"),
    CONTRIBUTORS("contributors"),
    EDITORS("editors"),
    OWNERS("owners"),
    CURRENT("current");

    private final String xmlValue;

    private EditGroup(String xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Exact, case-sensitive match of the XML value; any other value, or null, throws
     * IllegalArgumentException.
     */
    public static EditGroup fromValue(String xmlValue) {
        for (EditGroup value : EditGroup.values()) {
            if (value.xmlValue.equals(xmlValue)) {
                return value;
            }
        }
        throw new IllegalArgumentException(xmlValue);
    }
}
