package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a TileReader that provides LZW encoded data and performs the 'decode' side of TIFF LZW encoding.
 */
class TiffLzwInputStream extends InputStream implements ResetListener {
	private static final byte[] EMPTY = {};
	// needs to be stored in the object to support buffered readCode().
	private int bitBuffer;
	// needs to be stored for buffered readCode().
	private int bitCount;
	// Tracks the 'previous' code since we derive new codes from this.
	private int previousCode;
	// current number of bits used to encode codes.
	private int codeBits = 9;
	// how big codes can get before we have to up the codeBits.
	private int codeMask = (1 << codeBits) - 1;
	// the next available code value.
	private int nextCode;
	// dictionary of sequences as arrays of bytes.
	private byte[][] codeTable;

	// source to read from.
	private final TileReader source;

	// number of decoded bytes in one tile.
	private final int chunkSize;
	// decoded bytes not yet returned.
	private byte[] pending;
	private int pendingPos;

	// decoded bytes returned so far from the current tile.
	private int chunkRead;

	/**
	 * Constructs a new LZW Decoding Stream.
	 *
	 * @param source The compressed input stream.
	 */
	public TiffLzwInputStream(TileReader source) {
		this.source = source;
		this.chunkSize = source.getTileSize();
		this.pending = EMPTY;
		this.pendingPos = this.pending.length;
		this.chunkRead = 0;
	}

	public int read() throws IOException {
		int result;
		if (this.pendingPos < this.pending.length) {
			result = this.pending[this.pendingPos++] & 0x00FF;
			this.chunkRead += 1;
			if (this.chunkRead >= this.chunkSize) {
				source.advanceTile();
			}
		} else {
			this.pending = EMPTY;
			int code = previousCode;

			try {
				while (this.pending.length == 0) {
					code = readCode();

					// if we get a CLEAR code, wipe everything.
					if (code == 256) {
						initTable();
						code = readCode();
						this.pending = this.codeTable[code];
						continue;
					}

					// end of information code, move on to the next tile.
					if (code == 257) {
						this.source.advanceTile();
						continue;
					}

					// if we have seen the code, emit it and add the previous
					// string plus the first byte of this one.
					if (code < this.nextCode) {
						this.pending = this.codeTable[code];
						this.addEntry(this.codeTable[this.previousCode], this.pending[0]);
					} else {
						// the code is not in the table yet: it is the previous
						// string plus the first byte of the previous string.
						if (code != this.nextCode) {
							throw new IOException("Invalid LZW code " + code);
						}
						this.pending = this.codeTable[previousCode];
						this.pending = this.appendByte(this.pending, this.pending[0]);
						this.addCode(this.pending);
					}
				}
			} catch (EOFException ignored) {
			} catch (RuntimeException e) {
				this.pending = EMPTY;
				throw new IOException("Invalid LZW data", e);
			}

			this.pendingPos = 0;
			this.previousCode = code;
			if (this.pendingPos < this.pending.length) {
				result = this.pending[this.pendingPos++] & 0x00FF;
				this.chunkRead += 1;
				if (this.chunkRead >= this.chunkSize) {
					source.advanceTile();
				}
			} else {
				result = -1;
			}
		}

		return result;
	}

	/**
	 * Resets the decoder state.
	 */
	@Override
	public final void resetDecoder() {
		this.bitCount = 0;
		this.bitBuffer = 0;
		this.chunkRead = 0;
		this.pending = EMPTY;
		this.initTable();
	}

	/**
	 * Allocates the code table and primes with values 0-255 as is the TIFF (and
	 * GIF) convention.
	 */
	private void initTable() {
		this.codeTable = new byte[4096][];
		for (int idx = 0; idx < 256; idx++) {
			this.codeTable[idx] = new byte[1];
			this.codeTable[idx][0] = (byte) idx;
		}
		this.nextCode = 258;
		this.codeBits = 9;
		this.codeMask = (1 << this.codeBits) - 1;
	}

	/**
	 * Adds a new entry to the code table by deriving the next code in the stream.
	 *
	 * @param prefix the prefix of the string to encode.
	 * @param value  the value to expand the prefix with.
	 */
	private void addEntry(byte[] prefix, byte value) {
		// a full table takes no more entries until the next CLEAR code.
		if (this.nextCode >= this.codeTable.length) {
			return;
		}
		// add the next code
		int length = prefix.length;
		byte[] newvalue = new byte[length + 1];
		System.arraycopy(prefix, 0, newvalue, 0, length);
		newvalue[length] = value;
		this.codeTable[this.nextCode++] = newvalue;

		// if the next code is wider than the current space, bump the bits.
		if (this.nextCode == this.codeMask && this.codeBits < 12) {
			this.codeBits += 1;
			this.codeMask = (1 << this.codeBits) - 1;
		}
	}

	/**
	 * Add's the next code directly to the table.
	 *
	 * @param code the code to add.
	 */
	private void addCode(byte[] code) {
		// a full table takes no more entries until the next CLEAR code.
		if (this.nextCode >= this.codeTable.length) {
			return;
		}
		this.codeTable[this.nextCode++] = code;

		// if the next code is wider than the current space, bump the bits.
		if (this.nextCode == this.codeMask && this.codeBits < 12) {
			this.codeBits += 1;
			this.codeMask = (1 << this.codeBits) - 1;
		}
	}

	/**
	 * Returns a byte array with value appended to the values in original.
	 *
	 * @param original The original array.
	 * @param value    value to be appended to original.
	 */
	private static byte[] appendByte(byte[] original, byte value) {
		int length = original.length;
		byte[] copy = new byte[length + 1];
		System.arraycopy(original, 0, copy, 0, length);
		copy[length] = value;
		return copy;
	}

	/**
	 * Reads the next code directly from the stream.
	 *
	 * @return The next code.
	 * @throws EOFException if the source has no more data.
	 */
	private int readCode() throws IOException {
		int tmp = this.source.read();
		if (tmp == -1) {
			throw new EOFException();
		}

		this.bitBuffer = (this.bitBuffer << 8) | tmp;
		this.bitCount += 8;

		// when we return a code, we keep the remaining bits in 'bitBuffer'
		if (this.bitCount < this.codeBits) {
			tmp = this.source.read();
			if (tmp == -1) {
				throw new EOFException();
			}

			this.bitBuffer = (this.bitBuffer << 8) | tmp;
			this.bitCount += 8;
		}
		this.bitCount -= this.codeBits;
		return (this.bitBuffer >> (this.bitCount)) & this.codeMask;
	}
}
