/*
 * Subclass of CompressedStringBlob whose no-argument constructor always passes the same two fixed
 * arguments.
 */
package unnamed;

public final class DefaultCodeEntry2 extends CompressedStringBlob {
    public DefaultCodeEntry2() {
        super("", 27104);
    }
}
