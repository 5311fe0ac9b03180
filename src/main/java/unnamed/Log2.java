package unnamed;

import java.util.logging.Logger;

/**
 * Reports a fault met while reading a PDF file, with the file position (-1 when none).
 */
final class Log2 {
	private static final Logger LOG = Logger.getLogger("pdf");

	private Log2() {
	}

	static void error(final int pos, final String msg) {
		LOG.warning(pos >= 0 ? "Error (" + pos + "): " + msg : "Error: " + msg);
	}
}
