package unnamed;

import java.nio.charset.Charset;

/**
 * Turns a text into the bytes that a CipherRegistry slot holds.
 */
public final class SlotEncoder {

    private SlotEncoder() {
    }

    public static byte[] encode(String text) {
        return text.getBytes(Charset.forName("UTF-8"));
    }
}
