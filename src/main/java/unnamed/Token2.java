package unnamed;

/**
 * One token or object as the lexer and parser hand it on. Types: 1 integer, 2 real, 4 name,
 * 5 operator, 6 string, 7 array, 8 dictionary, 9 stream, 10 reference, 12 end of file, 13 error,
 * 14 not yet read.
 */
final class Token2 {
	int type = 14;
	int intValue;
	float floatValue;
	Object obj;

	/** The token as an object: an Integer, a Float, or what obj holds. */
	final Object value() {
		if (type == 1) {
			return Integer.valueOf(intValue);
		} else if (type == 2) {
			return Float.valueOf(floatValue);
		} else if (type == 13) {
			return ErrorMarker.ERROR;
		}
		return obj;
	}
}
