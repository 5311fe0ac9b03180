package unnamed;

/**
 * Subclass that passes an empty string and the fixed value 42988 to its base constructor.
 */
public final class EmptySentinel extends CompressedStringBlob {
    public EmptySentinel() {super( "", 42988 );}
}
