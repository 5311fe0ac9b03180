/*
 * Final CompressedStringBlob subclass whose no-argument constructor passes an empty string and
 * 23884 to the parent.
 */
package unnamed;

public final class DefaultTaggedRecord extends CompressedStringBlob {

    public DefaultTaggedRecord() { super("", 23884); }
}
