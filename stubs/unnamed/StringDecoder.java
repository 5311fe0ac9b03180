// Stand-in for the code's decoder of its hidden strings: the strings stay hidden here, so no decoder is written and nothing is decoded.
package unnamed;

public final class StringDecoder {

    private StringDecoder() {
    }

    /**
     * Always null: what needs a hidden string (the ciphers of CipherRegistry, PbeCipher and
     * HexCipherEncoder) gets none, so a stored credential stays empty while its callers go on.
     */
    public static String decode(byte[] hidden) {
        return null;
    }
}
