package unnamed;

/**
 * Decompresses TIFF compression 3 (CCITT T.4) coded in one dimension: rows may be preceded by
 * an end-of-line code, byte aligned when T4Options bit 2 is set. Two-dimensional coding
 * (T4Options bit 0) is refused.
 */
public final class CcittT4Decoder extends CcittDecoderBase {

	public CcittT4Decoder(final TileReader source, final int fillOrder, final long options) {
		super(source, fillOrder, options);
		this.mode = 3;
	}

	@Override
	protected final void decodeRow() throws MessageException {
		if ((options & 1L) != 0) {
			throw new MessageException("Unsupported T.4 two-dimensional coding");
		}
		skipEndOfLine();
		decodeRow1D();
	}
}
