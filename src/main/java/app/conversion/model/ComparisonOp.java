/*
 * Maps equ, neq, gt, lt, gte and lte to constants; parse scans the copy from copyValues in
 * declaration order and throws IllegalArgumentException carrying any unmatched value.
 */
package app.conversion.model;

public enum ComparisonOp {
	EQU("equ"), NEQ("neq"), GT("gt"), LT("lt"), GTE("gte"), LTE("lte");

	private final String xmlName;

	public final static ComparisonOp[] copyValues() {
		return values().clone();
	}

	ComparisonOp(String xmlName) {
		this.xmlName= xmlName;
	}

	public static ComparisonOp parse(String xmlName) {
		for (ComparisonOp i : copyValues()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}
