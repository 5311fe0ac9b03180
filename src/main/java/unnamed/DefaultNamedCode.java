/*
 * Binds a CompressedStringBlob to one fixed pair of constructor arguments.
 */
package unnamed;

public final class DefaultNamedCode extends CompressedStringBlob {
    public DefaultNamedCode() {
        super(
            "",
            25208
        );
    }
}
