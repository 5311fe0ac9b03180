/*
 * Gives the parent blob a no-argument constructor with fixed arguments.
 */
package unnamed;

public final class DefaultSizedBuffer extends CompressedStringBlob {

    public DefaultSizedBuffer() {
        // Every instance starts from the same empty string and 27072.
        super("", 27072);
    }
}
