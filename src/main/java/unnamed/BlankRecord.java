/*
 * Final subclass whose only constructor passes its parent an empty string and one fixed number.
 */
package unnamed;

public final class BlankRecord extends CompressedStringBlob {

    public BlankRecord() {
        super("", 0x6510);
    }
}
