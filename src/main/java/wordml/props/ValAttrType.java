package wordml.props;

/**
 * The positions of footnotes and endnotes (the val of a note properties' pos element).
 */
public enum ValAttrType {

	PAGE_BOTTOM("pageBottom"),

	BENEATH_TEXT("beneathText"),

	SECT_END("sectEnd"),

	DOC_END("docEnd");

	private final String value;

	ValAttrType(final String v) {
		value = v;
	}

	/**
	 * Throws IllegalArgumentException for a value outside the list.
	 */
	public static ValAttrType fromString(final String v) {
		for (final ValAttrType c : ValAttrType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
