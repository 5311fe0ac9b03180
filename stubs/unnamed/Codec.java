// Stand-in for the MIME message library (the base64 decoder); the real one is Apache mime4j's codec.
package unnamed;

import java.util.Base64;

/**
 * Base64 as used in MIME bodies and "B" encoded words; characters outside the alphabet are skipped.
 */
public final class Codec {
	private Codec() {
	}

	public static byte[] decode(final String data) {
		return Base64.getMimeDecoder().decode(data);
	}
}
