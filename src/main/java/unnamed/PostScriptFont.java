/*
 * Font writer contract adding size, scalability and transform setters.
 */
package unnamed;

public interface PostScriptFont extends FormatWriter {
    void setFontSize(float f);

    boolean isScalable();

    boolean setTransform(ScoreWeights scoreWeights);
}
