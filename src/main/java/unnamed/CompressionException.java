/*
 * Checked IOException subtype thrown when the codec reports an error.
 */
package unnamed;

import java.io.IOException;

public final class CompressionException extends IOException
{
	public CompressionException() {
	}

	public CompressionException(String message) {
		super(message);
	}

}
