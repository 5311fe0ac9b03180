/*
 * Mutable holder for two bytes, exposed as the public fields one and two.
 */
package unnamed;

public final class BytePair {
    public byte one;
    public byte two;

    public BytePair(byte one, byte two) {
        this.one = one;
        this.two = two;
    }
}
