package unnamed;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Decrypts the stream below it with RC4 under the object's key, which is the MD5 digest of the
 * file key, the object number (3 bytes, low first) and the generation (2 bytes, low first),
 * keyLen + 5 bytes long at most 16. The static helpers give the digest and the cipher to the
 * password check.
 */
final class ByteSource extends FilterStream {

	/** The RC4 state. */
	static final class CipherState {
		final byte[] state = new byte[256];
		int x;
		int y;
	}

	private final byte[] objKey;
	private final int objKeyLen;
	private final int generation;
	private final int flags;
	private final CipherState cipher = new CipherState();
	private int pending = -2;

	ByteSource(final ByteSource2 str, final byte[] fileKey, final int objNum, final int gen, final int keyLen, final int flags) {
		super(str);
		this.generation = gen;
		this.flags = flags;
		final byte[] buf = new byte[keyLen + 5];
		System.arraycopy(fileKey, 0, buf, 0, keyLen);
		buf[keyLen] = (byte) objNum;
		buf[keyLen + 1] = (byte) (objNum >> 8);
		buf[keyLen + 2] = (byte) (objNum >> 16);
		buf[keyLen + 3] = (byte) gen;
		buf[keyLen + 4] = (byte) (gen >> 8);
		this.objKey = new byte[16];
		digest(buf, keyLen + 5, objKey);
		this.objKeyLen = Math.min(keyLen + 5, 16);
		initCipher(objKey, objKeyLen, cipher);
	}

	/** MD5 of the first len bytes of msg into the first 16 bytes of out (which may be msg). */
	static void digest(final byte[] msg, final int len, final byte[] out) {
		try {
			final MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(msg, 0, len);
			System.arraycopy(md5.digest(), 0, out, 0, 16);
		} catch (final NoSuchAlgorithmException e) {
			throw new PdfException(e.getMessage());
		}
	}

	/** Sets up RC4 with the first keyLen bytes of key. */
	static void initCipher(final byte[] key, final int keyLen, final CipherState s) {
		for (int i = 0; i < 256; i++) {
			s.state[i] = (byte) i;
		}
		int j = 0;
		for (int i = 0; i < 256; i++) {
			j = (j + (s.state[i] & 0xff) + (key[i % keyLen] & 0xff)) & 0xff;
			final byte t = s.state[i];
			s.state[i] = s.state[j];
			s.state[j] = t;
		}
		s.x = 0;
		s.y = 0;
	}

	/** Encrypts or decrypts one byte and advances the cipher. */
	static byte cryptByte(final CipherState s, final byte c) {
		s.x = (s.x + 1) & 0xff;
		s.y = (s.y + (s.state[s.x] & 0xff)) & 0xff;
		final byte t = s.state[s.x];
		s.state[s.x] = s.state[s.y];
		s.state[s.y] = t;
		return (byte) (c ^ s.state[((s.state[s.x] & 0xff) + (s.state[s.y] & 0xff)) & 0xff]);
	}

	@Override
	public final void reset() {
		inner.reset();
		pending = -2;
		initCipher(objKey, objKeyLen, cipher);
	}

	@Override
	final int readByte() {
		if (pending != -2) {
			final int c = pending;
			pending = -2;
			return c;
		}
		final int c = inner.readByte();
		return c == -1 ? -1 : cryptByte(cipher, (byte) c) & 0xff;
	}

	@Override
	final int peekByte() {
		if (pending == -2) {
			pending = readByte();
		}
		return pending;
	}

	@Override
	int getLength() {
		return inner.getLength();
	}

	@Override
	int getGeneration() {
		return generation;
	}

	@Override
	int getFlags() {
		return flags;
	}

	/** The decrypted bytes from the current position to the end. */
	final byte[] readFully() {
		final ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
		int c;
		while ((c = readByte()) != -1) {
			out.write(c);
		}
		return out.toByteArray();
	}
}
