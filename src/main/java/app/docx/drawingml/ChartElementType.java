/*
 * Parses chart element-type strings such as "ptInSeries" into constants through fromValue; the
 * stored strings are only used for that lookup, since no accessor returns them.
 */
package app.docx.drawingml;

public enum ChartElementType {
    CATEGORY("category"),
    PT_IN_CATEGORY("ptInCategory"),
    SERIES("series"),
    PT_IN_SERIES("ptInSeries"),
    ALL_PTS("allPts"),
    GRID_LEGEND("gridLegend");
    
    private final String value;

    private ChartElementType(String v) {
        this.value = v;
    }

    /**
     * Matching is exact and case-sensitive, so "allpts" fails; an unmatched or null input throws
     * IllegalArgumentException carrying the input.
     */
    public static ChartElementType fromValue(String v) {
        ChartElementType[] values = values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}
