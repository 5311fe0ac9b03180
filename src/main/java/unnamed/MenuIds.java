/*
 * Publishes a fixed, ordered array of nine menu id integers.
 */
package unnamed;

public final class MenuIds {
	public static final int[] MENU_IDS = new int[] {
		0, 4, 10, 11, 12, 13, 1, 15, 5
	};
}
