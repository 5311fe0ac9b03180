// Stand-in for the MIME message library (the quoted-printable decoder); the real one is Apache mime4j's codec.
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Quoted-printable as used in MIME bodies, and in "Q" encoded words where "_" stands for a space.
 */
public final class QuotedPrintableCodec {
	private QuotedPrintableCodec() {
	}

	/**
	 * Decodes a "Q" encoded word.
	 */
	public static byte[] decode(final String data) {
		return decode(data, true);
	}

	static byte[] decode(final String data, final boolean encodedWord) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length(); i++) {
			final char c = data.charAt(i);
			if (c == '=' && i + 2 < data.length() && isHex(data.charAt(i + 1)) && isHex(data.charAt(i + 2))) {
				out.write(Integer.parseInt(data.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '=' && !encodedWord) {
				// a soft line break: "=" at the end of a line
				int j = i + 1;
				while (j < data.length() && (data.charAt(j) == ' ' || data.charAt(j) == '\t')) {
					j++;
				}
				if (j < data.length() && data.charAt(j) == '\r') {
					j++;
				}
				if (j < data.length() && data.charAt(j) == '\n') {
					j++;
				}
				i = j - 1;
			} else if (c == '_' && encodedWord) {
				out.write(' ');
			} else {
				out.write(c & 0xff);
			}
		}
		return out.toByteArray();
	}

	private static boolean isHex(final char c) {
		return Character.digit(c, 16) >= 0;
	}
}
