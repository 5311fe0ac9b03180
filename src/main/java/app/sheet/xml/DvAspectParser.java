package app.sheet.xml;

/**
 * Display aspect of an embedded object: its content or its icon.
 */
public enum DvAspectParser {

    DVASPECT_CONTENT,

    DVASPECT_ICON;

    /**
     * Matches constant names, as OleUpdateMode does; other text throws IllegalArgumentException.
     */
    public static DvAspectParser parse(String value) {
        return DvAspectParser.valueOf(value);
    }

}
