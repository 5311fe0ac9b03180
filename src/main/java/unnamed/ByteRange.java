/*
 * Immutable offset and length pair, passed to listeners as progress.
 */
package unnamed;

public final class ByteRange {
	public final long offset;
	public final long length;

	public ByteRange(long offset, long length) {
		this.offset = offset;
		this.length = length;
	}
}
