package unnamed;

import java.io.IOException;

/**
 * A stream which reads directly from an underlying stream, optionally limited
 * to a given length.
 */
final class EmbeddedStream extends ObjectId {
	/**
	 * The underlying stream.
	 */
	private final ByteSource2 source;

	/**
	 * <tt>false</tt> if this stream has no length limit.
	 */
	private final boolean hasLimit;

	/**
	 * The length of the stream. Valid only if hasLimit is <tt>true</tt>.
	 */
	private int length;

	/**
	 * The CharClass this stream is inlined in. Always <tt>null</tt> for streams
	 * created by this constructor.
	 */
	private final CharClass inlineSource;

	/**
	 * Creates a new EmbedStream.
	 * 
	 * @param str      The underlying stream.
	 * @param hasLimit <tt>false</tt> if this stream has no length limit.
	 * @param len      If hasLimit is <tt>true</tt>, this parameter specifies the
	 *                 length of the stream.
	 */
	EmbeddedStream(ByteSource2 str, boolean hasLimit, int len) {
		super(null);
		this.source = str;
		this.inlineSource = null;
		this.hasLimit = hasLimit;
		// With hasLimit false, length is still decremented on reads but never consulted.
		this.length = len;
	}

	/**
	 * This functions throws an exception when called on EmbedStream. You can't
	 * create sub-streams of EmbedStream.
	 */
	@Override
	final ByteSource2 makeSubStream(int start, boolean hasLimit, int len, PdfDictionary dict) {
		throw new PdfException("called makeSubStream() on EmbedStream");
	}

	/**
	 * Does nothing.
	 */
	@Override
	public final void reset() {
	}

	/**
	 * Does nothing; the underlying stream stays open.
	 */
	@Override
	public final void close() {
	}

	@Override
	final int readByte() {
		int ch;
		// Once a limited stream has zero bytes left it returns -1 without touching the source.
		if (inlineSource != null)
			ch = inlineSource.readChar();
		else if (hasLimit && length == 0)
			ch = -1;
		else {
			--length;
			ch = source.readByte();
		}

		return ch;
	}

	@Override
	final int peekByte() {
		// Peeking does not consume, so length is left unchanged.
		return inlineSource != null ? inlineSource.peekChar() : !hasLimit || length != 0 ? source.peekByte() : -1;
	}

	@Override
	public final int read(byte[] buf, int off, int len) throws IOException {
		int n;
		if (inlineSource != null) {
			for (n = 0; n < len; ++n) {
				int c = inlineSource.readChar();
				if (c == -1)
					return n != 0 ? n : -1;
				buf[off + n] = (byte) c;
			}
			return n;
		} else {
			// The request is clamped to the remaining length: with 5 bytes left, a request for 8
			// asks the source for only 5.
			int n2 = hasLimit && length < len ? length : len;
			n = source.read(buf, off, n2);
			if (n > 0)
				length -= n;
			return n;
		}
	}

	@Override
	final int getPos() {
		// The position is the source's own position, since this stream has no start offset of its
		// own.
		return inlineSource != null ? inlineSource.getPos() : source.getPos();
	}

	/**
	 * This functions throws an exception when called on EmbedStream. EmbedStream is
	 * nonseekable.
	 */
	@Override
	final void setPos(int pos, int dir) {
		throw new PdfException("called setPos() on EmbedStream");
	}

	/**
	 * This functions throws an exception when called on EmbedStream. EmbedStream is
	 * nonseekable.
	 */
	@Override
	final int getStart() {
		throw new PdfException("called getStart() on EmbedStream");
	}

	/**
	 * This functions throws an exception when called on EmbedStream. EmbedStream is
	 * nonseekable.
	 */
	@Override
	final void moveStart(int delta) {
		throw new PdfException("called moveStart() on EmbedStream");
	}
}
