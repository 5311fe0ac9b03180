/*
 * Maps border-line strings to constants by comparing each constant's stored string with the input
 * in declaration order and returning the first exact match.
 */
package wordml.props;

public enum ParagraphBorderLines {
	NONE("none"),
	ALL_LINES("allLines"),
	FIRST_AND_LAST_LINE("firstAndLastLine"),
	FIRST_LINE_ONLY("firstLineOnly"),
	LAST_LINE_ONLY("lastLineOnly");
	/**
	 * The stored string differs from name(), so valueOf("allLines") would not find ALL_LINES;
	 * fromValue is needed.
	 */
	private final String value;
	ParagraphBorderLines(String v) {value = v;}
	public static ParagraphBorderLines fromValue(String v) {
		final ParagraphBorderLines[] qs = ParagraphBorderLines.values().clone();
		for(int i=0; i<qs.length; ++i) {
			if(qs[i].value.equals(v)) {
				return qs[i];
			}
		}
		throw new IllegalArgumentException(v);
	}
}
