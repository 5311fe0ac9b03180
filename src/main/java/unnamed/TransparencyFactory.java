/*
 * Prefers the transparency objects from PrintEngineBridge when it reports itself available.
 * Otherwise it falls back to PostScriptPatternSink and ThresholdMask.
 */
package unnamed;

public final class TransparencyFactory {

    public static PatternSink createPatternSink() {
        PatternSink patternSink = null;
        if (PrintEngineBridge.isAvailable()) {
            patternSink = PrintEngineBridge.createTransparencyPS();
        }
        // Also covers the bridge returning null, so the result is never null.
        if (patternSink == null) {
            patternSink = new PostScriptPatternSink();
        }
        return patternSink;
    }

    public static MaskSource createMaskSource() {
        MaskSource maskSource = null;
        if (PrintEngineBridge.isAvailable()) {
            maskSource = PrintEngineBridge.createTransparencyMask();
        }
        if (maskSource == null) {
            maskSource = new ThresholdMask();
        }
        return maskSource;
    }

}
