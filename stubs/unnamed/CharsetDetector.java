// Stand-in for the charset detection library (jchardet's nsDetector); detection is done by Android's ICU CharsetDetector.
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Collects the bytes fed to it (up to 64 KB, after which feed answers true: enough seen) and on
 * finish() reports the most likely charset to its listener.
 */
public final class CharsetDetector {
	private static final int LIMIT = 65536;
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();
	private DetectListener listener;

	/**
	 * The language hint (0 for any language) is left to the detector.
	 */
	public CharsetDetector(final byte language) {
	}

	public final void setListener(final DetectListener listener) {
		this.listener = listener;
	}

	public static boolean isPureAscii(final byte[] buffer, final int length) {
		for (int i = 0; i < length; i++) {
			if ((buffer[i] & 0x80) != 0) {
				return false;
			}
		}
		return true;
	}

	public final boolean feed(final byte[] buffer, final int length) {
		data.write(buffer, 0, Math.min(length, LIMIT - data.size()));
		return data.size() >= LIMIT;
	}

	public final void finish() {
		if (data.size() == 0 || listener == null) {
			return;
		}
		final android.icu.text.CharsetDetector detector = new android.icu.text.CharsetDetector();
		detector.setText(data.toByteArray());
		final android.icu.text.CharsetMatch match = detector.detect();
		if (match != null) {
			listener.onDetected(match.getName());
		}
	}
}
