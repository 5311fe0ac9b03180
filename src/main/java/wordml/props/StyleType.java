/*
 * Resolves a style type string into a constant by exact, case-sensitive comparison.
 */
package wordml.props;

public enum StyleType {
	PARAGRAPH("paragraph"),
	CHARACTER("character"),
	TABLE("table"),
	NUMBERING("numbering");
	private final String value;
	StyleType(String v) {value = v;}
	/**
	 * For example, "table" matches the third constant, while "Table" or null throws
	 * IllegalArgumentException.
	 */
	public static StyleType fromValue(String v) {
		final StyleType[] gs = StyleType.values().clone();
		for(int i=0; i<gs.length; ++i) {
			if(gs[i].value.equals(v)) {
				return gs[i];
			}
		}
		throw new IllegalArgumentException(v);
	}
}
