/*
 * Parses a string into one of the two constants; any other string, including null or a different
 * case, throws IllegalArgumentException naming the input.
 */
package wordml.props;

public enum OverlapMode {
	NEVER("never"),
	OVERLAP("overlap");
	private final String value;
	OverlapMode(String v) {value = v;}
	public static OverlapMode fromValue(String v) {
		final OverlapMode[] ks = OverlapMode.values().clone();
		for(int i=0; i<ks.length; ++i) {
			if(ks[i].value.equals(v)) {
				return ks[i];
			}
		}
		throw new IllegalArgumentException(v);
	}
}
