package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes Windows bitmap images. Reads the bitmap headers and delivers the pixel data as a stream of samples.
 */
public final class BmpDecoder extends ImageDecoder {

	BitmapFileHeader header;
	BitmapHeader dibHeader;
	boolean bottomUp;

	private int bitCount;

	/**
	 * Checks if a file is a bitmap or not.
	 * 
	 * @param input
	 *            A file you want to check is a .BMP or not.
	 */
	public final static boolean isBitmap( BinaryReader input ) {

		long oldPos = input.getPosition();
		input.setLittleEndian( true );

		BitmapFileHeader header = BitmapFileHeader.read( input );
		boolean res = isBitmapHeader( header );
		try {
			input.seek( oldPos, 0 );
		} catch ( HandleException e ) {
			LogFacade.logException( e );
		}

		return res;
	}

	private static boolean isBitmapHeader( BitmapFileHeader header ) {
		return header != null && header.getFileType() == BitmapFileHeader.FileType.BITMAP;
	}

	BmpDecoder( BinaryReader source ) {
		super( ( byte ) 5 );
		readHeader( source );
	}

	public BmpDecoder() {
		super( ( byte ) 5 );
	}

	@Override
	protected final void readHeader( BinaryReader source ) {
		this.source = source;
		opened = true;
		getInput();

		this.source.setLittleEndian( true );
		streamStart = this.source.getPosition();

		header = BitmapFileHeader.read( this.source );
		loadDibHeader();

		width = Math.abs( dibHeader.getWidth() );
		height = Math.abs( dibHeader.getHeight() );

		// infer bit depths and colour models from header

		final int channels = 1;
		channelCount = channels;
		bitCount = dibHeader.getBitCount(); // Number of bits per pixel (1, 4, 8, 16, 24, or 32).
		sampleBitDepth = bitCount == 4 ? 8 : bitCount;
		bottomUp = dibHeader.getHeight() > 0;

		if ( bitCount == 1 ) {
			format = 0;
		} else {
			format = 4;
		}

		dibHeader.readPixelData( this.source );
		tryNativeDecode( 3 );

	}

	private void loadDibHeader() {
		if ( isBitmapHeader( header ) ) {
			dibHeader = BmpHeaderType.read( source );
		}
	}

	@Override
	public final InputStream getImageStream() {
		// no native representation to return
		return null;
	}

	@Override
	protected final InputStream transformStream( InputStream imageStream ) {

		// really no mangling to be done if we have
		// no native representation to begin with
		return imageStream;
	}

	@Override
	public final String[] getColourModels() {

		String[] models = colourModelsRgb;

		switch ( format ) {

		case 0:

		case 1:

		case 2:
			models = colourModelsGray;
			break;

		case 3:

			models = colourModelsPal;
			break;

		default:

			models = colourModelsRgb;
		}

		// apply default model
		colourModel = models[ 0 ];

		return models;
	}

	@Override
	public final int[] getBitDepths() {

		int[] depths = defaultBitDepths;

		// if we have a representation of at most 8 bits other than the default
		if ( sampleBitDepth != defaultBitDepths[ 0 ]
				&& sampleBitDepth <= 8 ) {

			// add it along with the option to use the default depth
			depths = new int[] { sampleBitDepth,
					defaultBitDepths[ 0 ] };
		}

		// apply default depth
		targetBitDepth = sampleBitDepth;

		return depths;
	}

	@Override
	protected final InputStream openImageStream( boolean returnNative ) {

		InputStream imageStream = null;

		// use the native codec when available,
		// otherwise return a pixel stream wrapping the raw data
		if ( codecSource != null && returnNative ) {
			imageStream = codecSource.openDecodeStream( new BinaryReaderInputStream( getInput(), 1024 ),
					false, colourModel.equalsIgnoreCase( "GRAY" ) || forceRgb );

			if ( imageStream != null ) {
				applyRgbFallback( false );
			}
		}

		if ( imageStream == null ) {
			imageStream = new PixelStream( getInput(), header.getDataOffset() );
		}

		return imageStream;
	}

	/**
	 * Stream providing pixel data extracted from windows bitmap.
	 */
	final class PixelStream extends InputStream {

		// scanline buffer, padded to a multiple of 4 bytes
		private final byte[] rowBuffer;

		private final short[] BIT_MASKS = new short[] { 1, 2, 4, 8, 16, 32, 64,
				128 };

		private int rowPos;

		private final int rowBytes;

		private int pixelX; // pixel coordinate in scanline

		private int nibble; // index of the nibble within the current byte

		private int bytesRead;

		// sample position in pixel
		private int subPixel;

		private final BinaryReader source;

		private final long dataStart;

		private long nextRowPos;

		public PixelStream( BinaryReader source, long dataStart ) {

			if ( source == null ) {
				throw new IllegalArgumentException(
						"Source stream must not be null" );
			}

			this.nibble = 0;
			this.subPixel = 0;

			// get number of bytes representing one row of pixel data
			this.rowBytes = ( width * channelCount * bitCount
					+ 7 ) / 8;

			// ensure this is a multiple of 4
			this.rowBuffer = new byte[ ( rowBytes
					+ 3 ) & ~3 ];

			this.rowPos = this.rowBytes; // force a row read on the first call

			this.source = source;
			this.dataStart = dataStart;

			if ( bottomUp ) {
				// point the reader to the bottom of the dataset
				this.nextRowPos = ( long ) rowBuffer.length * ( height - 1 )
						+ dataStart;

			} else {
				// position the reader in the stream
				try {
					source.seek( dataStart, 0 );
				} catch ( HandleException e ) {
					LogFacade.logException( e );
					throw new IllegalStateException( e );
				}
			}

		}

		/**
		 * Return byte at position plus offset, taking into account
		 * current position in buffer.
		 * 
		 * @param offset
		 *            Byte offset index.
		 * @return The value of the byte at specified index.
		 */
		private int peekByte( int offset ) {
			return ( ( rowPos + offset ) < rowBytes )
					? ( rowBuffer[ rowPos + offset ] & 255 )
					: 0;
		}

		/**
		 * Extract bitfield data from buffer.
		 * 
		 * @param mask
		 *            Relevant bits in integer
		 * @param shift
		 *            Shift applied after masking
		 * @param maskBits
		 *            Actual number of bits
		 * @return The extracted sample, or 0 if the buffer holds too few bytes.
		 */
		private int extractBitfield( long mask, long shift, long maskBits ) {

			int result = 0;

			if ( rowPos + 3 < rowBytes ) {
				long value = ( LittleEndian.readUnsignedInt( rowBuffer,
						rowPos ) & mask ) >> shift;

				int step = ( int ) ( 8L - maskBits );
				int bitsAxed = 0;
				long expanded = value;

				while ( step > 0 && bitsAxed <= 8 - step ) {
					expanded = expanded << step | value;
					bitsAxed += step;
				}

				if ( step > 0 && bitsAxed != 8 ) {
					expanded = expanded << ( 8 - bitsAxed );
					expanded |= value >> Math.abs( bitsAxed - 8 );
				}

				result = ( int ) expanded;
			}

			return result;
		}

		@Override
		public final int read() throws IOException {

			// resultant data value
			int value;

			try {
				// read from the input stream,
				// if the buffer is exhausted ...
				if ( rowPos >= rowBytes
						|| pixelX >= dibHeader.getWidth() ) {

					// ...if bitmap is bottom up,
					// seek to the next row
					// from the end
					if ( bottomUp ) {

						// no more rows to read
						if ( nextRowPos < dataStart ) {
							return -1;
						}

						// read next row from
						// source
						source.seek( nextRowPos, 0 );

						nextRowPos -= rowBuffer.length;
					}

					bytesRead = source.readInto( rowBuffer );
					if ( bytesRead <= 0 ) {
						return -1;
					}
					rowPos = 0;
					pixelX = 0;

					subPixel = nibble = 0;

				}

				// decode the next sample from the buffer
				if ( rowPos < rowBytes ) {

					int index = rowBuffer[ rowPos ] & 255;

					switch ( dibHeader.getBitCount() ) {

					case 1: // 1 bit monochrome
						value = expandMonochrome( index );
						rowPos++;
						break;

					case 4: // 4 bit indexed
						value = dibHeader.getSample(
								extractNibble( index, nibble ), subPixel );

						// process next sample
						subPixel++;

						// 3 samples processed
						if ( subPixel > 2 ) {
							subPixel = 0;

							// move to the next nibble
							pixelX++;
							nibble++;

							if ( nibble == 2 ) {
								nibble = 0;
								rowPos++;
							}
						}
						break;

					case 8: // 8 bit indexed
						value = dibHeader.getSample( index,
								subPixel++ );

						// processed 3 samples
						if ( subPixel > 2 ) {
							subPixel = 0;
							rowPos ++;  // peekByte() uses this
						}
						break;

					case 24: // 24 bit, stored as BGR

						switch ( subPixel ) {

						case 0:
							// red is stored at offset 2
							value = peekByte( 2 );
							subPixel = 1;

							// leave rowPos alone
							break;

						case 1: // green
							value = peekByte( 1 );
							subPixel = 2;

							// leave rowPos alone
							break;

						case 2: // blue
							subPixel = 0;
							value= peekByte( 0 );
							rowPos += 3;
							break;

						default:
							value = index;
						}
						break;

					case 32: // 32 bit

						if ( dibHeader
								.getCompression() == Compression.Bitfields ) {

							// index of the colour mask for this sample
							int bits = 0;
							switch ( subPixel ) {
							case 0:
								subPixel = 1;
								bits = 0;
								break;
							case 1:
								subPixel = 2;
								bits = 1;
								break;
							case 2:
								subPixel = 0;
								bits = 2;
								break;
							}

							value = extractBitfield(
									dibHeader.getMask( bits ),
									dibHeader.getMaskShift( bits ),
									dibHeader.getMaskBits( bits ) );

							// To finish the 4 byte cycle we add 4 to
							// start over
							if ( subPixel == 0 ) {
								rowPos += 4;
							}

						} else {

							switch ( subPixel ) {

							case 0:
								subPixel = 1;
								value = peekByte( 2 );
								break;

							case 1:
								subPixel = 2;
								value = peekByte( 1 );
								break;

							case 2:
								subPixel = 0;
								value = peekByte( 0 );
								rowPos += 4;
								break;

							default:
								value = index;
							}
						}
						break;

					default:

						value = rowBuffer[ rowPos++ ] & 255;
					}
				} else {
					value = -1; // EOF
				}
			} catch ( Exception ex ) {
				LogFacade.logException( ex );
				throw new IOException( ex );
			}
			return value;
		}

		private static byte extractNibble( int nibbleByte, int which ) {
			return ( byte ) ( ( which == 0
					? ( ( nibbleByte >>> 4 ) & 0xF )
					: ( nibbleByte & 0xF ) ) & 255 );
		}

		private int expandMonochrome( int aBytes ) {

			long[] colorTable = dibHeader.getColorTable();

			int value = 0;

			for ( int k = 0; k < BIT_MASKS.length; k++ ) {
				// set the bit when the palette entry selected by it is non-zero
				if ( colorTable[ ( ( BIT_MASKS[
						k ] & aBytes ) != 0 ) ? 1 : 0 ] > 0 ) {

					value |= BIT_MASKS[ k ];
				}
			}

			return value;
		}
	}

}
