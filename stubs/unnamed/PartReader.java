// Stand-in for the MIME message library (a text body); the real one is Apache mime4j's DOM.
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * A text leaf body, read in the charset its Content-Type names (US-ASCII without one).
 */
public final class PartReader extends DataPart {
	private final String charset;

	PartReader(final MessagePart owner, final byte[] data, final String charset) {
		super(owner, data);
		this.charset = charset;
	}

	public final Reader getReader() throws IOException {
		Charset cs;
		try {
			cs = Charset.forName(charset);
		} catch (RuntimeException ex) {
			cs = Charset.forName("ISO-8859-1");
		}
		return new InputStreamReader(getInputStream(), cs);
	}
}
