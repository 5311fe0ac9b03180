/*
 * Subclasses CompressedStringBlob with a no-argument constructor that supplies fixed superclass
 * arguments.
 */
package unnamed;

public final class DefaultCodeEntry
    extends CompressedStringBlob
    {
    public DefaultCodeEntry() {
        super("",
              41080);
    }
}
