/*
 * Setter interface through which a style's values are delivered; FontStyle implements it by
 * storing each value in its matching field.
 */
package unnamed;

public interface StyleSink2
{
    void setSize(float size);
    void setStyleByte(byte styleByte);
    void setFlagByte(byte flagByte);
    void setMetrics(FontMetrics metrics);
    void setGlyphSource(GlyphSource2 glyphSource);
    void setFlags(short mask, float scale, int flagValue);
    void setPaint(BinaryReader paint);
    void setCategoryPair(byte flags, byte categoryByte);
    void setLayout(RectF2 layout);
    void setFamily(String family);
    void setStyleName(String name);
    void setWeight(int weight);
    void setIndices(int indices[]);
}
