package unnamed;

/**
 * Integer constants for two modes.
 */
public final
class ModeKind
{
/**
 * Values start at 1, so 0 matches neither mode.
 */
public static final int MODE_ONE = 1;
public static final int MODE_TWO = 2;

private static final int[] modes = { MODE_ONE , MODE_TWO };
protected ModeKind()
{
}
}
