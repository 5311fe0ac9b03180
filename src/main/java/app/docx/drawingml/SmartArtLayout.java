/*
 * Parses the strings "sib" and "tree" into constants through fromValue; the mapping only goes from
 * string to constant, since no accessor returns the string.
 */
package app.docx.drawingml;

public enum SmartArtLayout {
    SIB("sib"),
    TREE("tree");
    
    private final String value;

    private SmartArtLayout(String v) {
        this.value = v;
    }

    /**
     * Any other string, null included, throws IllegalArgumentException with the input as message.
     */
    public static SmartArtLayout fromValue(String v) {
        SmartArtLayout[] values = values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}
