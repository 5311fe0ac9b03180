/*
 * Raises the square root of two to a power; for example, 4 gives about 4.0.
 */
package unnamed;

public final class SqrtTwoPower {

	public static final double SQRT_TWO = Math.sqrt(2.0);

	public static double powSqrtTwo(double power) {
		return Math.pow(SQRT_TWO, power);
	}

}
