/*
 * Returns its int argument unchanged, as an identity function.
 */
package unnamed;

public final class Identity {
    public static int identity(int object) {
        return object;
    }
}
