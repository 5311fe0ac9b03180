/*
 * Decodes LZW codes packed least-significant bit first, serving each decoded string one byte per
 * call. read takes codes from a 32-bit bit buffer through readCode, grows a 4096-entry dictionary
 * kept in four parallel arrays, and expands each code into buffer. Codes start at minCodeSize + 1
 * bits and widen to 12; a clear code resets the dictionary, and the end code ends the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implements a decompressing input stream for LZW.
 */
public final class LzwInputStream extends InputStream {
	private static final byte[] EMPTY_BYTES = new byte[ 0 ];

	private int nextCode;

	private int prevCode;

	private int code;

	private int codeBits;

	private int codeMask;

	private final int initCodeSize;

	private final int clearCode;

	private final int endCode;

	private final int minCodeSize;

	// LZW prefix code table
	private final int[] prefixCodes = new int[ 4096 ];

	private final byte[] suffixBytes = new byte[ 4096 ];

	private final byte[] firstBytes = new byte[ 4096 ];

	private final int[] codeLengths = new int[ 4096 ];

	private int bitBuffer;

	private int bitCount;

	private boolean inputEnded;

	private boolean started;

	private final InputStream input;

	private byte[] buffer;

	private int bufferPos;

	public LzwInputStream( InputStream input,
			int minCodeSize ) {

		this.input = input;
		this.minCodeSize = minCodeSize;
		this.initCodeSize = minCodeSize;
		// With minCodeSize 8, clearCode is 256, endCode 257, the first free entry 258, and codes
		// start 9 bits wide.
		this.clearCode = 1 << this.initCodeSize;
		this.endCode = this.clearCode + 1;
		this.buffer = EMPTY_BYTES;
		this.bufferPos = this.buffer.length;
	}

	@Override
	public final int read() throws IOException {
		int value;

		if ( this.bufferPos < this.buffer.length ) {
			value = this.buffer[ this.bufferPos++ ] & 255;

		} else {
			this.buffer = EMPTY_BYTES;
			outer: {

				if ( !this.started ) {
					// Checked on the first read rather than at construction; the cap of 11 keeps
					// clearCode at most 2048 so the reserved codes fit in the table.
					if ( this.minCodeSize < 0 || this.minCodeSize > 11 ) {
						throw new IOException( "Invalid LZW minimum code size" );
					}
					this.started = true;
					initBitBuffer();
					this.bitCount = 0;
					this.inputEnded = false;
					resetDictionary( this.prefixCodes, this.suffixBytes,
							this.firstBytes, this.codeLengths );
					this.nextCode = ( 1 << this.minCodeSize ) + 2;
					this.codeBits = this.minCodeSize + 1;
					this.codeMask = ( 1 << this.codeBits ) - 1;
				}

				while ( this.buffer.length == 0 ) {

					this.code = readCode( this.codeBits, this.codeMask );
					if ( this.code == this.clearCode ) {
						resetDictionary( this.prefixCodes, this.suffixBytes,
								this.firstBytes, this.codeLengths );
						this.nextCode = ( 1 << this.minCodeSize ) + 2;
						this.codeBits = this.minCodeSize + 1;
						this.codeMask = ( 1 << this.codeBits ) - 1;
						// The code after a clear is expanded without adding an entry, since no
						// previous string exists to extend; it becomes prevCode for the next one.
						this.code = readCode( this.codeBits, this.codeMask );
						if ( this.code == this.endCode ) {
							value = -1;
							break outer;
						}

					} else {
						if ( this.code == this.endCode ) {
							value = -1;
							break outer;
						}

						// A new entry is prevCode's string plus one byte: the first byte of the
						// current code's string or, when the code is not yet defined, of
						// prevCode's own string.
						if ( this.nextCode < 4096 ) {
							// a code not yet in the table refers to the previous code
							int loopCode = this.code < this.nextCode ? this.code
									: this.prevCode;

							this.prefixCodes[ this.nextCode ] = this.prevCode;
							this.suffixBytes[ this.nextCode ] = this.firstBytes[ loopCode ];
							this.firstBytes[ this.nextCode ] = this.firstBytes[ this.prevCode ];
							this.codeLengths[ this.nextCode ] = this.codeLengths[ this.prevCode ]
									+ 1;
							this.nextCode++;
							// Widening happens when nextCode reaches the current code range, so
							// reaching 512 moves 9-bit codes to 10 bits; it stops at 12 bits.
							if ( this.nextCode == 1 << this.codeBits ) {
								if ( this.nextCode < 4096 ) {
									this.codeBits++;
									this.codeMask = ( 1 << this.codeBits ) - 1;
								}
							}
						}
					}

					// The string is rebuilt backwards, writing suffix bytes from the end while
					// following prefixCodes, so codeLengths fixes the buffer size first.
					int codeLength = this.codeLengths[ this.code ];
					this.buffer = new byte[ codeLength ];
					int loopCode = this.code;
					for ( int i = codeLength - 1; i >= 0; i-- ) {
						this.buffer[ i ] = this.suffixBytes[ loopCode ];
						loopCode = this.prefixCodes[ loopCode ];
					}
					this.prevCode = this.code;
					this.bufferPos = 0;
				}
				value = this.buffer[ this.bufferPos++ ] & 255;
			}
		}
		return value;
	}

	private void initBitBuffer() throws IOException {
		this.bitBuffer = 0;
		for ( int i = 0; i < 4; i++ ) {
			int value = this.input.read();
			if ( value == -1 ) {
				break;
			}
			this.bitBuffer |= ( value & 255 ) << ( i * 8 );
		}
	}

	private void resetDictionary( int[] prefixLengths, byte[] suffixBytes,
			byte[] dictionaryBytes, int[] codeLengths ) {

		int codeCount = 1 << this.minCodeSize;

		for ( int i = 0; i < codeCount; i++ ) {
			prefixLengths[ i ] = -1;
			suffixBytes[ i ] = ( byte ) i;
			dictionaryBytes[ i ] = ( byte ) i;
			codeLengths[ i ] = 1;
		}

		while ( codeCount < 4096 ) {
			prefixLengths[ codeCount ] = -1;
			codeLengths[ codeCount ] = 1;
			codeCount++;
		}
	}

	private int readCode( int codeBits, int codeMask )
			throws IOException {
		int result;
		// bitCount counts bits already consumed from the low end; once input has ended no bytes
		// are shifted in, and when too few bits remain endCode is returned.
		if ( this.bitCount + codeBits > 32 ) {
			result = this.endCode;
		} else {
			result = this.bitBuffer >> this.bitCount & codeMask;
			this.bitCount += codeBits;
			while ( this.bitCount >= 8 && !this.inputEnded ) {
				this.bitBuffer >>>= 8;
				this.bitCount -= 8;
				int inputByte = this.input.read();
				if ( inputByte == -1 ) {
					this.inputEnded = true;
				} else {
					this.bitBuffer |= ( inputByte & 255 ) << 24;
				}
			}
		}
		return result;
	}
}
