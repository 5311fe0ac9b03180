/*
 * Gives CompressedStringBlob an empty string and constant 0x65A8 through its only constructor.
 */
package unnamed;

public final class DefaultTagged
        extends CompressedStringBlob {

    public DefaultTagged() {
        super("", 0x65A8);
    }
}
