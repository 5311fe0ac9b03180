/*
 * Loads the bitmaputils native library once; synchronized so concurrent callers load it once, and
 * a caught Exception leaves the flag false so a later call retries.
 */
package unnamed;

public final class NativeBitmapLoader {
	static boolean libraryLoaded;
	public static synchronized boolean loadNativeLibrary() {
		try {
			if (!NativeBitmapLoader.libraryLoaded) {
				System.loadLibrary("bitmaputils");
				NativeBitmapLoader.libraryLoaded = true;
			}
		}
		catch (Exception ex) {
			LogFacade.logWithException("Failed to load bitmaputils.so", (Throwable)ex);
		}
		return NativeBitmapLoader.libraryLoaded;
	}
}
