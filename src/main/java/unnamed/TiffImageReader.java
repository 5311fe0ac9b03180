package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;

/**
 * Creates images from TIFF file sources.
 * 
 */
public final class TiffImageReader extends ImageDecoder {

  /** TIFF byte order mark - big endian ("MM"). */
  private static final short BIG_ENDIAN = 0x4D4D;
  /** TIFF byte order mark - little-endian ("II"). */
  private static final short LITTLE_ENDIAN = 0x4949;
  /** TIFF magic number. */
  private static final int TIFF_MAGIC_NUMBER = 42;

  // TIFF tags
  private static final int IMAGE_WIDTH = 256;
  private static final int IMAGE_LENGTH = 257;
  private static final int BITS_PER_SAMPLE = 258;
  private static final int COMPRESSION = 259;
  private static final int PHOTOMETRIC_INTERPRETATION = 262;
  private static final int FILL_ORDER = 266;
  private static final int SAMPLES_PER_PIXEL = 277;
  private static final int X_RESOLUTION = 282;
  private static final int Y_RESOLUTION = 283;
  private static final int PLANAR_CFG = 284;
  private static final int T4_OPTIONS = 292;
  private static final int T6_OPTIONS = 293;
  private static final int PREDICTOR = 317;
  private static final int COLOR_MAP = 320;
  private static final int SAMPLE_FORMAT = 339;
  private static final int JPEG_TABLES = 347;
  private static final int SUBSAMPLE = 530;
  
  // Photometric interpretations
  /** Zero is white */
  private static final int WHITE_IS_ZERO = 0;
  /** Zero is black */
  private static final int BLACK_IS_ZERO = 1;
  /** RGB image */
  private static final int RGB = 2;
  /** Palletted (mapped colour). */
  private static final int PALETTED = 3;
  /** Transparency mask */
  private static final int TRANSPARENCY_MASK = 4;
  /** YCbCr (YUV colour). */
  private static final int YCbCr = 6;

  // Compression modes
  /** No compression */
  private static final int UNCOMPRESSED = 1;
  private static final int CCITT_G3_1D = 2;
  private static final int CCITT_3 = 3;
  private static final int CCITT_4 = 4;
  private static final int LZW = 5;
  /** Old style JPEG. Not supported by this frame work. */
  private static final int JPEG_OLD = 6;
  /** New style JPEG */
  private static final int JPEG = 7;
  private static final int DEFLATE = 32946;
  private static final int PACKBITS = 32773;

  // Image formats
  /** Single bit, single channel */
  private static final int F_BILEVEL = 0;
  /** Greyscale, single channel */
  private static final int F_GRAY = 1;
  /** Greyscale, two channels */
  private static final int F_GRAY_ALPHA = 2;
  /** RGB Colormap */
  private static final int F_PALETTE = 3;
  /** RGB, three channels */
  private static final int F_RGB = 4;
  /** RGB, four channels */
  private static final int F_RGBA = 5;
  /** YCbCr, 8 bit, three channels */
  private static final int F_YCBCR = 6;
  /** JPEG compressed YCbCr */
  private static final int F_JPEG_YCBCR = 8;

  private TileLayout imageLayout;

  long[][] xResolution = null;
  long[][] yResolution = null;

  private int compression;           // compression type
  private int photometricInterpretation;  // image colour model
  private int horizontalSubsampling;
  private int verticalSubsampling;
  private int fillOrder;	     // bit order to FillOrder order
  private long t4Options;            // CCITT Type 3 compression options
  private long t6Options;		 // CCITT Type 4 compression options

  private int samplesPerPixel;
  private int predictor;		     // horizontal differencing predictor
  private byte[] jpegTables;	     // JPEG tables 

  private final boolean fromStream;
  
  /**
   * TIFF image reader constructor.
   */
  public TiffImageReader() {
    super((byte)3);
    fromStream = false;
  }

  TiffImageReader(BinaryReader source)
  throws MessageException {
    super((byte)3);
    fromStream = false;
    readHeader(source);
  }

  /**
   * Read the TIFF file header.
   * @param source the reader containing a TIFF file.
   * @throws MessageException thrown in the event of an unrecoverable read error.
   */
  @Override
  protected final void readHeader(BinaryReader source)
  throws MessageException {
    // Source and opened are set before getInput() so that getInput() works on this reader.
    this.source = source;
    this.opened = true;

    // Get file resources
    getInput();
    
    // Recorded after getInput() and before parsing moves the reader.
    streamStart = this.source.getPosition();

    // Parse the TIFF file
    parseImage(this.source);

    reopen();
  } // readHeader()

  /**
   * Detect whether a stream contains TIFF image data.
   * @param source the data source to check
   * @return True if the supplied data stream contains a TIFF image
   */
  public static final boolean isTiff(BinaryReader source) {
    // Stays false unless the byte order mark, the magic number and a non-zero 16-bit value at the
    // first IFD position all check out.
    boolean isTiff = false;
    long index = source.getPosition();

    try {
      boolean found = true;
      // Check the byte order string
      short order = readByteOrder(source);
      found = ((order == BIG_ENDIAN) || (order == LITTLE_ENDIAN));
      // Check the magic number
      if (found) {
        found = readMagic(source);
      }
      if (found) {
        // Check the first IFD
        seekToFirstIfd(source);
        int offset = readIfdOffset(source);
        isTiff = (offset > 0);
      }
      else {
        isTiff = found;
      }
    }
    catch (EOFException fault) {
      // Result is already set to false
    }
    catch (HandleException fault) {
      LogFacade.logException(fault);
    }
    catch (TransferException fault) {
      LogFacade.logException(fault);
    }
    catch (IOException fault) {
      LogFacade.logException(fault);
    }

    // Runs whether the probe passed, failed or threw, so the caller's reader is left where it was.
    try {
      // Restore reader to the starting locaton
      source.seek(index, 0);
    }
    catch (HandleException fault) {
      LogFacade.logException(fault);
    }
    return isTiff;
  } // isTiff()
  
  /**
   * Get a pixel stream for this image.
   * Not provided by this reader.
   * @return always null.
   */
  @Override
  public final InputStream getImageStream() {
    return null;
  } // getImageStream()

  /**
   * Override the source stream with one which has a modified pixel format.
   * @param source the source (compressed) pixel data stream
   * @return a modified pixel data stream
   */
  @Override
  protected final InputStream transformStream(InputStream source) {
    return new AlphaUnpremultiplyStream(source,
      6 - 2, 6 - 3);
  }
  /**
   * Get an array of colour models supported by this image format.
   * @return the supported colour models
   */
  @Override
  public final String[] getColourModels() {
    String[] types;
    types = colourModelsRgb;
    switch (format) {
      case F_GRAY:
      case F_GRAY_ALPHA: {
        types = colourModelsGray;
        break;
      }
      case F_PALETTE: {
        types = colourModelsPal;
        break;
      }
      default: { }
    }
    return types;
  } // getColourModels()

  @Override
  public final int[] getBitDepths() {
    int[] depths;
    depths = defaultBitDepths;
    if (sampleBitDepth != defaultBitDepths[0]) {
      if (sampleBitDepth <= 8) {
        // Colour channels use the sample depth, the second entry keeps the default
        depths = new int[] { sampleBitDepth, defaultBitDepths[0] };
      } // if
    } // if
    return depths;
  } // getBitDepths()

  private static final void seekToFirstIfd(BinaryReader source)
  throws TransferException, IOException, HandleException {
    long offset = source.readUnsignedInt();
    source.seek(offset, 0);
  } // seekToFirstIfd()

  private static final int readIfdOffset(BinaryReader source)
  throws HandleException, TransferException, IOException {
    return source.readUnsignedShort();
  } // readIfdOffset()

  private static final short readByteOrder(BinaryReader source)
  throws HandleException, TransferException, IOException {
    short marker = source.readShort();
    // Set bit align
    if (marker == BIG_ENDIAN) {
      source.setLittleEndian(false);
    }
    else if (marker == LITTLE_ENDIAN) {
      source.setLittleEndian(true);
    }
    return marker;
  } // readByteOrder()

  private static final boolean readMagic(BinaryReader source)
  throws HandleException, TransferException, IOException {
    final short magic = source.readShort();
    // Magic number 42
    return (magic == TIFF_MAGIC_NUMBER);
  } // readMagic()

  /**
   * Order matters: checkPhotometric uses the depth and channel count from checkSampleLayout and
   * sets compression. readGeometry then needs compression to build imageLayout, and
   * checkCompression reads imageLayout. I/O errors are only logged, which can leave later fields
   * unset, while a MessageException reaches the caller.
   */
  private void parseImage(BinaryReader source)
  throws MessageException {
    // Fetch metadata
    try {
      final TiffDirectory fileDirectory = new TiffDirectory(source);

      // Get bit usage stats
      checkSampleLayout(fileDirectory);

      // Check colour model
      checkPhotometric(fileDirectory);

      // Geometry data
      readGeometry(fileDirectory);

      // Iterpret compression
      checkCompression(fileDirectory);
    } // try
    catch (HandleException fault) {
      LogFacade.logException(fault);
    }
    catch (TransferException fault) {
      LogFacade.logException(fault);
    }
    catch (IOException fault) {
      LogFacade.logException(fault);
    }
  } // parseImage()

  private void checkSampleLayout(TiffDirectory fileDirectory)
  throws MessageException {
    TiffField entry;
    // Number of channels per pixel
    entry = fileDirectory.getEntry(SAMPLES_PER_PIXEL);
    // With no SamplesPerPixel tag the image has a single channel.
    channelCount = (entry == null) ? 1 : (int)entry.getLongValue(0);

    // Plane interlacing configuration
    // This is the method channels in an RGB image are stored in.
    final char[] type;
    entry = fileDirectory.getEntry(PLANAR_CFG);
    if (entry == null) {
      type = new char[] { 1 }; // Default is chunky
    }
    else {
      type = entry.getCharArray();
    }
    // Non-chunky storage is rejected only when there is more than one channel, because with one
    // channel both layouts hold the same bytes.
    if ((type[0] != 1)&&(channelCount != 1)) {
      Integer id = new Integer((int)type[0]);
      throw new MessageException("Planar configuration " + id
        + " not supported");
    }

    // Bits per sample
    entry = fileDirectory.getEntry(BITS_PER_SAMPLE);
    final char[] sizes;
    if (entry != null) {
      sizes = entry.getCharArray();
      // Check sample sizes are consistent - mixed bit sizes not supported
      for (int c = 1; c < sizes.length; c++) {
        if (sizes[c] != sizes[0]) {
          throw new MessageException("Inconsistent sample size");
        }
      } // for
    }
    else {
      sizes = new char[] { 1 }; // Default is Monochrome
    }
    sampleBitDepth = sizes[0];

    // Sample format
    entry = fileDirectory.getEntry(SAMPLE_FORMAT);
    final char[] formats;
    if (entry != null) {
      formats = entry.getCharArray();
      // Check sample format consistently
      for (int c = 1; c < formats.length; c++) {
        if (formats[c] != formats[0]) {
          throw new MessageException("Inconsistent sample format");
        }
      } // for
    }
    else {
      formats = new char[] { 1 }; // Default group is integer rather than float
    }

    // Check for acceptable sample sizes
    switch (sampleBitDepth) {
      case 1: 
      case 2: 
      case 4: 
      case 8: {
        final boolean ok = formats[0] != 3;
        if (!ok) {
          throw new MessageException("Bad data format");
        }
        break;
      }
      case 16: {
        throw new MessageException("16 bit data not supported");
      }
      case 32: {
        throw new MessageException("Float / 32 bit data not supported");
      }
      default: {
        throw new MessageException("Sample size " + sampleBitDepth + " not supported");
      }
    } // switch
  } // checkSampleLayout()

  private void checkPhotometric(TiffDirectory fileDirectory)
  throws MessageException {
    TiffField entry;
    entry = fileDirectory.getEntry(COMPRESSION);
    // With no Compression tag the data is treated as uncompressed.
    compression = (entry == null) ? UNCOMPRESSED : entry.getIntAt(0);

    // Type of photometric interpretation
    entry = requireTag(fileDirectory,
      PHOTOMETRIC_INTERPRETATION, "Photometric Interpretation");
    photometricInterpretation = (int)entry.getLongValue(0);
    format = -1;
    switch (photometricInterpretation) {
      // White-is-zero follows the same format rules as black-is-zero. It only sets invertSamples
      // first and then falls through.
      case WHITE_IS_ZERO: {
        // This carries extra flags
        invertSamples = true;
      }
      // Intentionally omitting break statement.
      case BLACK_IS_ZERO: {
        // Sub-byte type depth data - low bit count samples in 1 channel
        if ((sampleBitDepth < 8)&&(channelCount == 1)) {
          format = F_GRAY;
        }
        else 
        // Byte size samples
        if (sampleBitDepth % 8 == 0) {
          if (channelCount == 1) {
            format = F_GRAY;
          }
          else if (channelCount == 2) {
            format = F_GRAY_ALPHA;
          } else {
            format = 7;
          }
        }
        final boolean ok = (format == F_GRAY)||(format == F_GRAY_ALPHA);
        if (!ok) {
          throw new MessageException("Greyscale data not supported");
        }
        break;
      }
      case RGB: {
        if (sampleBitDepth % 8 != 0) {
          throw new MessageException("Unsupported RGB sample size");
        }
        if (channelCount == 3) {
          format = F_RGB;
        }
        else if (channelCount == 4) {
          format = F_RGBA;
        }
        else {
          format = 7;
          throw new MessageException("Unsupported RGB sample count");
        }
        break;
      }
      case PALETTED: {
        
        // Palette images need exactly one channel of index values. A 1-bit index is rejected.
        boolean bad = channelCount != 1;
        // Palette must be index coded
        if (!bad) {
          switch (sampleBitDepth) {
            case 2: case 4:
            case 8: case 16: {
              break;
            }
            default: {
              bad = true;
              throw new MessageException("Unsupported pallete sample size " + sampleBitDepth);
            }
          } // switch
        }
        else {
          throw new MessageException("Bad sample size for palette " + channelCount);
        }
        if (!bad) {
          format = F_PALETTE;

          // Get pallete
          entry = requireTag(fileDirectory, COLOR_MAP, "Colormap");
          if (entry == null) {
            throw new MessageException("Missing Colormap tag");
          }
          final char[] chars = entry.getCharArray();
          if (chars == null) {
            throw new MessageException("Missing RGB Palette");
          }
          else {
            // The colour map holds all red values, then all green, then all blue. For example, an
            // 8-bit index gives 768 values and 256 entries.
            int size = chars.length/3;
            paletteSize = size;
            // The entry count must be 1 to 2^depth. For example, 4-bit indices allow at most 16
            // entries.
            if ((size>0)&&(size<=(1<<sampleBitDepth))) {
              int[] dim = new int[] { 3, size };
              palette = (int[][])Array.newInstance(int.class, dim);
              if (palette == null) {
                throw new MessageException("RGB Palette too large for memory");
              } // if
            }
            else {
              throw new MessageException("Bad palette entry count");
            } // if
            // Palette read
            int chv = 0;
            for (int plane = 0; plane < 3; plane++) {
              for (int  g = 0; g < size; g++) {
                int value;
                value = (int)chars[chv] & 0xFFFF;
                // Scale 16 bit TIFF value to 0..255
                palette[plane][g] = 255 * value / 65535;
                chv++;
              } // for
            } // for
          } // if
        }
        break;
      } // case 3
      case TRANSPARENCY_MASK: {
        boolean ok = (sampleBitDepth == 1)&&(channelCount == 1);
        if (ok) format = F_BILEVEL;
        ok = false;
        if (!ok) {
          throw new MessageException("Transparency mask not supported");
        }
        break;
      }
      case YCbCr: {
        // Find if sub sampling present
        entry = fileDirectory.getEntry(SUBSAMPLE);
        // The first value is horizontal and the second vertical. With no tag both default to 2.
        if (entry != null) {
          horizontalSubsampling = entry.getIntAt(0);
          verticalSubsampling = entry.getIntAt(1);
        }
        else {
          verticalSubsampling = 2;
          horizontalSubsampling = 2;
        }
        // JPEG direct can handle this
        boolean ok = (compression == JPEG)||(compression == JPEG_OLD);
        if (ok) {
          ok = (sampleBitDepth == 8)&&(channelCount == 3);
        }
        if (ok) {
          format = F_JPEG_YCBCR;
        }
        else
        if (horizontalSubsampling * verticalSubsampling == 1) {
          format = 7;
        }
        else if ((sampleBitDepth == 8)&&(channelCount == 3)) {
          format = F_YCBCR;
        }
        if (format != F_JPEG_YCBCR) {
          throw new MessageException("YCbCr images not supported");
        } // if
        break;
      }
      default: {
        final boolean ok = sampleBitDepth % 8 == 0;
        if (ok) {
          format = 7; // Misc
        }
        final Integer id = new Integer(photometricInterpretation);
        throw new MessageException("Photometric interpretation type " + id + " not supported");
      } // default
    } // switch
    if (format == -1) {
      throw new MessageException("Unsupported image type");
    }
  } // checkPhotometric()

  private void readGeometry(TiffDirectory fileDirectory)
  throws MessageException {
    TiffField entry;

    // Geometry
    entry = requireTag(fileDirectory, IMAGE_WIDTH, "Image Width");
    // Width and height are required tags. The long values are narrowed to int.
    width = (int)entry.getLongValue(0);
    entry = requireTag(fileDirectory, IMAGE_LENGTH, "Image Length");
    height = (int)entry.getLongValue(0);

    samplesPerPixel = channelCount;

    // Get geometry info for extracting image data
    imageLayout = new TileLayout(fileDirectory, width, height,
      compression, samplesPerPixel, sampleBitDepth);

    if (imageLayout.isTiled()) {
      throw new MessageException("Tiled images not supported");
    }

    // Get fillorder
    entry = fileDirectory.getEntry(FILL_ORDER);
    // Fill order defaults to 1 when the tag is absent.
    fillOrder = (entry != null) ? entry.getIntAt(0) : 1;

    // Read resolution information (if available)
    entry = fileDirectory.getEntry(X_RESOLUTION);
    if (entry != null) {
      xResolution = entry.getLongArray2D();
    }
    entry = fileDirectory.getEntry(Y_RESOLUTION);
    if (entry != null) {
      yResolution = entry.getLongArray2D();
    }
  } // readGeometry()

  private void checkCompression(TiffDirectory fileDirectory)
  throws MessageException {
    TiffField entry;

    // Check for supported compression types
    switch (compression) {
      case CCITT_G3_1D: 
      case CCITT_3: 
      case CCITT_4: {
        // All three fax codings require 1-bit samples.
        if (sampleBitDepth != 1) {
          throw new MessageException("Unsupported fax sample size");
        }
        if (compression == CCITT_3) {
          entry = fileDirectory.getEntry(T4_OPTIONS);
          if (entry != null) {
            // Missing option tags leave the options at 0.
            t4Options = entry.getLongValue(0);
          }
          else {
            t4Options = 0L;
          } // if
        }
        if (compression == CCITT_4) {
          entry = fileDirectory.getEntry(T6_OPTIONS);
          if (entry != null) {
            t6Options = entry.getLongValue(0);
          }
          else {
            t6Options = 0L;
          } // if
        }
        break;
      }
      case UNCOMPRESSED: {
        break;
      }
      case LZW: {
        entry = fileDirectory.getEntry(PREDICTOR);
        if (entry == null) {
          predictor = 1; // No predictor
        }
        else {
          predictor = entry.getIntAt(0);
          // Only predictor 1 (none) and predictor 2 are accepted, and predictor 2 only with 8-bit
          // samples.
          if ((predictor == 1)||(predictor == 2)) {
            if ((predictor == 2)&&(sampleBitDepth != 8)) {
              throw new MessageException("Unsupported sample size for LZW predictor 2 " + sampleBitDepth);
            }
          }
          else {
            throw new MessageException("Unsupported LZW predictor type");
          }
        } // if
        break;
      } // LZW
      // Old-style JPEG passes checkPhotometric but is rejected here.
      case JPEG_OLD:{
        throw new MessageException("Unsupported compression type JPEG_OLD");
      }
      case JPEG: {
        if (photometricInterpretation != YCbCr) {
          throw new MessageException("JPEG not supported for photometric type " + photometricInterpretation);
        }
        if (imageLayout.isTiled()) {
          throw new MessageException("JPEG is not supported for tiled images");
        }
        // For use in immediate JPEG decoding format
        if (fileDirectory.hasXmp()) {
          entry = fileDirectory.getEntry(JPEG_TABLES);
          jpegTables = entry.getByteArray();
        }
        break;
      }
      case DEFLATE: {
        throw new MessageException("DEFLATE not supported yet");
      }
      case PACKBITS: {
        break;
      }
      default: {
        throw new MessageException("Unsupported compression type " + compression);
      }
    } // switch
  } // checkCompression()

  /**
   * Open a stream on the image data.
   */
  @Override
  protected final InputStream openImageStream(boolean forceRgb) {
    InputStream srcStream;
    srcStream = null;

    // Fetch an input stream
    try {
      TileReader tileStream = new TileReader(imageLayout, getInput());
      switch (compression) {
        case UNCOMPRESSED: {
          srcStream = tileStream;
          break;
        }
        case LZW: {
          srcStream = new PredictorInputStream(tileStream, predictor, width, channelCount);
          break;
        }
        case CCITT_3: {
          srcStream = new CcittT4Decoder(tileStream, fillOrder, t4Options);
          break;
        }
        case CCITT_4: {
          srcStream = new CcittHuffmanDecoder(tileStream, fillOrder, t6Options);
          break;
        }
        case CCITT_G3_1D: {
          srcStream = new CcittRleDecoder(tileStream, fillOrder);
          break;
        }
        case JPEG: {
          // Send data to JPEG pipeline
          JpegTileConverter converter;
          converter = new JpegTileConverter(tileStream, jpegTables);

          // JPEG data is decoded only through codecSource, and only when RGB output is forced.
          if ((codecSource == null) || !forceRgb) {
            throw new MessageException("Unsupported JPG in TIF compression type");
          }

          // Each plan entry equal to 1 decodes again, so the last match wins. With no match the
          // stream stays null.
          final int[] caps = codecSource.getDefaultPalette();
          for (int m = 0; m != caps.length; m++) {
            if (caps[m] == 1) {
              srcStream = codecSource.openDecodeStream(converter, false,
                this.forceRgb || colourModel.equalsIgnoreCase("GRAY"));
            }
          } // for
          break;
        } // JPEG
        case PACKBITS: {
          srcStream = new PackBitsInputStream(tileStream);
          break;
        }
        default: {
          throw new MessageException("Unsupported compression type");
        }
      } // switch
    }
    catch (MessageException fault) {
      LogFacade.logException(fault);
    }
    catch (IllegalArgumentException fault) {
      LogFacade.logException(fault);
    }
    return srcStream;
  } // openImageStream()
  
  /**
   * Turns a missing required tag into a MessageException that names the tag, so callers never get
   * null back.
   */
  private static TiffField requireTag(
    TiffDirectory fileDirectory, int tag, String name)
  throws MessageException {
    TiffField entry = fileDirectory.getEntry(tag);
    if (entry == null) {
      throw new MessageException("Missing tag: " + name);
    }
    return entry;
  } // requireTag()
    
} // TiffImageReader
