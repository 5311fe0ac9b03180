/*
 * Parses a proofing marker string into a constant with a case-sensitive linear search.
 */
package wordml.props;

public enum ProofType {
	SPELL_START("spellStart"),
	SPELL_END("spellEnd"),
	GRAM_START("gramStart"),
	GRAM_END("gramEnd");
	private final String value;
	ProofType(String v) {value = v;}
	public static ProofType fromValue(String v) {
		final ProofType[] as = ProofType.values().clone();
		for(int i=0; i<as.length; ++i) {
			if(as[i].value.equals(v)) {
				return as[i];
			}
		}
		// Null or unmatched input, such as "SpellStart", throws with the input as the message.
		throw new IllegalArgumentException(v);
	}
}
