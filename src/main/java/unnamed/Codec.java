package unnamed;

import android.util.Base64;

/**
 * Base64 text for binary data, as QR codes and encoded mail headers carry it.
 */
public final class Codec {

	private Codec() {
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
