package unnamed;

/**
 * A base stream over bytes held in memory.
 */
final class ByteArrayStream extends ObjectId {
	private final byte[] buf;
	private int start;
	private int length;
	private int pos;

	ByteArrayStream(final byte[] buf, final int start, final int length, final PdfDictionary dict) {
		super(dict);
		this.buf = buf;
		this.start = start;
		this.length = length;
		this.pos = start;
	}

	@Override
	final ByteSource2 makeSubStream(final int start, final boolean hasLimit, final int len, final PdfDictionary dict) {
		final int end = this.start + this.length;
		final int newLength = !hasLimit || start + len > end ? end - start : len;
		return new ByteArrayStream(buf, start, Math.max(0, newLength), dict);
	}

	@Override
	public final void reset() {
		pos = start;
	}

	@Override
	final int readByte() {
		return pos < start + length ? buf[pos++] & 0xff : -1;
	}

	@Override
	final int peekByte() {
		return pos < start + length ? buf[pos] & 0xff : -1;
	}

	@Override
	public final int read(final byte[] out, final int off, final int len) {
		final int n = Math.max(0, Math.min(len, start + length - pos));
		System.arraycopy(buf, pos, out, off, n);
		pos += n;
		return n;
	}

	@Override
	final int getPos() {
		return pos;
	}

	@Override
	final int getLength() {
		return length;
	}

	/** Moves to pos from the start (dir 0) or back from the end (dir below 0). */
	@Override
	final void setPos(final int pos, final int dir) {
		final int p = dir >= 0 ? pos : start + length - pos;
		this.pos = Math.max(start, Math.min(start + length, p));
	}

	@Override
	final int getStart() {
		return start;
	}

	@Override
	final void moveStart(final int delta) {
		start += delta;
		length -= delta;
		pos = start;
	}

	/** The bytes from the current position to the end. */
	final byte[] readFully() {
		final byte[] out = new byte[start + length - pos];
		read(out, 0, out.length);
		return out;
	}
}
