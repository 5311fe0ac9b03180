/*
 * Reads PNG image metadata and produces a stream of unfiltered pixel data, unless tryNativeDecode
 * accepts the input, in which case a native decoder handles the image. readHeader either marks the
 * image as preparsed or walks the chunk list through readChunks. readChunks peeks each chunk type
 * with readChunkType, consumes the chunk with readChunk and hands known chunks to parse methods
 * that fill the header fields, palette, transparency and colour data. IDAT chunks are kept as
 * positions in the source rather than copied; openImageStream later chains them through
 * ChunkInputStream, StreamFilterHolder and either PngUnfilterStream or an Adam7 stream. Chunk
 * order matters: IHDR must come before chunks whose parsing reads colorType, channelCount or
 * sampleBitDepth, PLTE before bKGD, tRNS and hIST, and gAMA before PLTE for the palette to be
 * gamma corrected.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Decodes a PNG image stream, parsing its chunks unless a native decoder
 * takes over the image.
 */
public final class PngDecoder extends ImageDecoder
{
	/**
	 * Held as shorts so values above 127 compare correctly against the unsigned results of
	 * AbstractEndianCodec.toUnsigned; signed bytes would never match them.
	 */
	private static final short[]		SIGNATURE_BYTES				= { 0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a };

	/**
	 * Expected 8-byte prefix of the first chunk (its big-endian length followed by its type),
	 * checked right after the signature so that checkSignature consumes 16 bytes in all.
	 */
	private static final short[]		IHDR_BYTES					= { 0x00, 0x00, 0x00, 0x0d, 0x49, 0x48, 0x44, 0x52 };

	/**
	 * Interlace method codes from IHDR byte 12; parseIhdr rejects every other value.
	 */
	private static final int			INTERLACE_NONE				= 0;

	private static final int			INTERLACE_ADAM7				= 1;

	/**
	 * Colour type codes from IHDR byte 9; values 1 and 5 are rejected by parseIhdr.
	 */
	private static final int			COLOR_GRAY					= 0;

	private static final int			COLOR_RGB					= 2;

	private static final int			COLOR_COLORMAP				= 3;

	private static final int			COLOR_GRAYALPHA				= 4;

	private static final int			COLOR_RGBALPHA				= 6;

	/**
	 * Scale for the fixed-point integers in gAMA and cHRM, e.g. a stored 45455 becomes 0.45455.
	 */
	private static final double			PRECISION					= 100000.0;

	// Array to hold IDAT chunks
	private final List<PngChunk>		idatChunks					= new ArrayList<PngChunk>();

	// Length of data in each pixel
	private int							bytesPerPixel;

	// Components significant bit depth
	private int[]						significantBits;

	// Alpha table
	private byte[]						paletteAlpha;

	// Transparency color information
	private int[]						transparentColor;

	// Histogram information
	private int[]						histogram;

	// Background color
	private int[]						backgroundColor;

	// Physical Pixel Dimension information
	private int[]						physicalDimensions;

	// CIE xy white point / RGB chromaticity information
	private float[]					chromaticities;

	// Set when a native decoder handles the image
	private boolean						preparsed;

	// Color type
	private int							colorType;

	// Compression method
	private int							compressionMethod;

	// Filter method
	private int							filterMethod;

	// Interlace method
	private int							interlaceMethod;

	// Redering intent
	private int							renderingIntent				= -1;

	/**
	 * Creates a decoder without an input source.
	 */
	public PngDecoder()
	{
		// Both constructors pass the same type code to ImageDecoder; RawDecoder passes 6.
		super((byte) 2);
	}

	/**
	 * Parses the header as soon as the decoder is built, so a malformed IHDR, PLTE or ancillary
	 * chunk surfaces as a MessageException from the constructor.
	 */
	PngDecoder(final BinaryReader inputSource) throws MessageException
	{
		super((byte) 2);
		this.readHeader(inputSource);
	}

	/*
	 * Opens the source and reads the PNG chunks, unless a native decoder
	 * handles the image.
	 * @param source the input source.
	 */
	@Override
	protected final void readHeader(BinaryReader source) throws MessageException
	{
		this.source = source;
		this.opened = true;
		this.getInput();
		// PNG integers are big-endian; isPng may have left the reader little-endian, so this must
		// be set before any multi-byte read.
		this.source.setLittleEndian(false);
		this.streamStart = this.source.getPosition();
		// If the native decoder accepts the image, the chunks are not parsed here; openImageStream
		// parses them on demand if chunk-level decoding is ever requested.
		if (tryNativeDecode(2))
		{
			preparsed = true;
		}
		else
		{
			// The native probe may have moved the reader, so the source is reopened before the
			// chunk walk starts at streamStart.
			reopen();
			readChunks(this.source);
		}
		// Runs in both branches so that later stream opening does not start wherever parsing or
		// probing stopped.
		reopen();
	}

	/**
	 * Check if the BinaryReader contains a PNG format.
	 * 
	 * @param inputSource
	 *            InputStream with an PNG file header.
	 * @return true if file is in the PNG format; false if not.
	 */
	public static final boolean isPng(BinaryReader inputSource)
	{
		// Endianness has no effect on the single-byte reads in checkSignature; readHeader resets
		// it to big-endian before parsing.
		inputSource.setLittleEndian(true);
		long position = inputSource.getPosition();
		boolean result = checkSignature(inputSource);
		try
		{
			// Seeks back to the saved position so the probe leaves the caller's position unchanged
			// whether or not the data is PNG.
			inputSource.seek(position, 0);
		}
		catch (HandleException leaveItUnhandled)
		{
			LogFacade.logException(leaveItUnhandled);
		}
		return result;
	}


	@Override
	public final String[] getColourModels()
	{
		// A preparsed image always reports RGB because its colour type was never read; otherwise
		// colour types 2 and 6 fall through to the default and keep RGB.
		String[] result = ImageDecoder.colourModelsRgb;
		if (!preparsed)
		{
			switch (colorType)
			{
				case PngDecoder.COLOR_COLORMAP:
					result = ImageDecoder.colourModelsPal;
					break;
				case PngDecoder.COLOR_GRAYALPHA:
				case PngDecoder.COLOR_GRAY:
					result = ImageDecoder.colourModelsGray;
					break;
				default:
					// do nothing
			}
		}
		return result;
	}


	@Override
	public final int[] getBitDepths()
	{
		int[] result = ImageDecoder.defaultBitDepths;
		// Offers the native sample depth first when it is at most 8 and differs from the default,
		// e.g. a 4-bit gray image yields {4, defaultBitDepths[0]}; 16-bit images and preparsed
		// images get the default list.
		if (!preparsed && this.sampleBitDepth != ImageDecoder.defaultBitDepths[0] && this.sampleBitDepth <= 8)
		{
			result = new int[] { this.sampleBitDepth, ImageDecoder.defaultBitDepths[0] };
		}
		return result;
	}


	@Override
	protected final byte[] getPaletteAlpha()
	{
		return this.paletteAlpha;
	}

	/*
	 * Check that the signature bytes are valid PNG identifiers
	 * @param sourceIn the reader to read from.
	 * @return true for a valid PNG; false if not.
	 */
	private static final boolean checkSignature(BinaryReader sourceIn)
	{
		// Any read failure counts as "not PNG"; a short stream (EOFException) is treated as a
		// normal mismatch and is not logged.
		boolean valid = true;
		try
		{
			// Check signature bytes.
			for (int n = 0; n < PngDecoder.SIGNATURE_BYTES.length; n++)
			{
				if (AbstractEndianCodec.toUnsigned(sourceIn.readByte()) != PngDecoder.SIGNATURE_BYTES[n])
				{
					valid = false;
					break;
				}
			}
			if (valid)
			{
				// Only reached when all signature bytes matched; the first mismatch in either loop
				// stops reading at once.
				for (int n = 0; n < PngDecoder.IHDR_BYTES.length; n++)
				{
					if (AbstractEndianCodec.toUnsigned(sourceIn.readByte()) != PngDecoder.IHDR_BYTES[n])
					{
						valid = false;
						break;
					}
				}
			}
		}
		catch (EOFException e)
		{
			valid = false;
		}
		catch (IOException readFailed)
		{
			LogFacade.logException(readFailed);
			valid = false;
		}
		catch (TransferException e)
		{
			LogFacade.logException(e);
			valid = false;
		}
		catch (HandleException e)
		{
			LogFacade.logException(e);
			valid = false;
		}
		return valid;
	}

	/**
	 * Read and process the chunks in the stream.
	 */
	private void readChunks(BinaryReader sourceIn) throws MessageException
	{
		boolean finished = false;
		// Set before parsing so parseGama can enable gamma and parsePlte can apply it while chunks
		// are read in file order.
		this.applyGamma = true;
		try
		{
			// The first eight bytes are read as two unsigned 32-bit ints and combined into one
			// 64-bit value; the shift must be done on the long result, or the high half would be
			// lost.
			long magic = sourceIn.readUnsignedInt() << 32;
			magic |= sourceIn.readUnsignedInt();
			if (magic != -8552249625308161526L)
			{
				throw new MessageException("Bad PNG magic"); //$NON-NLS-1$
			}
			// The loop ends only on IEND; a read exception ends parsing early through the catch
			// blocks, leaving whatever fields were already filled, while MessageExceptions from
			// the parse methods propagate to the caller.
			while (!finished)
			{
				// readChunkType only peeks and seeks back, so each branch below must call
				// readChunk to consume the chunk, unknown types included, or the loop would repeat
				// on the same chunk.
				String type = readChunkType(sourceIn);
				if (type == null)
				{
					throw new MessageException("Unexpected problem reading chunk"); //$NON-NLS-1$
				}
				if (type.equals("IHDR")) //$NON-NLS-1$
				{
					this.parseIhdr(PngDecoder.readChunk(sourceIn, true));
				}
				else if (type.equals("IDAT")) //$NON-NLS-1$
				{
					// Pixel data is not loaded into memory; the chunk keeps the reader and the
					// data position so it can be streamed later.
					PngChunk idat = PngDecoder.readChunk(sourceIn, false);
					this.idatChunks.add(idat);
				}
				else if (type.equals("IEND")) //$NON-NLS-1$
				{
					PngDecoder.readChunk(sourceIn, false);
					finished = true;
				}
				else if ((type.equals("PLTE"))) //$NON-NLS-1$
				{
					this.parsePlte(PngDecoder.readChunk(sourceIn, true));
				}
				else if (type.equals("tRNS")) //$NON-NLS-1$
				{
					this.parseTrns(PngDecoder.readChunk(sourceIn, true));
				}
				else if (type.equals("gAMA")) //$NON-NLS-1$
				{
					this.parseGama(PngDecoder.readChunk(sourceIn, true));
				}
				else if (type.equals("cHRM")) //$NON-NLS-1$
				{
					this.parseChrm(PngDecoder.readChunk(sourceIn, true));
				}
				else if (type.equals("sRGB")) //$NON-NLS-1$
				{
					this.parseSrgb(PngDecoder.readChunk(sourceIn, true));
				}
				else if (type.equals("iCCP")) //$NON-NLS-1$
				{
					PngDecoder.parseIccp(PngDecoder.readChunk(sourceIn, true));
				}
				else if (type.equals("bKGD")) //$NON-NLS-1$
				{
					this.parseBkgd(PngDecoder.readChunk(sourceIn, true));
				}
				else if (type.equals("pHYs")) //$NON-NLS-1$
				{
					this.parsePhys(PngDecoder.readChunk(sourceIn, true));
				}
				else if (type.equals("sBIT")) //$NON-NLS-1$
				{
					this.parseSbit(PngDecoder.readChunk(sourceIn, true));
				}
				else if (type.equals("hIST")) //$NON-NLS-1$
				{
					this.parseHist(PngDecoder.readChunk(sourceIn, true));
				}
				else if (type.equals("tIME")) //$NON-NLS-1$
				{
					PngDecoder.parseTime(PngDecoder.readChunk(sourceIn, true));
				}
				else
				{
					// Unrecognised chunks are skipped by seeking past their data and CRC.
					PngDecoder.readChunk(sourceIn, false);
				}
			}
		}
		catch (TransferException e)
		{
			LogFacade.logException(e);
		}
		catch (IOException readError)
		{
			LogFacade.logException(readError);
		}
		catch (HandleException e)
		{
			LogFacade.logException(e);
		}
	}


	@Override
	protected final InputStream openImageStream(boolean fullyDecoded)
	{
		InputStream input = null;
		// The native path is taken only for fully decoded requests; a preparsed image asked for
		// raw data falls through to chunk-level decoding below.
		if (preparsed && fullyDecoded)
		{
			this.reopen();

			// The last argument selects gray output when the colour model is "GRAY" or forceRgb is
			// set.
			input = this.codecSource.openDecodeStream(
					new BinaryReaderInputStream(this.getInput(), 0), //
					false, //
					this.colourModel.equalsIgnoreCase("GRAY") || this.forceRgb); //$NON-NLS-1$
			if (null != input)
			{
				// Called only when the native decoder produced a stream; a null result is returned
				// as is.
				this.applyRgbFallback(false);
			}
		}
		else
		{
			try
			{
				// Preparsed images skipped readChunks in readHeader, so IDAT positions and IHDR
				// fields are gathered here the first time raw data is needed.
				if (preparsed && idatChunks.size() == 0)
				{
					this.reopen();
					this.readChunks(this.source);
				}

				// Rewinds every IDAT chunk so a second call to this method streams the data from
				// the beginning again instead of from where the previous stream stopped.
				this.resetChunks();
				// All IDAT chunks are joined in file order into one stream before filtering, since
				// the compressed data may be split across several chunks.
				input = StreamFilterHolder.filter(new ChunkInputStream(this.idatChunks));
				switch (this.interlaceMethod)
				{
					case PngDecoder.INTERLACE_NONE:
						input = new PngUnfilterStream(input, this.width, this.height, this.channelCount,
								this.sampleBitDepth, this.bytesPerPixel);
						break;
					case PngDecoder.INTERLACE_ADAM7:
						// Depths of 8 and 16 are whole bytes per sample and use the byte-oriented
						// deinterlacer; depths 1, 2 and 4 pack several samples per byte and need
						// the bit-oriented one.
						if (this.sampleBitDepth >= 8)
						{
							input = new Adam7ByteStream(input, this.width, this.height, this.channelCount,
									this.sampleBitDepth, this.bytesPerPixel);
						}
						else
						{
							input = new Adam7BitStream(input, this.width, this.height, this.channelCount,
									this.sampleBitDepth, this.bytesPerPixel);
						}
						break;
					default:
						// parseIhdr already rejects other interlace codes, so this is reached only
						// when the field was never set from an IHDR; the exception is logged and
						// the stream built so far is returned.
						throw new MessageException("Unknown interlace method"); //$NON-NLS-1$
				}
			}
			catch (MessageException messageException)
			{
				LogFacade.logException(messageException);
			}
		}
		return input;
	}

	/**
	 * Returns the image stream decoded natively, if a native decoder can
	 * handle the input.
	 * 
	 * @return the image stream, or null if no native decoding is available.
	 */
	@Override
	public final InputStream getImageStream()
	{
		InputStream input = null;
		// Native decoding is attempted only when the image was preparsed and the codec recognises
		// the stream; otherwise null is returned and the caller must use another path.
		if (preparsed && codecSource.matches(new BinaryReaderInputStream(this.getInput(), 0)))
		{
			this.reopen();
			input = this.codecSource.openDecodeStream(
					new BinaryReaderInputStream(this.getInput(), 0), //
					true, //
					this.colourModel.equalsIgnoreCase("GRAY") || this.forceRgb); //$NON-NLS-1$
		}
		return input;
	}

	@Override
	protected final InputStream transformStream(InputStream input)
	{
		// The arguments 4 and 3 are passed through to AlphaUnpremultiplyStream; RawDecoder uses 4
		// and 0.
		return new AlphaUnpremultiplyStream(input, 4, 3);
	}

	/*
	 * Read a chunk type ID field
	 * @return the String containing the ID, or null for an error
	 */
	private static String readChunkType(BinaryReader sourceIn)
	{
		String type = null;
		long position = sourceIn.getPosition();
		try
		{
			// A chunk starts with its big-endian data length; a negative value cannot be a valid
			// length, so type stays null and readChunks throws.
			int length = sourceIn.readInt();
			if (length >= 0)
			{
				type = sourceIn.readString(4);
				// Seeking back to the length field lets readChunk read the same chunk from its
				// start; on an exception the reader is not restored and null is returned.
				sourceIn.seek(position, 0);
			}
		}
		catch (TransferException e)
		{
			LogFacade.logException(e);
		}
		catch (IOException readError)
		{
			LogFacade.logException(readError);
		}
		catch (HandleException e)
		{
			LogFacade.logException(e);
		}
		return type;
	}

	/*
	 * Read the "bytes" for a chunk
	 * @return a buffer to read from the "bytes" or null for an error
	 */
	private static PngChunk readChunk(BinaryReader sourceIn, boolean enMemory) throws MessageException
	{
		PngChunk chunk = null;
		try
		{
			// Consumes the 8-byte chunk header; the type is kept as the raw 32-bit value, not as
			// the string readChunkType returned.
			int length = sourceIn.readInt();
			int type = sourceIn.readInt();
			if (enMemory)
			{
				byte[] bytes = null;
				// A zero-length chunk yields a null byte array, so parse methods must check
				// getLength before reading.
				if (length > 0)
				{
					// Read in blocks so memory grows only with data actually present
					ByteArrayOutputStream data = new ByteArrayOutputStream(Math.min(length, 8192));
					int remaining = length;
					while (remaining > 0)
					{
						// Blocks are at most 8192 bytes, e.g. a 20000-byte chunk is read as 8192,
						// 8192 and 3616; the final block is sized to what remains so no byte of
						// the next chunk is read.
						byte[] block = new byte[Math.min(remaining, 8192)];
						// A short read means the stream ended inside the chunk, and it is reported
						// as an error rather than returning partial data.
						if (sourceIn.readInto(block) != block.length)
						{
							throw new MessageException("Data read mismatch"); //$NON-NLS-1$
						}
						data.write(block, 0, block.length);
						remaining -= block.length;
					}
					bytes = data.toByteArray();
				}
				// The 4-byte CRC is read only to move the reader to the next chunk; its value is
				// not compared.
				sourceIn.readInt(); // CRC
				chunk = new PngChunk(length, type, bytes);
			}
			else
			{
				// Position of the first data byte, saved before skipping so the chunk can later
				// read its data from the source.
				long pos = sourceIn.getPosition();
				// Seek mode 1 moves relative to the current position, skipping the data without
				// reading it; elsewhere mode 0 seeks to an absolute position.
				sourceIn.seek(length, 1);
				sourceIn.readInt(); // CRC
				chunk = new PngChunk(length, type, sourceIn, pos);
			}
		}
		catch (TransferException e)
		{
			LogFacade.logException(e);
		}
		catch (IOException readError)
		{
			LogFacade.logException(readError);
			// Read errors become a MessageException, whereas TransferException and HandleException
			// fall through and return null.
			throw new MessageException("Unexpected problem reading chunk"); //$NON-NLS-1$
		}
		catch (HandleException e)
		{
			LogFacade.logException(e);
		}
		return chunk;
	}

	/*
	 * Process the IHDR Chunk
	 * @param chunk the associated chunk data.
	 */
	private void parseIhdr(PngChunk chunk) throws MessageException
	{
		// IHDR data is 13 bytes: width (0), height (4), bit depth (8), colour type (9),
		// compression (10), filter (11) and interlace (12).
		if (chunk.getLength() < 13)
		{
			throw new MessageException("Insufficient IHDR data"); //$NON-NLS-1$
		}
		// Width and height are read as signed ints, so values of 2^31 and above come back negative
		// and are rejected with zero.
		this.width = chunk.getInt(0);
		if (this.width <= 0)
		{
			throw new MessageException("Invalid width"); //$NON-NLS-1$
		}
		this.height = chunk.getInt(4);
		if (this.height <= 0)
		{
			throw new MessageException("Invalid height"); //$NON-NLS-1$
		}
		this.sampleBitDepth = chunk.getUnsignedByte(8);
		if ((this.sampleBitDepth != 1) && (this.sampleBitDepth != 2) && (this.sampleBitDepth != 4)
						&& (this.sampleBitDepth != 8) && (this.sampleBitDepth != 16))
		{
			throw new MessageException("Invalid bit component depth"); //$NON-NLS-1$
		}
		this.colorType = chunk.getUnsignedByte(9);
		if ((this.colorType != PngDecoder.COLOR_GRAY) // No alpha
						&& (this.colorType != PngDecoder.COLOR_RGB) // No alpha
						&& (this.colorType != PngDecoder.COLOR_COLORMAP)
						&& (this.colorType != PngDecoder.COLOR_GRAYALPHA) // Has alpha
						&& (this.colorType != PngDecoder.COLOR_RGBALPHA)) // Has alpha
		{
			throw new MessageException("Unsupported color type"); //$NON-NLS-1$
		}
		// Gray (0) accepts every depth from 1 to 16, palette (3) every depth except 16, and the
		// remaining types need at least 8 bits per sample.
		if (this.colorType == PngDecoder.COLOR_RGB && this.sampleBitDepth < 8)
		{
			throw new MessageException("Bad component bit depth for RGB"); //$NON-NLS-1$
		}
		if (this.colorType == PngDecoder.COLOR_COLORMAP && this.sampleBitDepth == 16)
		{
			throw new MessageException("Bad component bit depth for Palette"); //$NON-NLS-1$
		}
		if (this.colorType == PngDecoder.COLOR_GRAYALPHA && this.sampleBitDepth < 8)
		{
			throw new MessageException("Bad component bit depth for Gray Alpha"); //$NON-NLS-1$
		}
		if (this.colorType == PngDecoder.COLOR_RGBALPHA && this.sampleBitDepth < 8)
		{
			throw new MessageException("Bad component bit depth for RGB Alpha"); //$NON-NLS-1$
		}
		this.compressionMethod = chunk.getUnsignedByte(10);
		if (this.compressionMethod != 0)
		{
			throw new MessageException("Unsupported compression method"); //$NON-NLS-1$
		}
		this.filterMethod = chunk.getUnsignedByte(11);
		if (this.filterMethod != 0)
		{
			throw new MessageException("Unsupported filter method"); //$NON-NLS-1$
		}
		this.interlaceMethod = chunk.getUnsignedByte(12);
		if ((this.interlaceMethod != PngDecoder.INTERLACE_NONE) &&
						(this.interlaceMethod != PngDecoder.INTERLACE_ADAM7))
		{
			throw new MessageException("Unsupported interlace method"); //$NON-NLS-1$
		}

		// Bytes per complete pixel, rounded up to at least one: 2 per sample at 16 bits, 1
		// otherwise, multiplied by the channel count, e.g. 16-bit RGBA gives 2 * 4 = 8 and 2-bit
		// gray gives 1.
		this.bytesPerPixel = (this.sampleBitDepth == 16) ? 2 : 1;
		// Sets channelCount and the decoder-wide format code used by ImageDecoder; the default
		// branch is unreachable because the colour type was validated above.
		switch (this.colorType)
		{
			case PngDecoder.COLOR_GRAY:
				this.channelCount = 1;
				this.format = 1; // gray
				break;
			case PngDecoder.COLOR_GRAYALPHA:
				this.channelCount = 2;
				this.bytesPerPixel *= 2;
				this.format = 2; // gray alpha
				break;
			case PngDecoder.COLOR_COLORMAP:
				this.channelCount = 1;
				this.bytesPerPixel = 1;
				this.format = 3; // color mapped
				break;
			case PngDecoder.COLOR_RGB:
				this.channelCount = 3;
				this.bytesPerPixel *= 3;
				this.format = 4; // RGB
				break;
			case PngDecoder.COLOR_RGBALPHA:
				this.channelCount = 4;
				this.bytesPerPixel *= 4;
				this.format = 5; // RGBA
				break;
			default:
				this.format = -1; // undefined
				break;
		}
	}

	/*
	 * Process the gAMA Chunk
	 * @param chunk the associated chunk data.
	 */
	private void parseGama(PngChunk chunk) throws MessageException
	{
		// renderingIntent stays -1 until an sRGB chunk is seen; after that gAMA and cHRM are
		// ignored so the fixed sRGB values are kept.
		if (this.renderingIntent == -1)
		{
			if (chunk.getLength() < 4)
			{
				throw new MessageException("Insufficient gAMA data"); //$NON-NLS-1$
			}
			// Stored as gamma times 100000, e.g. 45455 becomes 0.45455; gammaEnabled is set only
			// while applyGamma is true.
			this.gamma = chunk.getInt(0) / (float) PngDecoder.PRECISION;
			if (this.applyGamma)
			{
				this.gammaEnabled = true;
			}
		}
	}

	/*
	 * Process the cHRM Chunk
	 * @param chunk the associated chunk data.
	 */
	private void parseChrm(PngChunk chunk) throws MessageException
	{
		if (this.renderingIntent == -1)
		{
			if (chunk.getLength() < 32)
			{
				throw new MessageException("Insufficient data for cHRM Chunk"); //$NON-NLS-1$
			}
			// Eight values in file order: white point x and y, then the x and y pairs for red,
			// green and blue, each scaled by 1/100000.
			this.chromaticities = new float[8];
			this.chromaticities[0] = chunk.getInt(0) / (float) PngDecoder.PRECISION;
			this.chromaticities[1] = chunk.getInt(4) / (float) PngDecoder.PRECISION;
			this.chromaticities[2] = chunk.getInt(8) / (float) PngDecoder.PRECISION;
			this.chromaticities[3] = chunk.getInt(12) / (float) PngDecoder.PRECISION;
			this.chromaticities[4] = chunk.getInt(16) / (float) PngDecoder.PRECISION;
			this.chromaticities[5] = chunk.getInt(20) / (float) PngDecoder.PRECISION;
			this.chromaticities[6] = chunk.getInt(24) / (float) PngDecoder.PRECISION;
			this.chromaticities[7] = chunk.getInt(28) / (float) PngDecoder.PRECISION;
		}
	}

	/*
	 * Process a PLTE Chunk
	 * @param chunk the associated chunk data.
	 */
	private void parsePlte(PngChunk chunk) throws MessageException
	{
		// Each palette entry is three bytes (R, G, B), e.g. a 48-byte chunk gives 16 entries;
		// lengths not divisible by 3 are rejected.
		if (chunk.getLength() % 3 != 0)
		{
			throw new MessageException("Bad chunk length for palette"); //$NON-NLS-1$
		}
		// An empty palette or one with more than 256 entries is rejected because palette indices
		// are at most 8 bits.
		this.paletteSize = chunk.getLength() / 3;
		if (this.paletteSize <= 0 || this.paletteSize > 256)
		{
			throw new MessageException("Bad palette entry count"); //$NON-NLS-1$
		}
		this.palette = new int[3][this.paletteSize];
		if (this.palette == null)
		{
			throw new MessageException("RGB Palette too large for memory"); //$NON-NLS-1$
		}
		byte in1;
		byte in2;
		byte in3;
		int position = 0;
		// Gamma correction is baked into the palette only if a gAMA chunk was parsed before this
		// PLTE chunk; a later gAMA no longer changes the stored entries.
		if (this.applyGamma && this.gammaEnabled)
		{
			this.buildGammaTable(8);
			if (this.gammaTable != null)
			{
				for (int n = 0; n < this.paletteSize; n++)
				{
					in1 = chunk.getByte(position++);
					in2 = chunk.getByte(position++);
					in3 = chunk.getByte(position++);
					// Each component is masked to 0..255 to index the 8-bit gamma table; the
					// result is cast to byte, so entries above 127 are stored as negative ints,
					// and readers must mask with 0xFF as parseBkgd does.
					this.palette[0][n] = (byte) this.gammaTable[in1 & 0xFF];
					this.palette[1][n] = (byte) this.gammaTable[in2 & 0xFF];
					this.palette[2][n] = (byte) this.gammaTable[in3 & 0xFF];
				}
			}
			else
			{
				for (int n = 0; n < this.paletteSize; n++)
				{
					// getByte returns a signed byte, so these entries are sign-extended in the
					// same way as the gamma-corrected ones.
					this.palette[0][n] = chunk.getByte(position++);
					this.palette[1][n] = chunk.getByte(position++);
					this.palette[2][n] = chunk.getByte(position++);
				}
			}
		}
		else
		{
			for (int n = 0; n < this.paletteSize; n++)
			{
				this.palette[0][n] = chunk.getByte(position++);
				this.palette[1][n] = chunk.getByte(position++);
				this.palette[2][n] = chunk.getByte(position++);
			}
		}
	}

	/*
	 * Process the sRGB Chunk
	 * @param chunk the associated chunk data.
	 */
	private void parseSrgb(PngChunk chunk) throws MessageException
	{
		if (chunk.getLength() <= 0)
		{
			throw new MessageException("Insufficient data for sRGB chunk"); //$NON-NLS-1$
		}
		// Any byte other than 0xFF moves renderingIntent off -1, which makes later gAMA and cHRM
		// chunks ignored.
		this.renderingIntent = chunk.getByte(0);
		// Replaces gamma and chromaticities with fixed values but leaves gammaEnabled unchanged,
		// so the gamma only takes effect if an earlier gAMA chunk enabled it.
		this.gamma = 0.45455f;
		this.chromaticities = new float[8];
		this.chromaticities[0] = 0.3127f;
		this.chromaticities[1] = 0.329f;
		this.chromaticities[2] = 0.64f;
		this.chromaticities[3] = 0.33f;
		this.chromaticities[4] = 0.30f;
		this.chromaticities[5] = 0.60f;
		this.chromaticities[6] = 0.15f;
		this.chromaticities[7] = 0.06f;
	}

	/*
	 * Process the iCCP Chunk
	 * @param chunk the associated chunk data.
	 */
	private static void parseIccp(PngChunk chunk)
	{
		byte in;
		int position = 0;
		StringBuffer buffer = new StringBuffer();
		in = chunk.getByte(position++);
		// Walks the null-terminated profile name, stopping at the terminator, at the end of the
		// chunk or after 80 bytes, whichever comes first.
		while ((in != 0) && (position < chunk.getLength()) && (position < 80))
		{
			buffer.append(in);
			in = chunk.getByte(position++);
		}
	}

	/*
	 * Process the bKGD Chunk
	 * @param chunk the associated chunk data.
	 */
	private void parseBkgd(PngChunk chunk) throws MessageException
	{
		int n;
		int test;

		// Allocated before the colour type is checked, so colour types without a matching case
		// keep a zero background.
		this.backgroundColor = new int[3];
		switch (this.colorType)
		{
			case PngDecoder.COLOR_GRAY:
			case PngDecoder.COLOR_GRAYALPHA:
				if (chunk.getLength() < 2)
				{
					throw new MessageException("Insufficient bKGD data for gray / gray alpha"); //$NON-NLS-1$
				}
				// A gray background is one 16-bit level copied to all three components, e.g.
				// 0x0080 gives {128, 128, 128}.
				test = chunk.getUnsignedShort(0);
				for (n = 0; n < 3; n++)
				{
					this.backgroundColor[n] = test;
				}
				break;
			case PngDecoder.COLOR_RGB:
			case PngDecoder.COLOR_RGBALPHA:
				if (chunk.getLength() < 6)
				{
					throw new MessageException("Insufficient bKGD data for RGB / RGB alpha"); //$NON-NLS-1$
				}
				for (n = 0; n < 3; n++)
				{
					test = chunk.getUnsignedShort(n * 2);
					this.backgroundColor[n] = test;
				}
				break;
			case PngDecoder.COLOR_COLORMAP:
				if (this.palette == null)
				{
					throw new MessageException("Chunk order problem. PLTE not specified before bKGD"); //$NON-NLS-1$
				}
				if (chunk.getLength() <= 0)
				{
					throw new MessageException("Insufficient bKGD data for color palette"); //$NON-NLS-1$
				}
				// The background is a palette index; its RGB entries are masked back to 0..255
				// because the palette stores sign-extended bytes.
				test = chunk.getByte(0) & 0x00FF;
				for (n = 0; n < Math.min(3, this.palette.length); n++)
				{
					int[] ps = this.palette[n];
					// An index past the end of the palette leaves that component at zero instead
					// of failing.
					if (ps.length > test)
					{
						this.backgroundColor[n] = (ps[test] & 0xFF);
					}
				}
				break;
			default:
				break;
		}
	}


	/*
	 * Process the tRNS Chunk
	 * @param chunk the associated chunk data.
	 */
	private void parseTrns(PngChunk chunk)
	throws MessageException
	{
		int n;
		int test;
		switch (this.colorType)
		{
			case PngDecoder.COLOR_GRAY:
				// The gray transparency level is only length-checked and not kept.
				if (chunk.getLength() < 2)
				{
					throw new MessageException("Insufficient data for gray transparency"); //$NON-NLS-1$
				}
				break;
			case PngDecoder.COLOR_RGB:
				this.transparentColor = new int[3];
				if (chunk.getLength() < 6)
				{
					throw new MessageException("Insufficient data for RGB transparency"); //$NON-NLS-1$
				}
				for (n = 0; n < 3; n++)
				{
					test = chunk.getUnsignedShort(n * 2);
					this.transparentColor[n] = test;
				}
				break;
			case PngDecoder.COLOR_COLORMAP:
				if (this.palette == null)
				{
					throw new MessageException("Missing PLTE chunk before tRNS chunk"); //$NON-NLS-1$
				}
				// tRNS may list alpha values for fewer entries than the palette but not for more.
				int n1 = chunk.getLength();
				if (n1 > this.paletteSize)
				{
					throw new MessageException("Alpha palette larger than RGB palette"); //$NON-NLS-1$
				}
				this.paletteAlpha = new byte[this.paletteSize];
				for (n = 0; n < n1; n++)
				{
					this.paletteAlpha[n] = chunk.getByte(n);
				}
				// Entries without an alpha byte are fully opaque, e.g. a 16-entry palette with 4
				// alpha bytes gets 0xFF for entries 4 to 15.
				for (n = n1; n < this.paletteSize; n++)
				{
					this.paletteAlpha[n] = (byte) 0xFF;
				}
				break;
			case PngDecoder.COLOR_RGBALPHA:
			case PngDecoder.COLOR_GRAYALPHA:
				throw new MessageException("tRNS Chunk not valid for RGB Alpha or Gray Alpha"); //$NON-NLS-1$
			default:
				break;
		}
	}

	/*
	 * Process the pHYs Chunk
	 * @param chunk the associated chunk data.
	 */
	private void parsePhys(PngChunk chunk) throws MessageException
	{
		// Layout: pixels per unit on X (4 bytes), pixels per unit on Y (4 bytes), then a one-byte
		// unit specifier masked to 0..255.
		if (chunk.getLength() < 9)
		{
			throw new MessageException("Insufficient data for pHYs chunk"); //$NON-NLS-1$
		}
		this.physicalDimensions = new int[3];
		this.physicalDimensions[0] = chunk.getInt(0);
		this.physicalDimensions[1] = chunk.getInt(4);
		this.physicalDimensions[2] = (chunk.getByte(8) & 0xFF);
	}

	/*
	 * Process the sBIT Chunk
	 * @param chunk the associated chunk data.
	 */
	private void parseSbit(PngChunk chunk) throws MessageException
	{
		// Palette images carry significant-bit values for R, G and B; other types carry one per
		// channel, which relies on channelCount having been set by IHDR.
		if (this.colorType == PngDecoder.COLOR_COLORMAP)
		{
			this.significantBits = new int[3];
		}
		else
		{
			this.significantBits = new int[this.channelCount];
		}
		if (chunk.getLength() < this.significantBits.length)
		{
			throw new MessageException("Insufficient data for sBIT chunk"); //$NON-NLS-1$
		}
		int test;
		for (int n = 0; n < this.significantBits.length; n++)
		{
			test = chunk.getByte(n) & 0xFF;
			// For palette images the limit is 8, the depth of a palette component; otherwise it is
			// the sample depth, e.g. an 8-bit RGB image accepts 1 to 8 for each channel.
			int details = (this.colorType == PngDecoder.COLOR_COLORMAP) ?
							8 : this.sampleBitDepth;
			if (test <= 0 || test > details)
			{
				throw new MessageException("Significant bits must be between 0 and image bit depth"); //$NON-NLS-1$
			}
			this.significantBits[n] = test;
		}
	}

	/*
	 * Process the hIST Chunk
	 * @param chunk the associated chunk data.
	 */
	private void parseHist(PngChunk chunk)
	throws MessageException
	{
		if (this.palette == null)
		{
			throw new MessageException("Found hIST chunk with no preceding PLTE chunk"); //$NON-NLS-1$
		}
		// One 16-bit frequency per palette entry, so the chunk needs at least twice the palette
		// size in bytes.
		int n = this.palette[0].length;
		if (chunk.getLength() < n * 2)
		{
			throw new MessageException("Insufficient data for hIST chunk"); //$NON-NLS-1$
		}
		this.histogram = new int[n];
		for (int i = 0; i < n; i++)
		{
			this.histogram[i] = chunk.getUnsignedShort(i * 2);
		}
	}

	/*
	 * Process a tIME Chunk
	 * @param chunk the associated chunk data.
	 */
	private static void parseTime(PngChunk chunk)
	throws MessageException
	{
		if (chunk.getLength() < 7)
		{
			throw new MessageException("Insufficent data for tIME chunk"); //$NON-NLS-1$
		}
		int year = chunk.getUnsignedShort(0);
		// PNG months run from 1 to 12, while Calendar months start at 0, hence the subtraction.
		int month = chunk.getUnsignedByte(2) - 1;
		int day = chunk.getUnsignedByte(3);
		int hour = chunk.getUnsignedByte(4);
		int minute = chunk.getUnsignedByte(5);
		int second = chunk.getUnsignedByte(6);

		Calendar.getInstance(TimeZone.getTimeZone("GMT")) //$NON-NLS-1$
		.set(year, month, day, hour, minute, second);
	}

	/**
	 * Reset chunks ready for re-reading.
	 */
	private void resetChunks()
	{
		// Each IDAT chunk is reset in list order, matching the order ChunkInputStream reads them
		// in.
		for (int n = 0; n < this.idatChunks.size(); n++)
		{
			PngChunk chunk = this.idatChunks.get(n);
			chunk.reset();
		}
	}
}
