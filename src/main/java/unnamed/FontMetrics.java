/*
 * Read-only view of a font's widths, em size, ascent, descent, segment cmap, name and three design
 * coordinates.
 */
package unnamed;

public interface FontMetrics {
    short[] getWidths();
    short getUnitsPerEm();
    int getAscent();
    int getDescent();
    CmapReader.SegmentCmap getCmap();
    String getName();
    int getFirstDesignCoordinate();
    int getSecondDesignCoordinate();
    int getThirdDesignCoordinate();
}
