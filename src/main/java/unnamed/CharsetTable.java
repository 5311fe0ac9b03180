/*
 * Holds four charset slots, all empty (null) until assigned.
 */
package unnamed;

import java.util.Arrays;

final class CharsetTable {
	CharsetTable() {
		charsets = new CharsetBase[4];
		Arrays.fill(charsets, null);
	}
	
	CharsetBase[] charsets;
}
