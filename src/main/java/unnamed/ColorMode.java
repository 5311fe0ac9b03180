package unnamed;

/**
 * One feed mode a printer's media path supports (0 simplex, 1 and 2 the duplex bindings).
 */
public final class ColorMode {
    public int value;

    public ColorMode(int value) {
        this.value = value;
    }
}
