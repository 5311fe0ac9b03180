package unnamed;

/**
 * The output device that the content-stream interpreter draws a page on. Each drawing operator
 * and each graphics-state change reaches one method here; this base draws nothing, reads past the
 * data of an image it does not draw and keeps the page's default matrix. CachingRenderer records
 * the page.
 */
abstract class BaseRenderer {

    /** The page renderer this device works for, and the listener of its image paint tasks. */
    PageRenderer3 pageRenderer;
    PositionTracker positionTracker;

    /** The page format given to startPage and the device matrix of its initial state. */
    int pageFormat;
    float[] defaultMatrix;

    int maxDepth;
    boolean aborted;

    void startPage(int pageFormat, DrawState gs) {
        this.pageFormat = pageFormat;
        if (gs != null) {
            defaultMatrix = gs.getCtm().clone();
        }
    }

    void endPage() {
    }

    boolean isOnMainThread() {
        return true;
    }

    final boolean isAborted() {
        return aborted;
    }

    final void setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    /** Reads past one bit a pixel of mask data. */
    PatternShape drawImageMask(DrawState gs, Object javaImage, ByteSource2 image, int width, int height,
            boolean isImageMask, boolean decode, boolean addToList) {
        skipImageData(image, height * ((width + 7) / 8));
        return null;
    }

    /** Reads past the image's samples. */
    PatternShape drawImage(DrawState gs, Object javaImage, ByteSource2 image, int width, int height,
            DecodeTable spec, int[] background, boolean decode, boolean addToList) {
        if (spec != null) {
            skipImageData(image, height * ((width * spec.getComponentCount() * spec.getBitsPerSample() + 7) / 8));
        }
        return null;
    }

    private static void skipImageData(ByteSource2 image, int length) {
        if (image == null) {
            return;
        }
        image.reset();
        byte[] buf = new byte[4096];
        try {
            while (length > 0) {
                int read = image.read(buf, 0, Math.min(length, buf.length));
                if (read <= 0) {
                    break;
                }
                length -= read;
            }
        } catch (java.io.IOException e) {
            // nothing more to skip
        }
        image.close();
    }

    PatternShape drawMaskedImage(PositionTracker tracker, DrawState gs, Object javaImage, ByteSource2 image,
            int width, int height, DecodeTable spec, ByteSource2 image2, int width2, int height2, DecodeTable spec2,
            boolean addToList) {
        return drawImage(gs, javaImage, image, width, height, spec, null, false, addToList);
    }

    PatternShape drawSoftMaskedImage(DrawState gs, Object javaImage, ByteSource2 image, int width, int height,
            DecodeTable spec, ByteSource2 mask, int msw, int msh, boolean decodeSmask, boolean addToList) {
        return drawImage(gs, javaImage, image, width, height, spec, null, false, addToList);
    }

    void fillPath(DrawState gs) {
    }

    void fillPathEvenOdd(DrawState gs, boolean addToList) {
    }

    void strokePath(DrawState gs) {
    }

    void strokePathWithColor(DrawState gs, ColorPaint strokeColor) {
    }

    void fillAndStrokePath(DrawState gs) {
    }

    void fillNonZeroAndStrokePath(DrawState gs) {
    }

    void clipEvenOdd(DrawState gs) {
    }

    void clipNonZero(DrawState gs) {
    }

    void clipToPath(DrawState gs) {
    }

    void resetTextRun() {
    }

    void endTextRun(DrawState gs) {
    }

    void drawGlyph(DrawState gs, float textX, float textY, float rawWidth, float rawHeight, float glyphX,
            float glyphY, char unicodeValue, char displayValue) {
    }

    void drawTransformedGlyph(DrawState gs, float x, float y, float advanceX, float advanceY, char unicodeValue,
            char displayValue, float[] textMatrix) {
    }

    void drawGlyphRun(DrawState gs, char[] chars, char[] charCodes, float[] xPositions, float y, int count) {
    }

    void beginGroup(boolean isolated, boolean knockout, boolean nodraw) {
    }

    void endGroupItems() {
    }

    void finishGroup(DrawState gs) {
    }

    void finishSoftMask() {
    }

    void clearSoftMask() {
    }

    void saveState() {
    }

    void restoreState() {
    }

    boolean isSimpleState() {
        return true;
    }

    /** Whether an image mask drawn in gs may be merged with the ones before it: only in a plain state. */
    boolean isCombinable(DrawState gs) {
        return isSimpleState() && gs.getFillAlpha() == 1.0 && gs.getBlendMode() == 0;
    }

    void updateTransformFlag(DrawState gs) {
    }

    void updateFillMapperFlag(DrawState gs) {
    }

    void updateStrokeMapperFlag(DrawState gs) {
    }

    void updateFontFlag(DrawState gs) {
    }

    void updateTextMatrixFlag(DrawState gs) {
    }

    void updateCharSpacingFlag(DrawState gs) {
    }

    void updateRenderModeFlag(DrawState gs) {
    }

    void updateRiseFlag(DrawState gs) {
    }

    void updateWordSpacingFlag(DrawState gs) {
    }

    void updateHorizScaleFlag(DrawState gs) {
    }
}
