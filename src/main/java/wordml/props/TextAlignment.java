/*
 * Converts text alignment strings into constants through a case-sensitive scan that returns the
 * first match.
 */
package wordml.props;

public enum TextAlignment {

	CENTER("center"),
	DISTRIBUTE_LETTER("distributeLetter"),
	DISTRIBUTE_SPACE("distributeSpace"),
	LEFT("left"),
	RIGHT("right"),
	RIGHT_VERTICAL("rightVertical");
	/**
	 * The stored camel-case string differs from name(), so valueOf cannot parse inputs such as
	 * "distributeLetter".
	 */
	private final String value;
	TextAlignment(String v) {value = v;}
	public static TextAlignment fromValue(String v) {
		final TextAlignment[] cs = TextAlignment.values().clone();
		for(int i=0; i<cs.length; ++i) {
			if(cs[i].value.equals(v)) {
				return cs[i];
			}
		}
		throw new IllegalArgumentException(v);
	}
}
