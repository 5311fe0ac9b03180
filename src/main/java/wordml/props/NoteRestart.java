/*
 * Resolves a restart string to a constant by linear, case-sensitive search; the stored string is
 * reachable only through fromValue.
 */
package wordml.props;

public enum NoteRestart {
	CONTINUOUS("continuous"),
	EACH_SECT("eachSect"),
	EACH_PAGE("eachPage");
	private final String value;
	NoteRestart(String v) {value = v;}
	public static NoteRestart fromValue(String v) {
		final NoteRestart[] bs = NoteRestart.values().clone();
		for(int i=0; i<bs.length; ++i) {
			if(bs[i].value.equals(v)) {
				return bs[i];
			}
		}
		// Null also lands here, because String.equals(null) returns false.
		throw new IllegalArgumentException(v);
	}
}
