package unnamed;

/**
 * Device settings of the brprint setting classes, with the reserved paper (A) and scan (B)
 * settings; the classes keep them null.
 */
public final class EmptyTypes {

    public static final class ReservedA {
    }

    public static final class ReservedB {
    }
}
