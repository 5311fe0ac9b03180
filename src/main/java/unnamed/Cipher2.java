package unnamed;

import java.io.IOException;

/**
 * Installs the codec that CipherRegistry creates for its slot 0.
 */
public final class Cipher2 {

    private Cipher2() {
    }

    public static void install(CipherCodec codec) throws IOException {
        CipherRegistry.setCipherClass(codec.getClass());
    }
}
