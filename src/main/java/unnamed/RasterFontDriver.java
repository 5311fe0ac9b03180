/*
 * Base for raster drivers. It keeps one font list for the whole class, built from a font
 * collection given the extension list .ttf;.ttc;.otf;.pfr. Every access to the static finder and
 * cache happens under the class lock. Each instance loads once through prepareFonts, which also
 * sizes its fontSlots to the cached list. The device-font methods throw instead of drawing.
 */
package unnamed;

import java.io.IOException;

public abstract class RasterFontDriver extends FontRegistryBase {

    private static FontCollection2 fontFinder;
    public static FontEntry2[] fontCache;
    protected boolean fontsLoaded;
    /**
     * Default resolution of 300 on each axis until a subclass sets it.
     */
    protected int resolutionX = 300;
    protected int resolutionY = 300;
    protected DocumentInfo pageSpec;
    protected OutputPage page;

    @Override
    protected final void prepareFonts() {
        synchronized (RasterFontDriver.class) {
            if (!fontsLoaded) {
                ensureFontList();
                fontsLoaded = true;
                // fontsLoaded is per instance while fontCache is shared, so each instance sizes
                // its own slots from the shared list.
                fontSlots = new FontInfo[fontCache.length];
            }
        }
    }

    public static final void ensureFontList() {
        synchronized (RasterFontDriver.class) {
            if (fontFinder == null) {
                fontFinder = FontCacheManager.createFontCollection();
                fontFinder.applyFontNames(".ttf;.ttc;.otf;.pfr");
            }
            if (fontCache == null) {
                fontCache = fontFinder.getEntries();
            }
        }
    }

    /**
     * Deletes the collection and drops the cache. The rebuild runs while the lock is still held;
     * ensureFontList takes the lock again itself.
     */
    public static final void resetFontList() {
        synchronized (RasterFontDriver.class) {
            fontCache = null;
            if (fontFinder != null) {
                fontFinder.delete();
                fontFinder = null;
            }
            ensureFontList();
        }
    }

    @Override
    public final FontEntry2[] getFonts() {
        prepareFonts();
        synchronized (RasterFontDriver.class) {
            // Returns the shared array itself, so every instance sees the same entries.
            return fontCache;
        }
    }

    @Override
    public final TextSegment getRunSource() {
        return new NullFontMetrics();
    }

    @Override
    public void setPageWriter(PageWriter fontSource)
            throws IOException {
        this.fontSource = fontSource;
    }

    @Override
    public final FontCollection2 getFontCollection() {
        return fontFinder;
    }

    /**
     * Always reports that no glyph is cached.
     */
    @Override
    public final boolean isCached(int glyphCode) {
        return false;
    }

    @Override
    protected final void drawFont(TextShape text)
            throws IOException {
        throw new IllegalStateException("This method is for device font and "
                                        + "Raster driver does not use any "
                                        + "devie font");
    }

    @Override
    protected final FontInfo createFontAt(int glyphIndex) {
        throw new IllegalStateException("This method is for device font and "
                                        + "Raster driver does not use any "
                                        + "devie font");
    }
}
