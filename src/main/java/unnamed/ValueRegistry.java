/*
 * Keeps the first ValueSource ever set and ignores later ones. getValue delegates to it and needs
 * one to have been set.
 */
package unnamed;

public final class ValueRegistry {

	private static ValueSource valueSource;

	public static void setValueSource(ValueSource source) {
		if (valueSource == null) {
			valueSource = source;
		}
	}

	public static int getValue() {
		return valueSource.getValue();
	}
}
