package com.sysafen.vml;

/**
 * An enumeration for edit modes.
 */
public enum EditMode {

	/**
	 * view.
	 */
	VIEW("view"),

	/**
	 * edit.
	 */
	EDIT("edit"),

	/**
	 * backwardCompatible.
	 */
	BACKWARD_COMPATIBLE("backwardCompatible"),

	;

	/**
	 * Represented value for this instance.
	 */
	private final String value;

	/**
	 * Constructor.
	 * 
	 * @param value
	 */
	private EditMode(String value) {
		this.value = value;
	}

	/**
	 * Builds an enum element from the string value provided.
	 * 
	 * @param value
	 * @return The appropriate enum instance.
	 */
	public static EditMode fromValue(String value) {
		// Matching is exact and case-sensitive, so "backwardCompatible" must keep its inner
		// capital. An unknown value, or null, throws IllegalArgumentException.
		final EditMode[] elements = (EditMode[]) values().clone();
		for (int index = 0; index < elements.length; ++index) {
			if (elements[index].value.equals(value)) {
				return elements[index];
			}
		}

		throw new IllegalArgumentException(value);
	}
}
