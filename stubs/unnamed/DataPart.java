// Stand-in for the MIME message library (a single, decoded body); the real one is Apache mime4j's DOM.
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A leaf body with its transfer encoding already removed.
 */
public abstract class DataPart implements MimeBody {
	private final MessagePart owner;
	private final byte[] data;

	DataPart(final MessagePart owner, final byte[] data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public final MessagePart getContent() {
		return owner;
	}

	public final InputStream getInputStream() throws IOException {
		return new ByteArrayInputStream(data);
	}
}
