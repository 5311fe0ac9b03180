/*
 * Callback pair fired as a font attributes record starts and ends.
 */
package unnamed;

public interface FontAttributesListener {
	void onStart(FontAttributes value);
	void onEnd(FontAttributes value);
}
