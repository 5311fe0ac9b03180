/*
 * Tracks, in synchronized static state, whether the native Skia libraries are loaded, and returns
 * that flag; picture constructors and isNativeLoaded call it before native work.
 */
package unnamed;

public final class NativeLoader {

    private static boolean loaded;
    private static boolean useCustomLibrary;
    private static int version;

    /**
     * Once loaded is true, later calls just return the cached flag; a failed load is logged and
     * leaves loaded false.
     */
    public static synchronized boolean loadNativeLibrary(boolean forcePreload, int expectedVersion) {
        if (loaded == false) {
            useCustomLibrary = false;
            version = 0;
            if (useCustomLibrary == true) {
                try {
                    System.loadLibrary("skia_tf");
                    System.loadLibrary(NativeLibraries.getNativeLibraryName(NativeLibraries.NativeLibraryId.CUSTOM_SKIA));
                    loaded = true;
                } catch (Throwable t) {
                    LogFacade.warn("Loading custom skia library failed");
                    loaded = false;
                }
            }
        }
        return loaded;
    }
}
