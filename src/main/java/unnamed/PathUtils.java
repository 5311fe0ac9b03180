package unnamed;

import java.io.File;
import java.util.Stack;

/**
 * Misc static utilities to work with platform paths.
 */
public final class PathUtils {

	/**
	 * Takes a given absolute path and removes redundant "." and ".." elements, returning the destination path.
	 * 
	 * @param source
	 *            Absolute path
	 * @return Canonical version of the given absolute path.
	 */
	public static final String canonicalizeAbsolutePath(final String source) {
		String[] pathElements = null;
		// The separator is escaped so it is taken literally as a regex. Null, empty, or a lone "/"
		// (which splits into no tokens) is rejected.
		final int depth = source != null && source.length() > 0 ? (pathElements = source.split("\\" + File.separator)).length : 0;
		if (depth == 0) {
			throw new IllegalArgumentException("Invalid absolute path");
		}

		final Stack stack = new Stack();
		for (int index = 0; index < depth; ++index) {
			final String token = pathElements[index];
			// Empty tokens from leading or doubled separators are skipped, and so is ".".
			if (token.length() != 0 && token.compareTo(".") != 0) {
				if (token.compareTo("..") == 0) {
					// A ".." that would climb above the root is rejected.
					if (stack.isEmpty()) {
						throw new IllegalArgumentException("Invalid absolute path");
					}
					stack.pop();
				} else {
					stack.push(token);
				}
			}
		}
		// Traverse stack and build output string
		final StringBuilder stringBuilder = new StringBuilder();
		// Example: "/a/./b/../c" gives "/a/c".
		if (File.separator.compareTo("/") == 0) {
			stringBuilder.append(File.separator);
		}
		final int stackSize = stack.size();
		if (stackSize > 0) {
			int lapse = 0;
			for (; lapse < stackSize - 1; ++lapse) {
				stringBuilder.append((String) stack.elementAt(lapse));
				stringBuilder.append(File.separator);
			}
			stringBuilder.append((String) stack.elementAt(lapse));
		}
		return stringBuilder.toString();
	}
}
