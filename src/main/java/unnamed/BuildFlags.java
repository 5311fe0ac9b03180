package unnamed;

/**
 * Marks the brprint setting and scan classes; it declares nothing.
 */
public interface BuildFlags {
}
