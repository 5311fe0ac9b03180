/*
 * Static registry that CachedBlob uses to encrypt and decrypt strings by codec key. It holds one
 * row of two parameter slots and one codec class. For key 0, encryptString and decryptToString
 * decode both slots into strings, create a new instance of the registered class and pass the
 * strings to it as parameters. setCipherClass and setSlot must be called first, because the key 0
 * path reads both. Any other key returns null from both methods.
 */
package unnamed;

import java.lang.reflect.Array;

public final class CipherRegistry {
    private static final Object[][] slots;
    private static final Class<?>[] cipherClasses;

    static {
        // One row of two slots, indexed by codec key and then by slot position.
        final int[] dimens = new int[]{1, 2};
        slots = (Object[][]) Array.newInstance(Object.class, dimens);
        cipherClasses = new Class[1];
    }

    public static void setSlot(int codecKey, Object value) {
        // Writes only row 0, at position codecKey; null values and positions of 2 or more are
        // ignored.
        if (value != null && codecKey < slots[0].length) {
            slots[0][codecKey] = value;
        }
    }

    private static Object getSlot(int codecKey, int eloc) {
        // Returns null for a position of 2 or more.
        return (codecKey <= 0 && eloc < slots[0].length) ? slots[codecKey][eloc] : null;
    }

    public static void setCipherClass(Class<?> cipherClass) {
        cipherClasses[0] = cipherClass;
    }

    /**
     * Creates a fresh codec on every call, so nothing a codec caches lasts beyond one encrypt or
     * decrypt; instantiation failures are logged and give null.
     */
    private static CipherCodec newCipher(int codecKey) {
        if (codecKey <= 0) {
            try {
                return (CipherCodec) cipherClasses[codecKey].newInstance();
            } catch (InstantiationException e) {
                LogFacade.logException(e);
                return null;
            } catch (IllegalAccessException e) {
                LogFacade.logException(e);
            }
        }
        return null;
    }

    public static String decryptToString(byte[] bytes, int codecKey) {
        String decoded = null;
        if (bytes != null) {
            Object[] codecSlots;
            CipherCodec cipher;
            // Key 0 is the only case with a cipher; null input or any other key returns null.
            switch (codecKey) {
                case 0:
                    codecSlots = new Object[]{
                            StringDecoder.decode((byte[]) getSlot(codecKey, 0)),
                            StringDecoder.decode((byte[]) getSlot(codecKey, 1))};
                    cipher = newCipher(codecKey);
                    decoded = (String) cipher.decrypt(codecSlots, bytes);
                    break;
                default:
                    // no cipher specified
            }
        }
        return decoded;
    }

    public static byte[] encryptString(String encoded, int codecKey) {
        byte[] encrypted = null;
        if (encoded != null) {
            Object[] codecSlots;
            CipherCodec cipher;
            switch (codecKey) {
                case 0:
                    // Uses the same two decoded slots as decryptToString, so a value encrypted
                    // here decrypts there with the same slots and class.
                    codecSlots = new Object[]{
                            StringDecoder.decode((byte[]) getSlot(codecKey, 0)),
                            StringDecoder.decode((byte[]) getSlot(codecKey, 1))};
                    cipher = newCipher(codecKey);
                    encrypted = cipher.encrypt(codecSlots, encoded);
                    break;
                default:
                    // no cipher specified
            }
        }
        return encrypted;
    }
}
