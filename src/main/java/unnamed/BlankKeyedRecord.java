/*
 * Defines a final CompressedStringBlob subclass whose no-argument constructor always passes the
 * same fixed superclass arguments.
 */
package unnamed;

public final class BlankKeyedRecord extends CompressedStringBlob {

    public BlankKeyedRecord() {
        super("", 36580);
    }
}
