package com.syvinex.zmps.conversion.slide;

import java.util.HashMap;

/**
 * Helpful class for mapping strings to DrawingML underline codes.
 */
public final class UnderlineCodes {
	private static final String[] NAMES;
	private static final HashMap<String, Integer> CODES; // map string to code

	static {
		// Order matters: CODES is filled by array position, so inserting a name shifts every later
		// mapping.
		NAMES = new String[] { "none",
				"sng", // single line
				"words", // word, single line
				"dbl", // double line
				"dotted", "dash", "dotDash", "dotDotDash", "wavy", "dottedHeavy", "dashHeavy", "dotDashHeavy", "dotDotDashHeavy", "wavyHeavy", "dashLong", "wavyDbl", "dashLongHeavy"

		};
		// Codes are not consecutive. For example, "dash" maps to 7 and "dashLongHeavy" to 55.
		CODES = new HashMap<String, Integer>( NAMES.length);
		CODES.put(NAMES[0], 0);
		CODES.put(NAMES[1], 1);
		CODES.put(NAMES[2], 2);
		CODES.put(NAMES[3], 3);
		CODES.put(NAMES[4], 4);
		CODES.put(NAMES[5], 7);
		CODES.put(NAMES[6], 9);
		CODES.put(NAMES[7], 10);
		CODES.put(NAMES[8], 11);
		CODES.put(NAMES[9], 20);
		CODES.put(NAMES[10], 23);
		CODES.put(NAMES[11], 25);
		CODES.put(NAMES[12], 26);
		CODES.put(NAMES[13], 27);
		CODES.put(NAMES[14], 39);
		CODES.put(NAMES[15], 43);
		CODES.put(NAMES[16], 55);
	}

	/**
	 * Method getCode returns the underline code for an OOXML string, or -1 if
	 * it is not recognized.
	 */
	public static int getCode(final String name) {
		// Lookup is case-sensitive, and null or unknown names return -1.
		final Integer code = CODES.get(name);
		return code == null ? -1 : code;
	}
}
