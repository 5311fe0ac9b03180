package app.sheet.xml;

public enum PaneState {

    /**
     * Panes are split, but not frozen.
     */
    SPLIT("split"),

    /**
     * Panes are frozen, but were not split before being frozen.
     */
    FROZEN("frozen"),

    /**
     * Panes are frozen and were split before being frozen.
     */
    FROZEN_SPLIT("frozenSplit");

    private final String xmlValue;

    private PaneState(String value) {
        this.xmlValue = value;
    }

    /**
     * Returns a {@code PaneState} instance representing the specified XML
     * value.
     */
    public static PaneState fromXmlValue(String value) {
        // Each constant owns a distinct string, so at most one can match; a duplicate would make
        // the later constant unreachable through this lookup.
        PaneState[] values = PaneState.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].xmlValue.equals(value)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(value);
    }

}
