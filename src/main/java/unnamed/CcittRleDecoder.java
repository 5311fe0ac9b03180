package unnamed;

/**
 * Decompresses TIFF compression 2 (CCITT Modified Huffman): each row coded in one dimension,
 * starting on a byte boundary, without end-of-line codes.
 */
public final class CcittRleDecoder extends CcittDecoderBase {

	public CcittRleDecoder(final TileReader source, final int fillOrder) {
		super(source, fillOrder, 0L);
		this.mode = 2;
	}

	@Override
	protected final void decodeRow() throws MessageException {
		alignToByte();
		decodeRow1D();
	}
}
