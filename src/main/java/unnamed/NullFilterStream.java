package unnamed;

/**
 * A filter stream which behaves as if the enclosed stream has ended.
 */
final class NullFilterStream extends FilterStream {
	/**
	 * Create a new FilterStream by enclosing the given stream.
	 */
	NullFilterStream(ByteSource2 str) {
		super(str);
	}

	/**
	 * Does nothing.
	 */
	@Override
	public final void reset() {
	}

	/**
	 * Always reports end of data, whatever the enclosed stream holds.
	 */
	@Override
	final int readByte() {
		return -1;
	}

	@Override
	final int peekByte() {
		return -1;
	}
}
