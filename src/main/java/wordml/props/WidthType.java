/*
 * Resolves width type strings into constants, testing each constant's stored string in declaration
 * order.
 */
package wordml.props;

public enum WidthType {

	NIL("nil"),
	PCT("pct"),
	DXA("dxa"),
	AUTO("auto");

	static public WidthType[] getValues() {
		final WidthType[] vs = WidthType.values();
		return (WidthType[]) vs.clone();
	}
	private final String value;

	private WidthType(final String v) {
		value = v;
	}

	/**
	 * For example, fromValue("dxa") matches the third constant, while "DXA", the constant's name,
	 * does not match and throws.
	 */
	public static WidthType fromValue(final String v) {
		final WidthType[] ms = getValues();
		for (int i = 0; i < ms.length; ++i) {
			if (ms[i].value.equals(v)) {
				return ms[i];
			}
		}
		throw new IllegalArgumentException(v);
	}
}
