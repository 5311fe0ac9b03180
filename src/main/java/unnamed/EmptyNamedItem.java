/*
 * Defines a final subclass whose no-argument constructor passes fixed arguments to its parent.
 */
package unnamed;

public final class EmptyNamedItem extends CompressedStringBlob {

    public EmptyNamedItem() {
        super("", 47112);
    }

}
