package unnamed;

/**
 * Whether a relationship's target is a part of the same package or outside it.
 */
public enum TargetMode {
	INTERNAL, EXTERNAL
}
