package unnamed;

import java.io.Serializable;

/**
 * Immutable object to encode Rational number values as used by many TIFF fields.
 */
public final class Rational extends Number implements Serializable {
	/**
	 * Serialization ID.
	 */
	private static final long serialVersionUID = 510688928138848770L;
	/**
	 * The numerator of the fraction this represents.
	 */
	private final long numerator;
	/**
	 * The Denominator of the fraction this represents.
	 */
	private final long denominator;

	/**
	 * Constructs a new Rational.
	 *
	 * @param num the 'top-'numerator of this fraction.
	 * @param den the 'bottom-'denominator of this fraction.
	 */
	public Rational(long num, long den) {
		this.numerator = num;
		this.denominator = den;
	}

	public final double doubleValue() {
		return (double) this.numerator / (double) this.denominator;
	}

	public final float floatValue() {
		return (float) this.numerator / (float) this.denominator;
	}

	public final byte byteValue() {
		return (byte) this.doubleValue();
	}

	public final int intValue() {
		return (int) this.doubleValue();
	}

	public final long longValue() {
		return (long) this.doubleValue();
	}

	public final short shortValue() {
		return (short) this.doubleValue();
	}

	/**
	 * Returns the 'bottom' value of this rational.
	 *
	 * @return The bottom value of this fraction as a long integer.
	 */
	public final long getDenominator() {
		return this.denominator;
	}

	/**
	 * Returns the 'top' value of this rational.
	 *
	 * @return The top value of this fraction as a long integer.
	 */
	public final long getNumerator() {
		return this.numerator;
	}

	/**
	 * Returns a new Rational that is the reciprocal of this Rational.
	 *
	 * @return the reciprocal of this Rational.
	 */
	public final Rational reciprocal() {
		return new Rational(this.denominator, this.numerator);
	}

	/**
	 * Represents if this fraction is to be represented as an integer. That is the case when the denominator is 1, when the fraction
	 * divides evenly, or when both numerator and denominator are zero.
	 *
	 * @return if this fraction represents an integer.
	 */
	public final boolean isInteger() {
		return this.denominator == 1L || (this.denominator != 0L && this.numerator % this.denominator == 0) || (this.denominator == 0L
				&& this.numerator == 0);
	}

	/**
	 * @see Object#toString()
	 */
	public final String toString() {
		return this.numerator + "/" + this.denominator;
	}

	/**
	 * Format this rational number in the simplest way:
	 * <ul>
	 * <li>as an error (divide by zero)
	 * <li>as an integer
	 * <li>as the reciprocal of an integer
	 * <li>as a shortened decimal, under five characters as reported by string.length()
	 * <li>as a reduced fraction
	 * </ul>
	 *
	 * @param use_decimal Whether we should try to present a decimal.
	 * @return the above formatting options as a least surprise string.
	 */
	public final String formatRational(boolean use_decimal) {
		String ret;
		if (this.denominator == 0L && this.numerator != 0L) {
			// error Divide by Zero
			ret = this.toString();
		} else if (this.isInteger()) {
			ret = Long.toString(this.longValue());
		} else if (this.numerator != 1L && (this.denominator % this.numerator) == 0) {
			ret = new Rational(1L, this.denominator / this.numerator).formatRational(use_decimal);
		} else {
			Rational reduced = this.reduce();
			if (use_decimal) {
				ret = Double.toString(reduced.doubleValue());
				if (ret.length() < 5) {
					return ret;
				}
			}
			ret = reduced.toString();
		}

		return ret;
	}

	private boolean tooExpensiveToReduce() {
		return (Math.min(this.denominator, this.numerator) - 1L) / 5.0 + 2 > 1000.0;
	}

	/**
	 * @see Object#equals(Object)
	 */
	public final boolean equals(Object rh) {
		boolean equal = false;
		if (rh != null && rh instanceof Rational) {
			Rational test = (Rational) rh;
			equal = this.doubleValue() == test.doubleValue();
		}
		return equal;
	}

	/**
	 * @see Object#hashCode()
	 */
	public final int hashCode() {
		return Double.valueOf(this.doubleValue() + 0.0).hashCode();
	}

	/**
	 * Divides this rational number by the first common factor found. If there is none it will return the same Rational.
	 *
	 * @return the fraction in reduced form.
	 */
	private Rational reduce() {
		Rational result = this;
		// Don't waste time on large values.
		if (!this.tooExpensiveToReduce()) {
			for (int i = 2; i <= Math.min(this.denominator, this.numerator); i++) {
				// even candidates above 2 are skipped.
				if (((i % 2) == 0) && (i > 2)) {
					continue;
				}

				if (((i % 5) == 0) && (i > 5)) {
					// multiples of 5 above 5 are skipped.
					continue;
				}

				if ((this.denominator % i == 0L) && (this.numerator % i == 0L)) {
					// common factor, so divide down
					result = new Rational(this.numerator / i, this.denominator / i);
					break;
				}
			}
		}
		return result;
	}
}
