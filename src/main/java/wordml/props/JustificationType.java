/*
 * Twelve constants each store a string that getXmlValue exposes and fromXmlValue maps back, so the
 * two calls invert each other for every constant.
 */
package wordml.props;

public enum JustificationType {
	START("start"),
	CENTER("center"),
	END("end"),
    BOTH("both"),
	MEDIUM_KASHIDA("mediumKashida"),
	DISTRIBUTE("distribute"),
	NUM_TAB("numTab"),
	HIGH_KASHIDA("highKashida"),
	LOW_KASHIDA("lowKashida"),
	THAI_DISTRIBUTE("thaiDistribute"),
    LEFT("left"),
    RIGHT("right");

	private final String xmlValue;
    
    public static JustificationType[] copyValues(){
        return JustificationType.values().clone();
    }

	private JustificationType(String value) {
		this.xmlValue = value;
	}

	public final String getXmlValue() {
		return xmlValue;
	}

	public static JustificationType fromXmlValue(String xmlValue) {
		JustificationType[] values = JustificationType.copyValues();
		for (int i = 0; i < values.length; ++i) {
			if (values[i].xmlValue.equals(xmlValue)) {
				return values[i];
			}
		}
		// Case matters: "Left" ends here, as does null, which equals no stored string.
		throw new IllegalArgumentException(xmlValue);
	}
}
