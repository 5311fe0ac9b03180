/*
 * Checks an owner or user password and, on success, leaves the derived key in the caller's key
 * array. The owner path pads and digests the owner password, uses it to decrypt oEntry into a
 * candidate user password, and passes that to checkHash. If that fails, checkHash is tried with
 * the given user password. checkHash digests the padded password, oEntry, permissions and id into
 * key, then decrypts uEntry with that key and compares it against an expected value that depends
 * on the revision.
 */
package unnamed;

final class PasswordVerifier {
	private static final byte[] PADDING = { (byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75,
			(byte) 0x8A, (byte) 0x41, (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA,
			(byte) 0x01, (byte) 0x08, (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68,
			(byte) 0x3E, (byte) 0x80, (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53,
			(byte) 0x69, (byte) 0x7A };

	/**
	 * Returns 1 when the owner password validates, 2 when the user password does, and 3 when
	 * neither does or the inputs are unusable.
	 */
	static int authenticate(int revision, int keyLength, String oEntry, String uEntry, int permissions, String id,
			String ownerPassword, String userPassword, byte[] key, boolean encryptAll) {
		byte[] truncPassword = new byte[32];
		byte[] testKeyData = new byte[16];
		int p;
		int k;
		// A keyLength above 16 would overrun testKeyData, and either entry shorter than 32 chars
		// would make the charAt loops throw.
		if (keyLength < 0 || keyLength > testKeyData.length || oEntry == null || oEntry.length() < 32
				|| uEntry == null || uEntry.length() < 32)
			return 3;
		if (ownerPassword != null) {
			int length = ownerPassword.length();
			// A short password is filled to 32 bytes from the head of PADDING, so a 5-char
			// password takes PADDING[0..26] into positions 5..31; a longer one is cut to 32, and
			// each char keeps only its low byte.
			if (length < 32) {
				for (p = 0; p < length; p++)
					truncPassword[p] = (byte) ownerPassword.charAt(p);
				for (p = length; p < 32; p++)
					truncPassword[p] = PADDING[p - length];
			} else {
				for (p = 0; p < 32; p++)
					truncPassword[p] = (byte) ownerPassword.charAt(p);
			}

			ByteSource.digest(truncPassword, 32, truncPassword);
			// Revision 3 digests the first 16 bytes 50 more times, in place.
			if (revision == 3) {
				for (k = 0; k < 50; k++)
					ByteSource.digest(truncPassword, 16, truncPassword);
			}

			ByteSource.CipherState data = new ByteSource.CipherState();
			StringBuffer userEntryTest = new StringBuffer(32);
			// Revision 2 decrypts oEntry with one cipher keyed by the digest; other revisions run
			// 20 passes, k from 19 down to 0, each keyed by the digest XORed with k.
			if (revision == 2) {
				ByteSource.initCipher(truncPassword, keyLength, data);
				for (p = 0; p < 32; ++p)
					userEntryTest.append((char) (ByteSource.cryptByte(data, (byte) oEntry.charAt(p)) & 0xFF));
			} else {
				for (p = 0; p < 32; ++p)
					userEntryTest.append(oEntry.charAt(p));
				for (k = 19; k >= 0; --k) {
					for (p = 0; p < keyLength; ++p)
						testKeyData[p] = (byte) (truncPassword[p] ^ k);
					ByteSource.initCipher(testKeyData, keyLength, data);
					for (p = 0; p < 32; ++p)
						userEntryTest.setCharAt(p,
								(char) (ByteSource.cryptByte(data, (byte) userEntryTest.charAt(p)) & 0xFF));
				}
			}

			// The decrypted oEntry is tried as the user password, so an owner success also fills
			// key.
			if (checkHash(revision, keyLength, oEntry, uEntry, permissions, id, userEntryTest.toString(), key,
					encryptAll))
				return 1;
		}

		// A null user password is hashed as bare PADDING by checkHash.
		return checkHash(revision, keyLength, oEntry, uEntry, permissions, id, userPassword, key, encryptAll) ? 2 : 3;
	}

	private static boolean checkHash(int revision, int keyLength, String oEntry, String uEntry, int permissions,
			String id, String userPassword, byte[] key, boolean encryptAll) {
		byte[] userEntryTest = new byte[32];
		byte[] testKeyData = new byte[16];
		// Sized for 32 password bytes, 32 oEntry bytes, 4 permission bytes, id, and 4 optional
		// 0xFF bytes.
		byte[] buffer = new byte[id.length() + 72];
		int hashLength;
		int p;
		int k;
		if (userPassword != null) {
			int length = userPassword.length();
			if (length < 32) {
				for (p = 0; p < length; p++)
					buffer[p] = (byte) userPassword.charAt(p);
				for (p = length; p < 32; p++)
					buffer[p] = PADDING[p - length];
			} else {
				for (p = 0; p < 32; p++)
					buffer[p] = (byte) userPassword.charAt(p);
			}
		} else {
			for (p = 0; p < 32; p++)
				buffer[p] = PADDING[p];
		}

		for (p = 0; p < 32; ++p) {
			buffer[p + 32] = (byte) oEntry.charAt(p);
		}

		// Permissions are stored low byte first.
		buffer[64] = (byte) (permissions & 0xFF);
		buffer[65] = (byte) ((permissions >> 8) & 0xFF);
		buffer[66] = (byte) ((permissions >> 16) & 0xFF);
		buffer[67] = (byte) ((permissions >> 24) & 0xFF);
		for (p = 0; p < id.length(); ++p)
			buffer[p + 68] = (byte) id.charAt(p);
		hashLength = 68 + id.length();
		if (!encryptAll) {
			buffer[hashLength++] = (byte) 0xFF;
			buffer[hashLength++] = (byte) 0xFF;
			buffer[hashLength++] = (byte) 0xFF;
			buffer[hashLength++] = (byte) 0xFF;
		}

		// The digest is written straight into key, so key changes even when the check below fails.
		ByteSource.digest(buffer, hashLength, key);
		if (revision == 3) {
			for (k = 0; k < 50; k++)
				ByteSource.digest(key, keyLength, key);
		}

		ByteSource.CipherState data = new ByteSource.CipherState();
		if (revision == 2) {
			ByteSource.initCipher(key, keyLength, data);
			for (p = 0; p < 32; ++p)
				userEntryTest[p] = ByteSource.cryptByte(data, (byte) uEntry.charAt(p));
			// Revision 2 succeeds only if uEntry decrypts to exactly PADDING.
			for (p = 0; p < 32; ++p) {
				if (userEntryTest[p] != PADDING[p])
					return false;
			}

			return true;
		} else if (revision == 3) {
			for (p = 0; p < 32; ++p)
				userEntryTest[p] = (byte) uEntry.charAt(p);
			for (k = 19; k >= 0; --k) {
				for (p = 0; p < keyLength; ++p)
					testKeyData[p] = (byte) (key[p] ^ k);
				ByteSource.initCipher(testKeyData, keyLength, data);
				for (p = 0; p < 32; ++p)
					userEntryTest[p] = ByteSource.cryptByte(data, userEntryTest[p]);
			}

			// The start of buffer is reused for PADDING followed by id, and only the first 16
			// decrypted bytes are compared with that digest.
			for (p = 0; p < 32; ++p)
				buffer[p] = PADDING[p];
			for (p = 0; p < id.length(); ++p)
				buffer[p + 32] = (byte) id.charAt(p);
			ByteSource.digest(buffer, (32 + id.length()), buffer);
			for (p = 0; p < 16; ++p) {
				if (userEntryTest[p] != buffer[p])
					return false;
			}

			return true;
		} else {
			// Any other revision never validates.
			return false;
		}
	}
}
