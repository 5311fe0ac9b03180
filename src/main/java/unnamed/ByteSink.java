/*
 * Receives byte chunks through write, which takes an array and a length.
 */
package unnamed;

import java.io.IOException;

public interface ByteSink {
	public int write(final byte[] data, final int length) throws IOException;
}
