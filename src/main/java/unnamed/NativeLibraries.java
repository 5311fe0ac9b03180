/*
 * Maps native library ids to library names and passes values through an optional branding
 * modifier. The modifier is loaded once, on first use by either public method, from a fixed class
 * name by reflection. When that class is missing or cannot be instantiated, applyBranding returns
 * its input unchanged.
 */
package unnamed;

/**
 * This class handles applying different configuration items to native library calls.
 */
public final class NativeLibraries {

    /**
     * Ids of the native libraries.
     */
    public static final class NativeLibraryId {

        public static final int EPSON_ESCPR = 1;
        public static final int FREETYPE = 2;
        public static final int IMAGEUTILS = 3;
        public static final int PDLCONV = 4;
        public static final int PDLCONV_JNI = 5;
        public static final int SKIA_MODIFIER = 6;
        public static final int PRINT_CANVAS = 7;
        public static final int PRINT_CANVAS_4_2 = 8;
        public static final int CUSTOM_SKIA = 9;

        /**
         * Kept private; values() hands out a clone so callers cannot change this array.
         */
        private static final int[] allIds = new int[] {
            EPSON_ESCPR, FREETYPE, IMAGEUTILS, PDLCONV, PDLCONV_JNI, SKIA_MODIFIER, PRINT_CANVAS,
            PRINT_CANVAS_4_2, CUSTOM_SKIA,
        };

        /**
         * Get all library ids.
         * @return array of all native library ids.
         */
        public static int[] values() {
            return allIds.clone();
        }

        // Prevent instantiating
        protected NativeLibraryId() {
        }
    }

    /**
     * Brands the <code>drawingLevel</code> parameter.
     */
    public static int applyBranding(int drawingLevel) {
        loadBrandingModifier();
        // Without a modifier the value is returned unchanged, for example 3 stays 3.
        return (brandingModifier != null ? brandingModifier.applyBranding(drawingLevel) : drawingLevel);
    }

    /**
     * Returns the name of the native library with the given id.
     */
    public static String getNativeLibraryName(int libraryId) {
        loadBrandingModifier();
        final String library;
        if (brandingModifier != null) {

        }

        // Each known id maps to one fixed name; any id outside 1 to 9 yields null, so callers must
        // handle a missing name.
        switch (libraryId) {
            case NativeLibraryId.EPSON_ESCPR:
                library = "epsonescpr";
                break;
            case NativeLibraryId.FREETYPE:
                library = "freetype";
                break;
            case NativeLibraryId.IMAGEUTILS:
                library = "imageutils";
                break;
            case NativeLibraryId.PDLCONV:
                library = "pdlconv";
                break;
            case NativeLibraryId.PDLCONV_JNI:
                library = "pdlconvjni";
                break;
            case NativeLibraryId.SKIA_MODIFIER:
                library = "swi_skiaModifier";
                break;
            case NativeLibraryId.PRINT_CANVAS:
                library =  "print_canvas";
                break;
            case NativeLibraryId.PRINT_CANVAS_4_2:
                library =  "print_canvas_4_2";
                break;
            case NativeLibraryId.CUSTOM_SKIA:
                library =  "customskia";
                break;
            default:
                library = null;
                break;
        }
        return library;
    }

    /**
     * Filled at most once by loadBrandingModifier and read by both public methods after they call
     * it.
     */
    static private BrandingModifier2 brandingModifier;
    static private boolean initialized;

    static synchronized private void loadBrandingModifier() {
        if (!initialized) {
            // Set before the attempt, so a failed load is never retried and the modifier stays
            // null for the life of the class.
            initialized = true;
            try {
                Class<?> brandingClass = Class.forName("com.syveza.printApp.BrandingModifierImpl");
                if (brandingClass != null) {
                    // The loaded class must have a no-argument constructor and implement
                    // BrandingModifier2; otherwise the exception is caught and no modifier is
                    // used.
                    brandingModifier = (BrandingModifier2) brandingClass.newInstance();
                }
            } catch (Exception e) {
                // No branding modifier available.
                brandingModifier = null;
            }
        }
    }
}
