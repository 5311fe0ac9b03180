/*
 * Maps cnt, pos, revPos, posEven, posOdd, var, depth and maxDepth to constants; parse scans the
 * copy from copyValues and throws IllegalArgumentException for any other value.
 */
package app.conversion.model;

public enum ValueFunction {
	CNT("cnt"), POS("pos"), REV_POS("revPos"), POS_EVEN("posEven"), POS_ODD(
			"posOdd"), VAR("var"), DEPTH("depth"), MAX_DEPTH("maxDepth");

	private final String xmlName;

	public final static ValueFunction[] copyValues() {
		return values().clone();
	}

	ValueFunction(String xmlName) {
		this.xmlName= xmlName;
	}

	public static ValueFunction parse(String xmlName) {
		for (ValueFunction i : copyValues()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}
