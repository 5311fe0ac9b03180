package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Base class for record classes
 */
abstract public class BinaryRecord {
	final protected byte[] data;
	/**
	 * Starts at -4 so the first nextOffset returns 0.
	 */
	protected int offset = -4;

	protected BinaryRecord(byte[] data) {
		this.data = data;
	}

	/**
	 * Read a zero-terminated UTF-16LE string from a given <b>offset</b> in the
	 * record data
	 *
	 * @param offset Position of string data in the record
	 * @return The string, or an empty string if it could not be read or decoded
	 */
	final protected String getString(int offset) {
		final String value;
		final int length = findStringLength(offset);
		// Offset 0 gives an empty string. Example: three characters at offset 8 need at least 15
		// bytes of data.
		if (offset > 0 && length * 2 + offset < data.length) {
			String temp;
			try {
				temp = new String(data, offset, length * 2, "UTF-16LE");
			} catch (UnsupportedEncodingException e) {
				temp = null;
				LogFacade.logException(e);
			}
			value = temp;
		} else {
			value = null;
		}
		return value != null ? value : "";
	}

	/**
	 * Find the length of a string at a given offset in the record
	 *
	 * @param offset Position of string data in the record
	 * @return Number of 16-bit elements in string
	 */
	private int findStringLength(int offset) {
		int length = 0;
		// Counts 16-bit units up to the first zero unit or the end of the data.
		while (offset < data.length) {
			if (LittleEndianCodec.readShort(data, offset) == 0) {
				break;
			}
			length += 1;
			offset += 2;
		}
		return length;
	}

	/**
	 * Advance to the next 32-bit field in the record
	 *
	 * @return Position of the next field
	 */
	final protected int nextOffset() {
		offset += 4;
		return offset;
	}
}
