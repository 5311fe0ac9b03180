// Stand-in for the MIME message library (a non-text body); the real one is Apache mime4j's DOM.
package unnamed;

/**
 * A leaf body that is not text, for example an attached image or document.
 */
public final class BinaryPart extends DataPart {
	BinaryPart(final MessagePart owner, final byte[] data) {
		super(owner, data);
	}
}
