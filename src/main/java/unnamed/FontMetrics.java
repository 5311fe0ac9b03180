package unnamed;

/**
 * Read access to metric values, a name and a cmap segment kind.
 */
public interface FontMetrics {
    short[] getShorts();
    short getShort();
    int getIntA();
    int getIntB();
    CmapReader.SegmentCmap getKind();
    String getName();
    int getValueA();
    int getValueB();
    int getValueC();
}
