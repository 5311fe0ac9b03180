// Stand-in for the MIME message library (parser settings); the real one is Apache mime4j's MimeConfig.
package unnamed;

/**
 * Parser settings: lenient parsing accepts header lines without a colon and a missing closing
 * boundary; strict parsing refuses them.
 */
public final class MimeConfig {
	boolean lenient;

	public final void setDefaults() {
		lenient = false;
	}

	public final void setLenient() {
		lenient = true;
	}
}
