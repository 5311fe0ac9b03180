package unnamed;

/**
 * Helpers shared by the little-endian and big-endian codecs.
 */
public abstract class AbstractEndianCodec {

	public static short toUnsigned(byte b) {
		return (short) (b & 255);
	}

	/** Each byte becomes one character (ISO-8859-1). */
	public static String bytesToString(byte[] bytes) {
		char[] chars = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			chars[i] = (char) (bytes[i] & 255);
		return new String(chars);
	}
}
