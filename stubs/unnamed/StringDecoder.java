// Stand-in for the code's decoder of its hidden strings: the strings stay hidden here, so no decoder is written and every call refuses.
package unnamed;

public final class StringDecoder {

    private StringDecoder() {
    }

    /**
     * Always throws: what needs a hidden string (the ciphers of CipherRegistry, PbeCipher and
     * HexCipherEncoder) stays unusable.
     */
    public static String decode(byte[] hidden) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
