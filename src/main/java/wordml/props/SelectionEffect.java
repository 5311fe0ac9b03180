/*
 * Converts a selection effect string into a constant by testing each constant's stored string in
 * declaration order, and throws IllegalArgumentException when none matches.
 */
package wordml.props;

public enum SelectionEffect {
	BLINK_BACKGROUND("blinkBackground"),
	LIGHTS("lights"),
	ANTS_BLACK("antsBlack"),
	ANTS_RED("antsRed"),
	SHIMMER("shimmer"),
	SPARKLE("sparkle"),
	/**
	 * Being last, fromValue("none") fails against all six earlier constants before matching here.
	 */
	NONE("none");
	private final String value;
	SelectionEffect(String v) {value = v;}
	public static SelectionEffect fromValue(String v) {
		final SelectionEffect[] ps = SelectionEffect.values().clone();
		for(int i=0; i<ps.length; ++i) {
			if(ps[i].value.equals(v)) {
				return ps[i];
			}
		}
		throw new IllegalArgumentException(v);
	}
}
