/*
 * Reads and writes a simple uncompressed raster format: a magic byte sequence, one format byte (0
 * for RGB, 1 for RGBA), then little-endian width and height, followed by 8-bit pixel data.
 * writeRaw and putRawHeader produce that header, isRaw and readHeader recognise and parse it, and
 * openImageStream positions past it to expose the pixels. For RGBA the stream can be wrapped so
 * the first byte of each pixel is inverted, and getImageStream uses MaskedStream to keep only that
 * byte. The disable methods switch off inversion, unpremultiplying and seeking, and affect streams
 * opened after they are called.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class RawDecoder extends ImageDecoder
{
	public static final byte[]	RAW_MAGIC			= { 0x53, 0x49, 0x52, 0x41, 0x57, 0x42, 0x4D };		// "SIRAWBM"

	/**
	 * Magic (7) plus format byte (1) plus width (4) plus height (4) gives 16 bytes, the offset
	 * where pixel data starts.
	 */
	public static final int		RAW_HEADER_LENGTH	= RawDecoder.RAW_MAGIC.length + 1 + 4 + 4;

	private boolean				invertEnabled		= true;

	private boolean				shiftEnabled		= true;

	private boolean				rewindEnabled		= true;

	/**
	 * Creates a decoder without an input source.
	 */
	public RawDecoder()
	{
		super((byte) 6);
	}

	/**
	 * Parses the header immediately; read errors are logged and leave default field values rather
	 * than throwing.
	 */
	RawDecoder(BinaryReader inputSource)
	{
		super((byte) 6);
		this.readHeader(inputSource);
	}

	/**
	 * Check if the BinaryReader contains a RAW format.
	 * 
	 * @param inputSource
	 *            InputStream with an RAW file header.
	 * @return true if file is in the RAW format; false if not.
	 */
	public static final boolean isRaw(BinaryReader inputSource)
	{
		long position = inputSource.getPosition();
		inputSource.setLittleEndian(true);
		// readMagic swallows read errors, so a short stream leaves zero bytes in the array and the
		// comparison simply fails.
		byte m[] = readMagic(inputSource);
		try
		{
			// Restores the caller's position so probing does not consume input.
			inputSource.seek(position, 0);
		}
		catch (HandleException leaveItUnhandled)
		{
			LogFacade.logException(leaveItUnhandled);
		}
		return matchesMagic(m);
	}

	/**
	 * Writes the raw image header.
	 * 
	 * @param outputStream
	 *            stream to write header to
	 * @param format
	 *            raw type, 0 for RGB or 1 for RGBA
	 * @param width
	 *            of image
	 * @param height
	 *            of image
	 * @throws IOException
	 *             error writing header
	 */
	public static final void writeRaw(OutputStream outputStream, int format, int width, int height)
	throws IOException
	{
		switch (format)
		{
			case 0:
			case 1:
				outputStream.write(RawDecoder.RAW_MAGIC);
				// The format byte follows the magic directly; width and height are written as
				// little-endian 4-byte ints, reusing one buffer.
				outputStream.write(format);
				byte[] header = new byte[4];
				LittleEndian.writeInt(width, header);
				outputStream.write(header);
				LittleEndian.writeInt(height, header);
				outputStream.write(header);
				break;
			default:
				throw new IllegalArgumentException("Unknown RAW type"); //$NON-NLS-1$
		}
	}

	/**
	 * Puts an RGBA raw image header into the buffer.
	 * 
	 * @param buffer
	 *            buffer to write header to
	 * @param width
	 *            of image
	 * @param height
	 *            of image
	 */
	public static final void putRawHeader(ByteBuffer buffer, int width, int height)
	{
		// Always writes format 1 (RGBA); the buffer needs RAW_HEADER_LENGTH bytes remaining.
		buffer.put(RawDecoder.RAW_MAGIC, 0, RawDecoder.RAW_MAGIC.length);
		buffer.put((byte) 1);
		byte[] header = new byte[4];
		LittleEndian.writeInt(width, header);
		buffer.put(header);
		LittleEndian.writeInt(height, header);
		buffer.put(header);
	}

	private static final byte[] readMagic(BinaryReader inputSource)
	{
		byte m[] = new byte[RawDecoder.RAW_MAGIC.length];
		try
		{
			inputSource.readInto(m);
		}
		catch (Exception leaveItUnhandled)
		{
			LogFacade.logException(leaveItUnhandled);
		}
		return m;
	}

	private static final boolean matchesMagic(byte[] m)
	{
		return Arrays.equals(RawDecoder.RAW_MAGIC, m);
	}

	/*
	 * Read the raw format header, then reopen the input
	 */
	@Override
	protected final void readHeader(BinaryReader source)
	{
		this.source = source;
		this.opened = true;
		this.getInput();
		this.source.setLittleEndian(true);
		this.streamStart = this.source.getPosition();
		// The magic is read only to advance past it; it is not compared here, so callers are
		// expected to check isRaw first.
		readMagic(source);
		try
		{
			switch (source.readByte())
			{
				case 0: // RGB
					this.format = 4;
					this.channelCount = 3;
					break;
				case 1: // RGBA
					this.format = 5;
					this.channelCount = 4;
					break;
				// An unknown format byte leaves format and channelCount unchanged, so
				// openImageStream and getImageStream treat the data as not RGBA.
				default:
					break;
			}
			this.width = source.readInt();
			this.height = source.readInt();
		}
		catch (Exception leaveItUnhandled)
		{
			LogFacade.logException(leaveItUnhandled);
		}
		// Samples are always 8 bits, set even if reading the header failed.
		this.sampleBitDepth = 8;
		this.reopen();
	}

	public final void disableInvert()
	{
		this.invertEnabled = false;
	}

	public final void disableRewind()
	{
		this.rewindEnabled = false;
	}

	public final void disableShift()
	{
		this.shiftEnabled = false;
	}

	@Override
	public final InputStream getImageStream()
	{
		// Only RGBA data yields a stream: the first byte of each 4-byte pixel, inverted when
		// invertEnabled is set, e.g. pixels {10,20,30,40} and {50,60,70,80} give 245 then 205.
		return this.format == 5 ? new MaskedStream(
						new boolean[] { false, true, true, true }, this.openImageStream(false)
						) : null;
	}

	@Override
	protected final InputStream transformStream(InputStream input)
	{
		// For RGBA, opens a fresh image stream and either unpremultiplies it (shift enabled) or
		// composites its alpha; other formats get null.
		return this.format == 5 ? ( //
						this.shiftEnabled ? new AlphaUnpremultiplyStream(this.openImageStream(false), 4, 0)
										: new AlphaCompositeStream(this.openImageStream(false)) //
						) : null;
	}

	@Override
	public final String[] getColourModels()
	{
		return ImageDecoder.colourModelsRgb;
	}

	@Override
	public final int[] getBitDepths()
	{
		int[] depths = ImageDecoder.defaultBitDepths;
		// Records the 8-bit sample depth as the target depth each time the depth list is
		// requested.
		this.targetBitDepth = this.sampleBitDepth;
		return depths;
	}

	@Override
	protected final InputStream openImageStream(boolean Ignored)
	{
		InputStream input;
		// Requires getInput to return a BinaryStreamReader; any other reader type causes a
		// ClassCastException here.
		BinaryStreamReader inputSource = (BinaryStreamReader) this.getInput();
		if (this.rewindEnabled)
		{
			try
			{
				// Absolute seek to the first pixel byte, so each call starts the pixel data from
				// the beginning.
				inputSource.seek(RawDecoder.RAW_HEADER_LENGTH, 0);
			}
			catch (HandleException leaveItUnhandled)
			{
				LogFacade.logException(leaveItUnhandled);
			}
			input = new ChunkedInputStream(inputSource);
		}
		else
		{
			input = inputSource.getStream();
			try
			{
				input.reset();
				// Without rewinding, the underlying stream is reset to its mark and the header
				// skipped; a skip of zero bytes is treated as end of input and only logged.
				if (0 == input.skip(RawDecoder.RAW_HEADER_LENGTH))
				{
					throw new EOFException();
				}
			}
			catch (IOException ex)
			{
				LogFacade.logException(ex);
			}
		}
		return this.format == 5 && this.invertEnabled ?
						new InvertingStream(input) : input;
	}

	/**
	 * Inverts (255 - value) the bytes at stream offsets 0, 4, 8 and so on, leaving the other three
	 * bytes of each group unchanged.
	 */
	static final class InvertingStream extends InputStream
	{
		final InputStream	source;

		int					position;

		public InvertingStream(InputStream inputStream)
		{
			this.source = inputStream;
		}

		@Override
		public final int read() throws IOException
		{
			int result = this.source.read();
			// position counts bytes since the last inverted one; reset to 0 and then incremented,
			// it reaches 4 again exactly one group later.
			if (result >= 0 && this.position % 4 == 0)
			{
				result = 255 - result;
				this.position = 0;
			}
			this.position++;
			return result;
		}


		@Override
		public final void close()
		throws IOException
		{
			this.source.close();
			super.close();
		}
	}

	/**
	 * Skips input bytes whose mask slot is true and returns the next byte whose slot is false,
	 * cycling through the mask.
	 */
	static final class MaskedStream extends InputStream
	{
		private final boolean[]	mask;

		private final InputStream	source;

		private int					index;

		public MaskedStream(boolean[] mask, InputStream inputStream)
		{
			this.mask = mask;
			this.source = inputStream;
		}

		@Override
		public final int read() throws IOException
		{
			int result;
			// Reads until a false mask slot or end of stream, e.g. with {false,true,true,true} the
			// calls return bytes 0, 4, 8 and so on; -1 is returned as soon as it is read.
			do
			{
				if (this.index >= this.mask.length)
				{
					this.index = 0;
				}
				result = this.source.read();
			} while (this.mask[this.index++] && result != -1);
			return result;
		}


		@Override
		public final void close()
		throws IOException
		{
			this.source.close();
			super.close();
		}
	}
}
