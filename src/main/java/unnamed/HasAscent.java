package unnamed;

/**
 * Implementations report one float scale through getScale.
 */
public interface HasAscent {
    float getScale();
}
