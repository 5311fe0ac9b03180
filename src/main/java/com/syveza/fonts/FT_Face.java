/*
 * Loads the FreeType native library once, during class initialization, and exposes FreeType
 * operations as static native methods. nativeCreateFont returns a long, and the per-font methods
 * take such a long as their first argument. FontMetric, GlyphMetric and GlyphOutline are plain
 * public-field holders returned by the metric and outline queries. Because loading happens in the
 * static initializer, the load attempt always comes before any native call, and the initializer
 * itself calls nativeInitCacheManager(64) right after loading.
 */
package com.syveza.fonts;

import java.io.File;

import unnamed.LogFacade;
import unnamed.NativeLibraries;

public class FT_Face {
    /**
     * Paths appended to the working directory and tried in order on Windows when loading from the
     * working directory itself fails; the first file that exists is loaded.
     */
    private static String[] fallbackPaths;

    static {
        FT_Face.fallbackPaths = new String[] { "\\SDK\\UnitTests\\freetype-" + System.getProperty("os.arch") + ".dll", "\\..\\UnitTests\\freetype-" + System.getProperty("os.arch") + ".dll" };
        if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
            final File file = new File(".");
            // With working directory C:\app and os.arch amd64, the absolute path of "." is
            // C:\app\., so this yields C:\app\.\freetype-amd64.dll.
            final String s = file.getAbsolutePath() + "\\freetype-" + System.getProperty("os.arch") + ".dll";
            try {
                System.load(s);
            }
            catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                String absolutePath = null;
                for (int length = FT_Face.fallbackPaths.length, i = 0; i < length; ++i) {
                    final String s2 = FT_Face.fallbackPaths[i];
                    final String candidate = file.getAbsolutePath() + s2;
                    // Only existence is checked. An UnsatisfiedLinkError from the load below is
                    // not caught, so it propagates out of the static initializer and leaves the
                    // class unusable.
                    if (new File(candidate).exists()) {
                        absolutePath = candidate;
                        break;
                    }
                }
                if (absolutePath == null) {
                    // When no candidate exists, this is only reported on stderr; the
                    // nativeInitCacheManager call that follows then fails with no library bound.
                    System.err.println("Could not find FreeType");
                }
                else {
                    System.load(absolutePath);
                }
            }
        }
        else {
            try {
                // On other systems, NativeLibraries supplies the library name, which
                // System.loadLibrary resolves on java.library.path. A failure is only logged.
                System.loadLibrary(NativeLibraries.getNativeLibraryName(NativeLibraries.NativeLibraryId.FREETYPE));
            }
            catch (UnsatisfiedLinkError unsatisfiedLinkError2) {
                LogFacade.logException(unsatisfiedLinkError2);
            }
        }
        // Runs after every load attempt, including failed ones. A native method without a loaded
        // implementation throws UnsatisfiedLinkError, so a failed load surfaces here and aborts
        // class initialization.
        nativeInitCacheManager(64);
    }

    /**
     * Returns the long that each method after it, except nativeInitCacheManager, takes as its
     * first argument.
     */
    public static native long nativeCreateFont(final String p0, final int p1);

    public static native void nativeDeleteFont(final long p0);

    public static native short nativeGetAdvance(final long p0, final int p1);

    public static native short[] nativeGetAdvances(final long p0);

    public static native int nativeGetCharIndex(final long p0, final int p1);

    public static native short[] nativeGetCodePages(final long p0);

    public static native int nativeGetFaceFlags(final long p0);

    public static native String nativeGetFamilyName(final long p0);

    public static native int nativeGetFontFormat(final long p0);

    public static native FontMetric nativeGetFontMetric(final long p0);

    public static native GlyphMetric nativeGetGlyphMetric(final long p0, final int p1);

    public static native int nativeGetNameIndex(final long p0, final String p1);

    public static native int nativeGetNumGlyphs(final long p0);

    public static native GlyphOutline nativeGetOutline(final long p0, final int p1);

    public static native short nativeGetUnitsPerEM(final long p0);

    public static native void nativeInitCacheManager(final int p0);

    public static native void nativeSetAdvance(final long p0, final int p1, final int p2);

    public static native void nativeSetCharSize(final long p0, final int p1, final int p2, final int p3, final int p4);

    public static native void nativeSetDesignCoordinates(final long p0, final int p1, final int p2, final int p3);

    public static native void nativeSetMatrix(final long p0, final int p1, final int p2, final int p3, final int p4, final int p5, final int p6);

    /**
     * Mutable holder of whole-font values; nothing here validates or converts them.
     */
    public static class FontMetric
    {
        public int ascender;
        public int descender;
        public short bboxXMax;
        public short bboxXMin;
        public short bboxYMax;
        public short bboxYMin;
        public short capHeight;
        public short charmapCount;
        public short defaultChar;
        public int faceFlags;
        public String familyName;
        public int height;
        public int maxAdvanceHeight;
        public int maxAdvanceWidth;
        public int numGlyphs;
        public short os2Version;
        public short os2Weight;
        public short os2Width;
        public byte[] panose;
        public short sfntTableCount;
        public String styleName;
        public short typoAscender;
        public short typoDescender;
        public short typoLineGap;
        public int underlinePosition;
        public int underlineThickness;
        public short unitsPerEm;
        public short winAscent;
        public short winDescent;
        public short xHeight;
        
        /**
         * The parameter order differs from the field declaration order: the two strings come
         * first, then ints, then shorts with panose among them. Callers must follow this
         * signature. panose is stored as passed, not copied.
         */
        public FontMetric(final String familyName, final String styleName, final int ascender, final int descender, final int height, final int maxAdvanceWidth, final int maxAdvanceHeight, final int underlinePosition, final int underlineThickness, final int faceFlags, final int numGlyphs, final short unitsPerEm, final short bboxXMin, final short bboxYMin, final short bboxXMax, final short bboxYMax, final short charmapCount, final short sfntTableCount, final short os2Version, final short os2Weight, final short os2Width, final byte[] panose, final short typoAscender, final short typoDescender, final short typoLineGap, final short winAscent, final short winDescent, final short xHeight, final short capHeight, final short defaultChar) {
            this.familyName = familyName;
            this.styleName = styleName;
            this.ascender = ascender;
            this.descender = descender;
            this.height = height;
            this.maxAdvanceWidth = maxAdvanceWidth;
            this.maxAdvanceHeight = maxAdvanceHeight;
            this.underlinePosition = underlinePosition;
            this.underlineThickness = underlineThickness;
            this.faceFlags = faceFlags;
            this.numGlyphs = numGlyphs;
            this.unitsPerEm = unitsPerEm;
            this.bboxXMin = bboxXMin;
            this.bboxYMin = bboxYMin;
            this.bboxXMax = bboxXMax;
            this.bboxYMax = bboxYMax;
            this.charmapCount = charmapCount;
            this.sfntTableCount = sfntTableCount;
            this.os2Version = os2Version;
            this.os2Weight = os2Weight;
            this.os2Width = os2Width;
            this.panose = panose;
            this.typoAscender = typoAscender;
            this.typoDescender = typoDescender;
            this.typoLineGap = typoLineGap;
            this.winAscent = winAscent;
            this.winDescent = winDescent;
            this.xHeight = xHeight;
            this.capHeight = capHeight;
            this.defaultChar = defaultChar;
        }
    }
    
    /**
     * Per-glyph position, size and advance values, stored exactly as passed.
     */
    public static class GlyphMetric
    {
        public int height;
        public int horiAdvance;
        public int left;
        public int top;
        public int vertAdvance;
        public int width;
        
        public GlyphMetric(final int left, final int top, final int width, final int height, final int horiAdvance, final int vertAdvance) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
            this.horiAdvance = horiAdvance;
            this.vertAdvance = vertAdvance;
        }
    }
    
    /**
     * Outline held in two arrays, segs of bytes and coords of ints. The SEG_ codes, 1 to 5, all
     * fit in a byte.
     */
    public static class GlyphOutline
    {
        public static final int SEG_CLOSE = 1;
        public static final int SEG_CONICTO = 5;
        public static final int SEG_CUBLICTO = 4;
        public static final int SEG_LINETO = 3;
        public static final int SEG_MOVETO = 2;
        public byte[] segs;
        public int[] coords;
        
        /**
         * Only allocates zero-filled arrays: n entries for segs and n2 for coords. Nothing here
         * ties n2 to n, so whoever creates the outline must size both.
         */
        public GlyphOutline(final int n, final int n2) {
            this.segs = new byte[n];
            this.coords = new int[n2];
        }
    }
}
