// Stand-in for the loader of the native bitmap library (libbitmaputils): the library's stand-in,
// stubs/bitmaputils/com/syveza/bitmaputils/BitmapUtils, is Java and needs no loading.
package unnamed;

public final class NativeBitmapLoader {
	static boolean libraryLoaded;

	public static synchronized boolean loadNativeLibrary() {
		libraryLoaded = true;
		return libraryLoaded;
	}
}
