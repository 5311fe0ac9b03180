// Stand-in for the MIME message library (an entity: headers and body); the real one is Apache mime4j's DOM.
package unnamed;

/**
 * A message or body part: its header fields and its body.
 */
public final class MessagePart implements PartChild {
	private final PartHeaders headers;
	private MimeBody body;
	private final MessagePart parent;

	MessagePart(final PartHeaders headers, final MessagePart parent) {
		this.headers = headers;
		this.parent = parent;
	}

	final void setBody(final MimeBody body) {
		this.body = body;
	}

	public final PartHeaders getHeaders() {
		return headers;
	}

	public final MimeBody getBody() {
		return body;
	}

	@Override
	public final MimeEntity getPart() {
		return body;
	}

	/**
	 * The part that holds this one, null for the outermost message.
	 */
	public final MessagePart getParent() {
		return parent;
	}

	/**
	 * The Content-Disposition field, null when the part has none (a body part rather than a
	 * file).
	 */
	public final HeaderField getContent() {
		return headers.getHeader("Content-Disposition");
	}

	public final boolean isMultipart() {
		return body instanceof MultiPart;
	}

	/**
	 * The filename parameter of Content-Disposition, else the name parameter of Content-Type, else
	 * null.
	 */
	public final String getFileName() {
		final HeaderField disposition = headers.getHeader("Content-Disposition");
		String name = disposition instanceof ContentDispositionHeader
				? ((ContentDispositionHeader) disposition).getFileName() : null;
		if (name == null) {
			final HeaderField type = headers.getHeader("Content-Type");
			name = type instanceof ContentTypeHeader ? ((ContentTypeHeader) type).getName() : null;
			if (name != null && name.length() == 0) {
				name = null;
			}
		}
		return name;
	}
}
