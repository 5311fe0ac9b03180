package unnamed;

/**
 * Implementations report the scaled advance width through getAdvanceWidth.
 */
public interface HasAscent {
    float getAdvanceWidth();
}
