package unnamed;

/**
 * The application's codec for CipherRegistry: password based encryption.
 */
public class CipherSetup extends PbeCipher {
}
