/*
 * Writes PostScript that selects a font and then draws with it. Subclasses map a byte to a font
 * name; writeValue emits the findfont/makefont/setfont line for it, and getShowOperator picks the
 * drawing operator that follows. The size last given to writeValue or setFontSize, and the slant
 * and weight in the transform, feed both methods, so a transform set later affects only later
 * calls.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractPostScriptFont implements PostScriptFont {
    protected final int fontNumber;
    protected float fontSize;
    protected ScoreWeights transform = new ScoreWeights();

    AbstractPostScriptFont(int num) {
        this.fontNumber = num;
    }

    @Override
    public final int getCount() {
        return this.fontNumber;
    }

    /**
     * The matrix is a uniform scale, sheared by the transform's tangent when that is nonzero. The
     * fourth entry is negated, which mirrors glyphs vertically.
     */
    @Override
    public final void writeValue(OutputStream stream, byte val, float scale) throws IOException {
        String key = getFontName(val);
        AffineTransform scaleTransform = new AffineTransform((double) scale, 0.0d, 0.0d, (double) scale, 0.0d, 0.0d);
        double angle = this.transform.getTangent();
        if (angle != 0.0d) {
            scaleTransform.concatenate(new AffineTransform(1.0d, 0.0d, angle, 1.0d, 0.0d, 0.0d));
        }
        stream.write(new StringBuffer().append("/").append(key).append(" findfont [ ").append((float) scaleTransform.scaleX).append(" ").append((float) scaleTransform.shearY).append(" ").append((float) scaleTransform.shearX).append(" ").append((float) (-scaleTransform.scaleY)).append(" 0 0 ] makefont setfont\r\n").toString().getBytes());
        this.fontSize = scale;
    }

    protected final String getShowOperator(boolean isText, boolean isRotated) {
        String showOp;
        if (isText && isRotated) {
            showOp = " sfshow\n";
        } else if (isText) {
            showOp = " sshow\n";
        } else {
            // isText is already false here, so this branch runs exactly when isRotated is true.
            // bshow gets the font size times the weight, e.g. 12 and 0.5 give " 6.0 bshow".
            if (isText || isRotated) {
                float weight = this.transform.getWeight();
                if (weight != 0.0f) {
                    showOp = new StringBuffer().append(" ").append(Float.toString(this.fontSize * weight)).append(" bshow\n").toString();
                } else {
                    showOp = " show\n";
                }
            } else {
                showOp = " false charpath\nclip newpath\n";
            }
        }
        return showOp;
    }

    @Override
    public final void setFontSize(float size) {
        this.fontSize = size;
    }

    @Override
    public short[] getCharOffsets() {
        return null;
    }

    /**
     * A null transform counts as a default one. Returns true only when the new transform differs
     * by equals and has been stored.
     */
    @Override
    public final boolean setTransform(ScoreWeights newTransform) {
        boolean changed = false;
        if (newTransform == null) {
            newTransform = new ScoreWeights();
        }
        if (!newTransform.equals(this.transform)) {
            this.transform = newTransform;
            changed = true;
        }
        return changed;
    }

    @Override
    public boolean matches(int num, String str) {
        return false;
    }

    protected abstract String getFontName(byte b);
}
