// Stand-in for the charset detection library's observer (jchardet's nsICharsetDetectionObserver).
package unnamed;

/**
 * Told the name of the charset a CharsetDetector settled on.
 */
public interface DetectListener {
	void onDetected(String encoding);
}
