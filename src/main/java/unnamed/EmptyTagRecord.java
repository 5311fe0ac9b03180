/*
 * Fixes a CompressedStringBlob to an empty string and 21344, taking no arguments.
 */
package unnamed;

public final class EmptyTagRecord extends CompressedStringBlob {
    public EmptyTagRecord() {
        super("", 21344);
    }
}
