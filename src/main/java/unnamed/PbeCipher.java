/*
 * Password-based CipherCodec. The first parameter is the password and the second the seed, whose
 * bytes become the salt with an iteration count of 20. The derived key, Cipher and parameter spec
 * are cached and rebuilt only when a call brings a different password or seed. Both directions
 * convert between strings and bytes with the platform default charset. Every crypto failure is
 * logged and reported as a null result.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PbeCipher implements CipherCodec {
    /**
     * key, cipher and params are built together by initCipher and reused while the password and
     * seed stay the same.
     */
    private SecretKey key;
    private Cipher cipher;
    private PBEParameterSpec params;
    /**
     * Password and seed from the last initCipher call, compared with each new call's parameters to
     * decide whether to rebuild.
     */
    private String keyPassword, keySeed;

    public PbeCipher() {
    }

    @Override
    public final Object decrypt(Object[] keyParams, byte[] pc) {
        String password = null, seed = null;
        String decoded = null;
        // Only an exact String is accepted; any other type leaves password null, and the call then
        // returns null.
        if (keyParams[0] != null && (keyParams[0].getClass() == String.class)) {
            password = (String) keyParams[0];
        }
        if (keyParams[1] != null && (keyParams[1].getClass() == String.class)) {
            seed = (String) keyParams[1];
        }
        if (password != null && seed != null) { // init if necessary
            // Rebuilds when nothing is cached yet or either parameter has changed, e.g. the same
            // password with a new seed.
            if (cipher == null || !password.equals(keyPassword) || !seed.equals(keySeed)) {
                initCipher(password, seed);
            }
            // decrypt byte array
            if (cipher != null) {
                try {
                    // Initialised on every call because the same Cipher object switches between
                    // decrypt and encrypt mode.
                    cipher.init(Cipher.DECRYPT_MODE, key, params);
                    byte[] de = cipher.doFinal(pc);
                    // Decoded with the platform default charset, matching the getBytes call in
                    // encrypt.
                    decoded = new String(de);
                } catch (InvalidKeyException e) {
                    LogFacade.logException(e);
                } catch (InvalidAlgorithmParameterException e) {
                    LogFacade.logException(e);
                } catch (IllegalBlockSizeException e) {
                    LogFacade.logException(e);
                } catch (BadPaddingException e) {
                    LogFacade.logException(e);
                }
            }
        }
        return decoded;
    }

    @Override
    public final byte[] encrypt(Object[] keyParams, Object source) {
        String password = null, seed = null, encoded = null;
        byte encrypted[] = null;
        if (keyParams[0] != null && (keyParams[0].getClass() == String.class)) {
            password = (String) keyParams[0];
        }
        if (keyParams[1] != null && (keyParams[1].getClass() == String.class)) {
            seed = (String) keyParams[1];
        }
        // Content that is not a String is ignored, so the method returns null.
        if (source != null && (source.getClass() == String.class)) {
            encoded = (String) source;
        }

        if (password != null && seed != null && encoded != null) { // init if necessary
            if (cipher == null || !password.equals(keyPassword) || !seed.equals(keySeed)) {
                initCipher(password, seed);
            }
            // encrypt byte array
            if (cipher != null) {
                try {
                    cipher.init(Cipher.ENCRYPT_MODE, key, params);
                    byte[] de = encoded.getBytes();
                    encrypted = cipher.doFinal(de);
                } catch (InvalidKeyException e) {
                    LogFacade.logException(e);
                } catch (InvalidAlgorithmParameterException e) {
                    LogFacade.logException(e);
                } catch (IllegalBlockSizeException e) {
                    LogFacade.logException(e);
                } catch (BadPaddingException e) {
                    LogFacade.logException(e);
                }
            }
        }
        return encrypted;
    }

    /**
     * Stores the parameters first. If a lookup below throws, the error is logged; on a first call
     * cipher then stays null, so decrypt and encrypt return null.
     */
    private void initCipher(String password,
                            String seed) {
        keyPassword = password;
        keySeed = seed;
        byte[] salt = seed.getBytes();
        // The salt is the seed's default-charset bytes with 20 iterations, so both sides must use
        // the same seed.
        params = new PBEParameterSpec(salt, 20);
        PBEKeySpec pbeKeySpec;
        pbeKeySpec = new PBEKeySpec(password.toCharArray());
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance(StringDecoder.decode(new byte[]{}));
            key = keyFactory.generateSecret(pbeKeySpec);
            cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}));
        } catch (NoSuchAlgorithmException e) {
            LogFacade.logException(e);
        } catch (InvalidKeySpecException e) {
            LogFacade.logException(e);
        } catch (NoSuchPaddingException e) {
            LogFacade.logException(e);
        }
    }
}
