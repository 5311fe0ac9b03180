package unnamed;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The credentials that an SMB session to a Windows print server logs on with, from the user's
 * saved entry (user name, domain, password), and its NTLM (v1) responses to the challenge that
 * the server's negotiate response carries.
 */
public final class NtlmAuthenticator {
    private final String userName;
    private final String domainName;
    private final String password;
    private byte[] challenge = new byte[8];

    public NtlmAuthenticator(final CacheEntry auth) {
        final boolean given = auth != null && !auth.isEmpty();
        userName = given ? auth.getPrimaryString() : "";
        domainName = given ? auth.getSecondaryString() : "";
        password = given ? auth.getTertiaryString() : "";
    }

    public String getUserName() {
        return userName;
    }

    public String getDomainName() {
        return domainName;
    }

    /** The password as UTF-16LE bytes, the input of the NT hash. */
    public byte[] getUnicodePassword() {
        return (password != null ? password : "").getBytes(Charset.forName("UTF-16LE"));
    }

    /** The 8-byte challenge of the server's negotiate response. */
    public void setChallenge(final byte[] challenge) {
        this.challenge = challenge;
    }

    /** No extended-security blob: the session setup carries the two challenge responses. */
    public byte[] getData() {
        return new byte[0];
    }

    /** The 24-byte NTLM response: the challenge encrypted with the NT hash (MD4 of the password). */
    public byte[] getNtResponse() {
        final byte[] hash = new byte[21];
        new Md4Digest(getUnicodePassword()).digest(hash, 16);
        final byte[] response = new byte[24];
        try {
            for (int i = 0; i < 3; i++) {
                final Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
                des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(desKey(hash, i * 7), "DES"));
                des.doFinal(challenge, 0, 8, response, i * 8);
            }
        } catch (final GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return response;
    }

    /** The LM field carries the NTLM response as well; no LM hash is sent. */
    public byte[] getLmResponse() {
        return getNtResponse();
    }

    /** Writes the response that the signing key follows the session key with, at byte 16. */
    public void writeLmResponse(final byte[] key) {
        System.arraycopy(getLmResponse(), 0, key, 16, 24);
    }

    /** Spreads 7 key bytes over the 8 bytes of a DES key, 7 bits each. */
    private static byte[] desKey(final byte[] source, final int offset) {
        final byte[] key = new byte[8];
        long bits = 0;
        for (int i = 0; i < 7; i++)
            bits = (bits << 8) | (source[offset + i] & 0xFF);
        for (int i = 0; i < 8; i++)
            key[i] = (byte) (((bits >>> (49 - 7 * i)) & 0x7F) << 1);
        return key;
    }
}
