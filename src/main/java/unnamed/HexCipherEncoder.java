package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class HexCipherEncoder {
    private static final byte[] ALGORITHM_BYTES = new byte[]{};
    private static final byte[] RESERVED_BYTES = new byte[]{};

    /**
     * Encrypts the content with the given key.
     *
     * @param key     - the key used to encrypt the data
     * @param content - the data to encrypt
     * @return The Hex encoded string of the encrypted data
     * @throws Exception
     */
    public static String encryptToHex(byte[] key, String content)
            throws Exception {
        byte[] rawbytes = encrypt(key, content.getBytes());
        return toHex(rawbytes);
    }

    private static String toText(byte[] name) {
        return StringDecoder.decode(name);
    }

    private static byte[] encrypt(byte[] key, byte[] source)
            throws Exception {

        SecretKeySpec skeySpec = new SecretKeySpec(key, toText(ALGORITHM_BYTES));
        Cipher cipher = Cipher.getInstance(toText(ALGORITHM_BYTES));
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(source);
        return encrypted;
    }

    private static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        } else {
            StringBuffer result = new StringBuffer(2 * buf.length);
            for (int i = 0; i < buf.length; i++) {
                appendHex(result, buf[i]);
            }
            return result.toString();
        }
    }

    private static void appendHex(StringBuffer sb, byte b) {
        final String HEX = "0123456789ABCDEF";
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
