/*
 * Provides a final, no-argument CompressedStringBlob subclass built from fixed constructor
 * arguments.
 */
package unnamed;

public final class DefaultSettings extends CompressedStringBlob {
    public DefaultSettings() {
        super("", 45088);
    }
}
