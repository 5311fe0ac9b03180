/*
 * Pluggable codec that encrypts content to bytes and decrypts bytes back, using parameters
 * supplied by the caller.
 */
package unnamed;

public interface CipherCodec {
    public Object decrypt(Object[] params, byte[] source);

    public byte[] encrypt(Object[] params, Object content);
}
