/*
 * Maps an identifier string to a small table of character rows, built fresh on each call from the
 * literals of the first matching comparison.
 */
package unnamed;

final class CharTables2 {

	public static char[][] charTableFor(String id) {

		// Stays null when no branch matches, so an unknown id yields null.
		char[][] table = null;
		
		// Calling equals on id means a null id throws NullPointerException; comparisons run in
		// order and stop at the first match.
		if (id.equals("")) table = new char[][]{
		 		"".toCharArray()
		};
		
		else if (id.equals("")) table = new char[][]{
				"".toCharArray(),
				"".toCharArray()
		};
		
		else if (id.equals("")) table = new char[][]{
				"".toCharArray()
		};
		
		else if (id.equals("")) table = new char[][]{
				"".toCharArray()
		};
		
		else if (id.equals("")) table = new char[][]{
				"".toCharArray(),
				"".toCharArray()
		};
		
		else if (id.equals("")) table = new char[][]{
				"".toCharArray(),
				"".toCharArray()
		};
		
		else if (id.equals("")) table = new char[][]{
				"".toCharArray()
		};
		
		return table;
	}
}
