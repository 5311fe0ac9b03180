/*
 * Maps direction strings to constants by comparing stored strings in declaration order, with exact
 * case.
 */
package wordml.props;

public enum TextDirection {

	TB("tb"),
	RL("rl"),
	LR("lr"),
	TB_V("tbV"),
	RL_V("rlV"),
	LR_V("lrV"),
	BT_LR("btLr"),
	LR_TB("lrTb"),
	LR_TB_V("lrTbV"),
	TB_LR_V("tbLrV"),
	TB_RL("tbRl"),
	TB_RL_V("tbRlV");
	private final String value;
	TextDirection(String v) {value = v;}
	/**
	 * Example: "tbV" fails against TB, RL and LR, then matches TB_V, the fourth constant; "TbV"
	 * throws IllegalArgumentException.
	 */
	public static TextDirection fromValue(String v) {
		final TextDirection[] os = TextDirection.values().clone();
		for(int i=0; i<os.length; ++i) {
			if(os[i].value.equals(v)) {
				return os[i];
			}
		}
		throw new IllegalArgumentException(v);
	}
}
