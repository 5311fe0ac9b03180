package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The kinds of BMP bitmap headers, each identified by its size in bytes.
 * 
 * Each header starts with a field that specifies the size of the header, so
 * the header kind can be told from that size.
 * 
 * @see BitmapHeader
 * @see BitmapInfoHeaderV1
 * @see BitmapInfoHeaderV2
 * @see BitmapInfoHeaderV3
 * @see BitmapInfoHeaderV4
 * @see BitmapInfoHeaderV5
 */
public enum BmpHeaderType {
	BMP_CORE(12),
	BMP_V1(40),
	BMP_V2(52),
	BMP_V3(56),
	BMP_V4(108),
	BMP_V5(124),
	/**
	 * Size 0 is never matched by read.
	 */
	Unknown(0);

	/**
	 * The size of the enclosing header in bytes.
	 */
	public final int headerSize;

	BmpHeaderType(int size) {
		headerSize = size;
	}

	/**
	 * Writes the header size corresponding to <code>this</code> member.
	 * 
	 * @param out
	 *            the output buffer
	 */
	final void writeSize(ByteBuffer out) {
		// Written in the buffer's byte order; BMP fields are little-endian.
		out.putInt(headerSize);
	}

	@Override
	public final String toString() {
		String s;
		switch (this) {
			case BMP_CORE:
				s = "Core header";
				break;
			case BMP_V1:
				s = "Info header V1";
				break;
			case BMP_V2:
				s = "Info header V2";
				break;
			case BMP_V3:
				s = "Info header V3";
				break;
			case BMP_V4:
				s = "Info header V4";
				break;
			case BMP_V5:
				s = "Info header V5";
				break;
			default:
				s = "Unknown";
		}
		return s;
	}

	/**
	 * Reads the header size and then the matching header.
	 * 
	 * @return the header, or null if reading failed
	 */
	public static final BitmapHeader read(BinaryReader in) {
		BitmapHeader header = null;
		try {
			// Sizes above Integer.MAX_VALUE wrap negative and match no kind.
			int size = (int) in.readUnsignedInt();
			// Each constructor receives the reader positioned after the size field.
			if (size == BMP_CORE.headerSize) {
				header = new BitmapHeader(in);
			} else if (size == BMP_V1.headerSize) {
				header = new BitmapInfoHeaderV1(in);
			} else if (size == BMP_V2.headerSize) {
				header = new BitmapInfoHeaderV2(in);
			} else if (size == BMP_V3.headerSize) {
				header = new BitmapInfoHeaderV3(in);
			} else if (size == BMP_V4.headerSize) {
				header = new BitmapInfoHeaderV4(in);
			} else if (size == BMP_V5.headerSize) {
				header = new BitmapInfoHeaderV5(in);
			} else {
				// Not caught below, so an unknown size reaches the caller instead of returning
				// null.
				throw new UnsupportedOperationException();
			}
		} catch (TransferException ex) {
			// Read failures are logged and null is returned.
			LogFacade.logException(ex);
		} catch (IOException ex) {
			LogFacade.logException(ex);
		} catch (HandleException ex) {
			LogFacade.logException(ex);
		}
		return header;
	}
}
