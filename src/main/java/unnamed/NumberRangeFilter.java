package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * NumberRangeFilter class that contains useful functions in order to manage the number field with predefined range
 */
public final class NumberRangeFilter implements InputFilter {

	private int min, max;

	/**
	 * Constructor
	 */
	public NumberRangeFilter(String min, String max) {
		// Non-numeric bounds throw NumberFormatException.
		this.min = Integer.parseInt(min);
		this.max = Integer.parseInt(max);
	}

	/**
	 * Check if the specified number respects the constraints function
	 */
	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		try {
			// The candidate is the existing text with the new input placed over the edited range. Returning null keeps
			// the edit, and returning "" rejects it. For example, "1" then "5" checks 15.
			String candidate = dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString()
					+ dest.subSequence(dend, dest.length()).toString();
			int input = Integer.parseInt(candidate);
			if (isInRange(min, max, input)) {
				return null;
			}
		} catch (NumberFormatException nfe) {
			// Not a number: the input is rejected below
		}
		return "";
	}

	/**
	 * Check if the value is in the range function
	 */
	private static boolean isInRange(int from, int to, int value) {
		// The bounds are inclusive and accepted in either order, so (10, 1) accepts 1 to 10.
		return to > from ? value >= from && value <= to : value >= to && value <= from;
	}
}
