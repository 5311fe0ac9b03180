/*
 * Turns an embedded picture's bytes into the image stream of a PostScriptOutput. draw first
 * inspects the data. A JPEG or PNG may be sent on unchanged in one of the passthrough modes. An
 * uncompressed 1- or 8-bit DIB is expanded into a packed pixel buffer that PixelSource reads back.
 * Other pictures are decoded row by row through DecodedImage. selectDecodeMode then fixes
 * processMode and compressMode from the flags draw derived from the shape and from the output's
 * supported formats, and the row loop sends each row raw, through a Deflater, or through
 * EncoderStreams wrapped around ImageOutput; the helpers share state through fields and must run
 * in draw's order.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.codec.ImageDecoder;
import com.syvinex.codec.PngReader;
import com.syvinex.codec.impl.DecoderImpl;
import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.charprops.ByteSource;
import com.syvinex.zmps.conversion.postscript.ImageFormat;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.Deflater;

import unnamed.EncoderStream;

public final class BlipShape
implements ImageFormat
{
  /**
   * Byte length of data after it is loaded from source; releaseResources sets it back to 0 when it
   * drops those bytes.
   */
  public int size;
  /**
   * Source pixel size read from a JPEG frame header, a DIB header or the decoder (possibly
   * upscaled). channelCount is forced to 3 once pixels are expanded or decoded.
   */
  public int sourceWidth, sourceHeight, channelCount;
  public short bitDepth;
  public int originX, originY, layoutRight, extent;
  /**
   * Raw picture bytes, or, after expandDibPattern succeeds, the expanded pixel rows that
   * PixelSource reads.
   */
  public byte[] data;
  /**
   * When data is null, draw fills it from here, and releaseResources drops it again unless the
   * pattern was expanded.
   */
  public ByteSource source;
  public String blipType;
  /**
   * Read-ahead limit passed to mark before the header sniffers run; they call reset to return to
   * the first byte.
   */
  private int markLimit = 2048;
  private OutputStream outputStream = null;
  private EncoderStream primaryEncoder = null;
  private EncoderStream secondaryEncoder = null;
  private Deflater deflater = null;
  /**
   * Resolution defaults, replaced by a DIB header, a JFIF APP0 density or a PNG resolution when
   * one is present and non-zero.
   */
  private int dpiX = 75, dpiY = 75;
  public int bitsPerComponent = 0;
  private boolean patternExpanded = false;
  /**
   * 100 means the format has not been detected yet and makes draw sniff the data. 101 makes draw
   * read data through PixelSource as already expanded rows. Other values are image format codes
   * tested with containsFormat and reported to the output through getOrientation.
   */
  public int processMode = 100;
  public boolean masked = false;
  /**
   * Zero means no scale has been set; setScale only records the first value.
   */
  public double blipScale = 0.0D;
  private boolean interpolated = false, transparent = false;
  /**
   * Overwritten from the fill's start opacity on each draw. draw only asks for an alpha mask from
   * it when it differs from 65536.
   */
  public int blipAlpha = 65536;
  public PointD cornerRB = new PointD(-1, -1),
    cornerLB = new PointD(-1, -1), cornerLT = new PointD(-1, -1),
    cornerRT = new PointD(-1, -1), extentPoint = new PointD(-1, -1);
  private boolean animated = false;
  private int[] supportedFormats = null;
  /**
   * Where rows come from: 0 from DecodedImage through readNextRow, 1 straight from the data bytes,
   * 2 from PixelSource over the expanded DIB buffer.
   */
  private int sourceKind = 0;
  /**
   * 0 sends rows uncompressed, 1 sends them through the Deflater, 2 through the EncoderStream(s);
   * selectDecodeMode sets it.
   */
  private int compressMode = 0;
  /**
   * Flags that draw derives from the shape and that the mode selection and row writers read.
   * maskOnly keys out the border colour, duotone derives alpha from the fill value, clipX and
   * clipY come from the border's threshold-only and grayscale-only adjustments, and hasMaskData
   * recolours rows through the border.
   */
  private boolean hasAlpha = false, needsAlphaMask = false, maskOnly = false,
    hasMaskData = false, recolorMono = false, hasPathList = false,
    duotone = false, clipX = false, clipY = false, scaleToFit = false;
  /**
   * Size of the target box, taken from the shape bounds; DecodedImage compares it with the pixel
   * size to decide upscaling, and drawFallbackBox uses it.
   */
  public int width, height;
  /** The shape's rotation in degrees; the part of the image the text overflows (inset) is cut from
   *  its height; offsetX/offsetY place the image within its fill; active while drawn as a fill. */
  public int rotation;
  public int inset;
  public double offsetX, offsetY;
  public boolean active;
  /**
   * Holds one decoded row of packed int pixels; openDecoder sizes it to sourceWidth.
   */
  private int[] pixelRow = null;
  private DecodedImage decoder = null;
  private PixelSource rowSource = null;
  /**
   * Row counter shared by readNextRow and PixelSource.readRow and reset by draw. Its value modulo
   * 32 also chooses the dither tile row.
   */
  int rowIndex = 0;

  /**
   * Reads four bytes as a little-endian int, so bytes 0x28 0x00 0x00 0x00 give 40. A range that
   * runs past the buffer throws IndexOutOfBoundsException, which expandDibPattern catches.
   */
  private static int readInt(byte[] b, int off)
    throws IndexOutOfBoundsException
  {
    if ((off < 0) || (b.length < off + 4)) {
      throw new IndexOutOfBoundsException(
        "reading Little Endian Int from buffer");
    }
    return b[off] & 0xFF | b[(off + 1)] << 8 & 0xFF00 |
      b[(off + 2)] << 16 & 0xFF0000 | b[(off + 3)] << 24 & 0xFF000000;
  }

  /**
   * Little-endian 16-bit read; the cast to short sign-extends values of 0x8000 and above.
   */
  private static short readShort(byte[] b, int off)
    throws IndexOutOfBoundsException
  {
    if ((off < 0) || (b.length < off + 2)) {
      throw new IndexOutOfBoundsException(
        "reading Little Endian Short from buffer");
    }
    return (short)(b[off] & 0xFF | b[(off + 1)] << 8 & 0xFF00);
  }

  /**
   * Only the target box size is taken from the item; all format state is set later by draw.
   */
  public BlipShape(DrawShape item)
  {
    width = (item.getBoundRight(0) - item.getBoundLeft(0));
    height = (item.getBoundBottom(0) - item.getBoundTop(0));
    animated = false;
    this.pixelRow = null;
    this.decoder = null;
    this.rowSource = null;
    this.rowIndex = 0;
  }

  /**
   * Expands an uncompressed 1- or 8-bit DIB with a 40-byte info header into 3 or 4 bytes per
   * pixel, with the colour bytes in palette-entry order and an optional constant alpha byte. The
   * rows are always stored with the file's first row last, which matches the backward reading in
   * PixelSource. It returns false and leaves data unchanged when the header is unsupported or the
   * buffer is too short.
   */
  private boolean expandDibPattern(byte[] dib, ShadingFill shadingFill, boolean withAlpha)
  {
    try
    {
      this.sourceWidth = readInt(dib, 4);
      this.sourceHeight = readInt(dib, 8);
      this.channelCount = readShort(dib, 12);
      this.bitDepth = readShort(dib, 14);
      int compression = readInt(dib, 16);
      int resolution = readInt(dib, 24);
      // Converts pixels per metre to dots per inch: 2835 * 254 / 10000 = 72.
      if (resolution > 0) this.dpiX = (resolution * 254 / 10000);
      resolution = readInt(dib, 28);
      if (resolution > 0) this.dpiY = (resolution * 254 / 10000);
      int paletteSize = readInt(dib, 32);
      // a palette size of zero means the full palette for the bit depth
      if (paletteSize == 0) paletteSize = 1 << this.bitDepth;
      // Palette entries start right after the 40-byte info header.
      int offset = 40;
      // Only one plane (the field at offset 12), no compression, and depths 1 or 8 are handled.
      if ((this.channelCount != 1) || (compression != 0) || ((this.bitDepth != 1) && (this.bitDepth != 8)))
      {
        return false;
      }
      boolean reversed = false;
      // A negative height marks a top-down DIB; the rows are then written from the end of the
      // buffer backwards so the stored order matches a bottom-up file.
      if (this.sourceHeight < 0)
      {
        this.sourceHeight = Math.abs(this.sourceHeight);
        reversed = true;
      }
      if ((this.sourceWidth <= 0) || (this.sourceHeight <= 0) || (paletteSize < 0))
      {
        return false;
      }
      long lineBytes = (this.bitDepth == 1) ? (this.sourceWidth + 7L) / 8 : (long)this.sourceWidth;
      long strideBytes = (lineBytes + 3) / 4 * 4;
      // A 1-bit image always uses two 4-byte palette entries here, whatever paletteSize says.
      long pixelStart = (this.bitDepth == 1) ? offset + 8L : offset + 4L * paletteSize;
      long pixelBytes = strideBytes * (this.sourceHeight - 1) + lineBytes;
      if (pixelStart + pixelBytes > dib.length)
      {
        return false;
      }
      // The product is computed in long so a huge width times height is rejected instead of
      // overflowing the int size below.
      long expandedSize = (long)this.sourceWidth * this.sourceHeight * (withAlpha ? 4 : 3);
      if (expandedSize > Integer.MAX_VALUE)
      {
        return false;
      }
      byte[] expanded = null;
      int size = 0;
      byte alpha = 0;
      if (withAlpha)
      {
        // The alpha byte is blipAlpha shifted right by eight and cut to a byte, and every expanded
        // pixel gets the same value.
        alpha = (byte)(this.blipAlpha >> 8);
        size = this.sourceWidth * this.sourceHeight << 2;
      }
      else
      {
        size = this.sourceWidth * this.sourceHeight * 3;
      }
      expanded = new byte[size];
      int out = 0;
      if (reversed)
      {
        if (withAlpha)
        {
          // Start at the last output row; each finished row then moves back two rows, one for the
          // row just written and one for the row before it.
          out = size - (this.sourceWidth << 2);
        }
        else
        {
          out = size - this.sourceWidth * 3;
        }
      }
        switch (this.bitDepth)
        {
          case 1:
          {
            int[] colors = new int[2];
            // Per-row padding in bytes: width 10 takes 2 data bytes, so 2 padding bytes are
            // skipped.
            int padding = (this.sourceWidth + 7) / 8 % 4;
            if (padding > 0) padding = 4 - padding;
            if (this.recolorMono)
            {
              // Swaps the low and high bytes of the fill colours, so 0x112233 becomes 0x332211;
              // this puts them in the byte order of a palette entry read with readInt, and the
              // loop below treats both cases alike.
              colors[0] = ((shadingFill.endColor >> 16 & 0xFF) + (shadingFill.endColor & 0xFF00) + (shadingFill.endColor << 16 & 0xFF0000));
              colors[1] = ((shadingFill.endColor2 >> 16 & 0xFF) + (shadingFill.endColor2 & 0xFF00) + (shadingFill.endColor2 << 16 & 0xFF0000));
            }
            else
            {
              colors[0] = readInt(dib, 40);
              colors[1] = readInt(dib, 44);
            }
            int pos = offset + 8;
            int mask = 128;
            byte bits = 0;
            for (int y = 0; y < this.sourceHeight; y++)
            {
              for (int x = 0; x < this.sourceWidth; x++)
              {
                // Each row starts on a fresh byte, so bits are reloaded every eight pixels and
                // read from the most significant bit down.
                if (x % 8 == 0)
                {
                  bits = dib[(pos++)];
                  mask = 128;
                }
                if ((bits & mask) == 0)
                {
                  expanded[(out++)] = (byte)colors[0];
                  expanded[(out++)] = (byte)(colors[0] >> 8 & 0xFF);
                  expanded[(out++)] = (byte)(colors[0] >> 16 & 0xFF);
                  if (withAlpha) expanded[(out++)] = alpha;
                }
                else
                {
                  expanded[(out++)] = (byte)colors[1];
                  expanded[(out++)] = (byte)(colors[1] >> 8 & 0xFF);
                  expanded[(out++)] = (byte)(colors[1] >> 16 & 0xFF);
                  if (withAlpha) expanded[(out++)] = alpha;
                }
                mask >>= 1;
              }
              pos += padding;
              // Moves back one row of 4-byte or 3-byte pixels past the row just finished.
              if (reversed) if (withAlpha) out -= (this.sourceWidth << 3); else out -= this.sourceWidth * 6;
            }
            break;
          }
          case 8:
          {
            // Reading paletteSize entries moves offset to the first pixel byte.
            int[] colors = new int[paletteSize];
            int padding = this.sourceWidth % 4;
            if (padding > 0) padding = 4 - padding;
            for (int n = 0; n < paletteSize; n++)
            {
              colors[n] = readInt(dib, offset);
              offset += 4;
            }
            for (int y = 0; y < this.sourceHeight; y++)
            {
              for (int x = 0; x < this.sourceWidth; x++)
              {
                int index = dib[(offset++)] & 0xFF;
                // Indices beyond the palette are clamped to its last entry, so the lookup cannot
                // go past the colors array.
                if (index >= paletteSize) index = paletteSize - 1;
                expanded[(out++)] = (byte)colors[index];
                expanded[(out++)] = (byte)(colors[index] >> 8 & 0xFF);
                expanded[(out++)] = (byte)(colors[index] >> 16 & 0xFF);
                if (withAlpha) { expanded[(out++)] = alpha; }
              }
              offset += padding;
              if (reversed) if (withAlpha) out -= (this.sourceWidth << 3); else out -= this.sourceWidth * 6;
            }
            break;
          }
          default:
            break;
        }
      // From here on the pixels are 8-bit, three colour channels plus an alpha byte when withAlpha
      // is set, and patternExpanded keeps releaseResources from dropping them.
      this.data = expanded;
      this.patternExpanded = true;
      this.channelCount = 3;
      this.bitDepth = 8;
      if (withAlpha)
      {
        this.hasAlpha = true;
        this.needsAlphaMask = false;
      }
      return true;
    }
    catch (IndexOutOfBoundsException e)
    {
      System.err.println("Error extending DIB pattern image: " +
        e.getMessage());
    }
    return false;
  }

  /**
   * Compares only the low 24 bits channel by channel; two colours match when no channel differs by
   * more than Settings.colorTolerance. With tolerance 8, 0x102030 and 0x182030 match.
   */
  private static boolean colorsMatch(int first, int second)
  {
    if (Math.abs(((first >> 16) & 0xFF) - ((second >> 16) & 0xFF)) > Settings.colorTolerance) return false;
    if (Math.abs(((first >> 8) & 0xFF) - ((second >> 8) & 0xFF)) > Settings.colorTolerance) return false;
    if (Math.abs((first & 0xFF) - (second & 0xFF)) > Settings.colorTolerance) return false;
    return true;
  }

  /**
   * Applies the first matching locked rule to each pixel in place. A rule matches by colour (-1
   * matches any) and, when it is visible with an indent other than -1, also by the pixel's alpha
   * byte. A match can replace the RGB with the shadow colour and the alpha with the spacing value.
   * The result tells whether any alpha byte was written.
   */
  private boolean applyColorRules(int[] pixels, ArrayList rules)
  {
    boolean alphaChanged = false;
    for (int i = 0; i < pixels.length; i++) {
      boolean matched = false;
      for (int j = 0; (j < rules.size()) && (!matched); j++)
      {
        LayoutStyle style = (LayoutStyle)rules.get(j);
        if (style.getLocked()) {
          boolean applies = false;
          if (style.getColor() != -1) {
            if (colorsMatch(style.getColor(), pixels[i])) {
              applies = true;
            }
          } else {
            applies = true;
          }
          if (applies)
          {
            applies = false;
            if (style.isVisible()) {
              if (style.getIndent() != -1) {
                if (style.getIndent() == pixels[i] >>> 24) applies = true;
              }
              else {
                applies = true;
              }
            }
            else {
              applies = true;
            }
            if (applies)
            {
              matched = true;
              if (style.getShadowColor() != -1)
              {
                pixels[i] = (pixels[i] & 0xFF000000 | style.getShadowColor());
              }

              if (style.getSpacing() != -1) {
                // The low byte of the spacing value becomes the pixel's alpha.
                pixels[i] = (pixels[i] & 0xFFFFFF | style.getSpacing() << 24 & 0xFF000000);
                alphaChanged = true;
              }
              else if (this.needsAlphaMask) {
                pixels[i] = (pixels[i] & 0xFFFFFF | 0xFF000000);
                alphaChanged = true;
              }
            }
          }
        }
      }

      // Pixels no rule matched are also forced opaque under a mask, so every pixel of the row
      // carries a defined alpha.
      if ((!matched) &&
        (this.needsAlphaMask)) {
        pixels[i] = (pixels[i] & 0xFFFFFF | 0xFF000000);
        alphaChanged = true;
      }
    }

    return alphaChanged;
  }

  /**
   * Writes one pixel row as four bytes per pixel: an inverted alpha byte (0 opaque, 255 clear)
   * followed by red, green and blue. In keyed mode the alpha comes from whether the pixel matches
   * the border colour, otherwise from the pixel's top byte. The offset parameter is not read.
   */
  private void writeRgbaRow(int[] pixels, int offset, byte[] out, boolean keyed, DrawShape item, PostScriptOutput output)
  {
    int tileRow = this.rowIndex % 32;
    boolean dither = false;
    int bit = 0;
    int lastAlpha = 0;
    int tile = 0;
    int pos = 0;
    int src = 0;
    // In these modes partial alpha is turned into a 0/255 pattern from a 32x32 tile per level
    // instead of being written as a grey level.
    if ((this.processMode == 2) || (this.processMode == 3) || (this.processMode == 4) || (this.processMode == 22) || (this.processMode == 12))
    {
      dither = true;
    }

    for (int j = 0; j < this.sourceWidth; j++) {
      int pixel = pixels[src];
      int alpha = 0;
      int value = 0;
      if (keyed)
      {
        if (colorsMatch(pixel, item.border.getColor()))
          alpha = 0;
        else
          alpha = 255;
      }
      else
      {
        alpha = pixel >>> 24;
      }
      switch (alpha)
      {
      case 255:
        value = 0;
        break;
      case 0:
        value = 255;
        break;
      default:
        value = 255 - alpha;
        if (dither)
        {
          if (!this.animated)
          {
            if (alpha != lastAlpha) {
              lastAlpha = alpha;
              // Each inverted alpha level owns 32 consecutive tile rows: for value 128 and
              // rowIndex 37 the index is 128*32 + 5 = 4101. The tile is looked up again only when
              // the alpha changes from the previous pixel.
              tile = output.getTransp().imagemasktileInt[((value << 5) + tileRow)];
            } else {
              alpha = lastAlpha;
            }
            // bit cycles 0..31, so the mask walks the tile row from its most significant bit down.
            if ((tile & 1 << 32 - (bit + 1)) != 0)
            {
              value = 255;
            }
            else {
              value = 0;
            }
          }
        }
      }

      out[(pos++)] = (byte)value;
      out[(pos++)] = (byte)(pixel >> 16);
      out[(pos++)] = (byte)(pixel >> 8);
      out[(pos++)] = (byte)pixel;
      bit++; if (bit >= 32) bit = 0;
      src++;
    }
  }

  /**
   * Emits a row with one constant inverted alpha taken from blipAlpha. In the dither modes that
   * level is replaced per pixel by a bit of one tile row; otherwise the level byte itself precedes
   * each pixel's RGB.
   */
  private void writeRgbRow(int[] pixels, byte[] out, PostScriptOutput output)
  {
    int pos = 0;
    // bit starts at 1 so the first mask is 1 << 31; after 31 it wraps to 0, and Java reduces the
    // shift 1 << 32 to 1 << 0, so all 32 bits of the tile are used in turn.
    int bit = 1;
    int tileRow = this.rowIndex % 32;
    int level = 255 - (this.blipAlpha >> 8 & 0xFF);
    if ((this.processMode == 2) || (this.processMode == 3) || (this.processMode == 4) || (this.processMode == 22) || (this.processMode == 12))
    {
      int tile = output.getTransp().imagemasktileInt[(tileRow + (level << 5))];

      for (int n = 0; n < this.sourceWidth; n++) {
        int pixel = pixels[n];
        if ((tile & 1 << 32 - bit) != 0)
          out[(pos++)] = -1;
        else {
          out[(pos++)] = 0;
        }
        out[(pos++)] = (byte)(pixel >> 16);
        out[(pos++)] = (byte)(pixel >> 8);
        out[(pos++)] = (byte)pixel;

        bit++; if (bit >= 32) bit = 0;
      }
    }
    else {
      byte alpha = (byte)(255 - (this.blipAlpha >> 8 & 0xFF));
      for (int n = 0; n < this.sourceWidth; n++) {
        int pixel = pixels[n];
        out[(pos++)] = alpha;
        out[(pos++)] = (byte)(pixel >> 16);
        out[(pos++)] = (byte)(pixel >> 8);
        out[(pos++)] = (byte)pixel;
      }
    }
  }

  /**
   * Linear search of the format list draw fetches from the output before any mode is chosen;
   * supportedFormats must already be set when this is called.
   */
  private boolean containsFormat(int format) {
    boolean found = false;
    for (int i = 0; i < this.supportedFormats.length; i++) {
      if (this.supportedFormats[i] == format)
      {
        found = true;
        break;
      }
    }
    return found;
  }

  /**
   * Scans JPEG marker segments up to the first SOF0..SOF3 frame header to learn depth, size and
   * component count, and reads the JFIF density on the way. Data that does not start with the SOI
   * marker is left alone. The stream is rewound to the mark afterwards, and a JPEG that ends
   * before a frame header fails with an EOF, which is reported as a read error.
   */
  private boolean readJpegHeader(DataInputStream in)
  {
    byte[] identifier = new byte[5];
    try
    {
      int first = in.readUnsignedByte();
      int second = in.readUnsignedByte();
      // SOI marker
      if ((first == 255) && (second == 216)) {
        while (true)
        {
          first = in.readUnsignedByte();
          second = in.readUnsignedByte();

          // SOF0..SOF3 frame header
          if ((first == 255) && (192 <= second) && (second <= 195))
          {
            in.skipBytes(2);
            this.bitDepth = ((short)in.readUnsignedByte());
            this.sourceHeight = in.readUnsignedShort();
            this.sourceWidth = in.readUnsignedShort();
            this.channelCount = in.readUnsignedByte();
            // Without a required alpha mask the JPEG bytes can go to the output unchanged, so
            // sourceKind 1 is chosen with the passthrough mode the output supports: plain, clipX
            // or clipY.
            if (!this.needsAlphaMask) {
              if ((!this.hasMaskData) && (!this.recolorMono) && (containsFormat(8))) {
                this.sourceKind = 1;
                this.processMode = 8;
              }
              else if ((this.clipX) && (containsFormat(18))) {
                this.sourceKind = 1;
                this.processMode = 18;
              }
              else if ((this.clipY) && (containsFormat(28))) {
                this.sourceKind = 1;
                this.processMode = 28;
              }
            }
            break;
          }
          // APP0 segment, may carry the JFIF density
          if ((first == 255) && (second == 224)) {
            // The segment length counts its own two bytes.
            int remaining = in.readUnsignedShort() - 2;
            if (remaining > 0) {
              if (remaining >= 5) {
                int read = in.read(identifier, 0, 5);
                remaining -= read;
                if ((read == 5) && (identifier[0] == 74) && (identifier[1] == 70) && (identifier[2] == 73) && (identifier[3] == 70) && (identifier[4] == 0))
                {
                  if (remaining >= 7)
                  {
                    // Skips the two version bytes before the density unit.
                    in.skipBytes(2);
                    int units = in.readUnsignedByte();
                    remaining -= 3;
                    // Unit 1 gives dots per inch directly; unit 2 gives dots per centimetre,
                    // converted by 2.54, so 118 per cm becomes 299.
                    if ((units == 1) || (units == 2))
                    {
                      this.dpiX = in.readUnsignedShort();
                      this.dpiY = in.readUnsignedShort();
                      remaining -= 4;
                      if (units == 2) {
                        this.dpiX = ((int)(this.dpiX * 2.54D));
                        this.dpiY = ((int)(this.dpiY * 2.54D));
                      }
                    }
                  }
                }
              }
              // Skips whatever part of the segment was not consumed, whether or not the density
              // was read.
              in.skipBytes(remaining);
            }
          }
          else
          {
            // Every other marker segment is skipped by its own length.
            int length = in.readUnsignedShort();
            in.skipBytes(length - 2);
          }
        }
      }

      // ByteArrayInputStream ignores the read-ahead limit, so reset always returns to the position
      // marked in draw.
      in.reset();
      return true;
    }
    catch (IOException e) {
      System.err.println("Error reading image bytes: " + e.getMessage()); }
    return false;
  }

  /**
   * Detects a bare DIB by a first little-endian int of 40 (the info header size) and expands it in
   * place. A DIB that cannot be expanded fails the draw; any other data passes through with the
   * stream rewound.
   */
  private boolean checkDibHeader(DataInputStream in, ShadingFill shadingFill)
  {
    try {
      int first = in.readUnsignedByte();
      int second = in.readUnsignedByte();
      int third = in.readUnsignedByte();
      int fourth = in.readUnsignedByte();
      if ((first == 40) && ((second | third | fourth) == 0))
      {
        if (!expandDibPattern(this.data, shadingFill, this.needsAlphaMask))
        {
          Log.logPrintf(3, "DIB pattern image extension failed. Drawing a single color bounding shape instead.\n");

          return false;
        }
        // Alpha pixels prefer format 5, then 2, and fall back to 0, which ignores the alpha byte.
        if (this.hasAlpha) {
          this.processMode = 5;
          if (containsFormat(5))
            this.processMode = 5;
          else if (containsFormat(2))
            this.processMode = 2;
          else
            this.processMode = 0;
        }
        else
        {
          this.processMode = 0;
        }

        this.sourceKind = 2;
        // The monochrome recolouring was already done during expansion, so it is switched off to
        // keep PixelSource and the row loop from applying it again.
        if (this.recolorMono) {
          this.recolorMono = false;
          this.hasMaskData = false;
        }
      }

      in.reset();

      return true;
    }
    catch (IOException e) {
      System.err.println("Error reading image bytes: " + e.getMessage());
    }
    return false;
  }

  /**
   * For a PNG decoded through ImageDecoder, copies its non-zero resolutions and, when no alpha
   * mask is needed, picks a passthrough mode so the original PNG bytes are sent with sourceKind 1.
   */
  private void applyImageDefaults()
  {
    if ((this.sourceKind == 0) && (this.decoder.imageDecoder != null) && ((this.decoder.imageDecoder instanceof PngReader)))
    {
      int resolution = ((PngReader)this.decoder.imageDecoder).getHorizontalResolution();
      if (resolution != 0) this.dpiX = resolution;
      resolution = ((PngReader)this.decoder.imageDecoder).getVerticalResolution();
      if (resolution != 0) this.dpiY = resolution;
      if (!this.needsAlphaMask) {
        if ((!this.hasMaskData) && (!this.recolorMono) && (containsFormat(9))) {
          this.processMode = 9;
          this.sourceKind = 1;
        } else if ((this.clipX) && (containsFormat(19))) {
          this.processMode = 19;
          this.sourceKind = 1;
        } else if ((this.clipY) && (containsFormat(29))) {
          this.processMode = 29;
          this.sourceKind = 1;
        }
      }
    }
  }

  /**
   * Settles processMode and compressMode in three passes. The first moves to a mask-capable mode
   * when an alpha mask is needed and drops the mask if the output has none. The second maps the
   * mode into the clipX or clipY family, or limits recolouring to modes 0..6. The third attaches a
   * compressor. It returns false while the format is still undetected.
   */
  private boolean selectDecodeMode()
  {
    if ((this.processMode == 100) || (this.processMode == 101)) {
      return false;
    }
    // Each fallback chain tries the richer mask mode first and clears needsAlphaMask only when the
    // output supports none of them.
    if (this.needsAlphaMask) {
      switch (this.processMode) {
      case 0:
        if (containsFormat(5))
          this.processMode = 5;
        else if (containsFormat(2))
          this.processMode = 2;
        else
          this.needsAlphaMask = false;
        break;
      case 1:
        if (containsFormat(6))
          this.processMode = 6;
        else if (containsFormat(3))
          this.processMode = 3;
        else if (containsFormat(5)) {
          this.processMode = 5;
          this.compressMode = 0;
        }
        else if (containsFormat(2)) {
          this.processMode = 2;
          this.compressMode = 0;
        } else {
          this.needsAlphaMask = false;
        }

        break;
      case 2:
      case 3:
      case 5:
      case 6:
      case 12:
      case 15:
      case 22:
      case 25:
        break;
      case 10:
        if (containsFormat(15))
          this.processMode = 15;
        else if (containsFormat(12))
          this.processMode = 12;
        else if (containsFormat(5)) {
          this.processMode = 5;
          this.hasMaskData = true;
        }
        else if (containsFormat(2)) {
          this.processMode = 2;
          this.hasMaskData = true;
        } else {
          this.needsAlphaMask = false;
        }

        break;
      case 20:
        if (containsFormat(25))
          this.processMode = 25;
        else if (containsFormat(22))
          this.processMode = 22;
        else if (containsFormat(5)) {
          this.processMode = 5;
          this.hasMaskData = true;
        }
        else if (containsFormat(2)) {
          this.processMode = 2;
          this.hasMaskData = true;
        } else {
          this.needsAlphaMask = false;
        }

        break;
      default:
        this.sourceKind = 0;
        if (containsFormat(5))
          this.processMode = 5;
        else if (containsFormat(2))
          this.processMode = 2;
        else {
          this.processMode = 0;
          this.needsAlphaMask = false;
        }
      }

    }

    // clipX moves each mode to its counterpart in the 10s family and clipY to the 20s family.
    // Passthrough modes 8, 9, 28 and 29 map to 18 or 19 (clipX) or to 28 or 29 (clipY), or fall
    // back to decoding with sourceKind 0.
    if (this.clipX) {
      switch (this.processMode) {
      case 0:
        if (containsFormat(10)) {
          this.processMode = 10;
          this.hasMaskData = false;
        }
        break;
      case 1:
        if (containsFormat(10)) {
          this.processMode = 10;
          this.hasMaskData = false;
          this.compressMode = 0;
        }
        break;
      case 2:
        if (containsFormat(12)) {
          this.processMode = 12;
          this.hasMaskData = false;
        }
        break;
      case 3:
        if (containsFormat(12)) {
          this.processMode = 12;
          this.hasMaskData = false;
          this.compressMode = 0;
        }
        break;
      case 5:
        if (containsFormat(15)) {
          this.processMode = 15;
          this.hasMaskData = false;
        }
        break;
      case 6:
        if (containsFormat(15)) {
          this.processMode = 15;
          this.hasMaskData = false;
          this.compressMode = 0;
        }
        break;
      case 10:
      case 12:
      case 15:
        this.hasMaskData = false;
        break;
      case 20:
        if (containsFormat(10)) {
          this.processMode = 10;
          this.hasMaskData = false;
        }
        else {
          this.processMode = 0;
        }
        break;
      case 22:
        if (containsFormat(12)) {
          this.processMode = 12;
          this.hasMaskData = false;
        }
        else {
          this.processMode = 2;
        }
        break;
      case 25:
        if (containsFormat(15)) {
          this.processMode = 15;
          this.hasMaskData = false;
        }
        else {
          this.processMode = 5;
        }
        break;
      case 8:
      case 28:
        if (containsFormat(18)) {
          this.processMode = 18;
          this.hasMaskData = false;
        }
        else {
          this.processMode = 0;
          this.sourceKind = 0;
        }
        break;
      case 9:
      case 29:
        if (containsFormat(19)) {
          this.processMode = 19;
          this.hasMaskData = false;
        }
        else {
          this.processMode = 0;
          this.sourceKind = 0;
        }
        break;
      case 18:
      case 19:
        this.hasMaskData = false;
        break;
      default:
        this.sourceKind = 0;
        this.processMode = 0;
      }
    }
    else if (this.clipY) {
      switch (this.processMode) {
      case 0:
        if (containsFormat(20)) {
          this.processMode = 20;
          this.hasMaskData = false;
        }
        break;
      case 1:
        if (containsFormat(20)) {
          this.processMode = 20;
          this.hasMaskData = false;
          this.compressMode = 0;
        }
        break;
      case 2:
        if (containsFormat(22)) {
          this.processMode = 22;
          this.hasMaskData = false;
        }
        break;
      case 3:
        if (containsFormat(22)) {
          this.processMode = 22;
          this.hasMaskData = false;
          this.compressMode = 0;
        }
        break;
      case 5:
        if (containsFormat(25)) {
          this.processMode = 25;
          this.hasMaskData = false;
        }
        break;
      case 6:
        if (containsFormat(25)) {
          this.processMode = 25;
          this.hasMaskData = false;
          this.compressMode = 0;
        }
        break;
      case 10:
        if (containsFormat(20)) {
          this.processMode = 20;
          this.hasMaskData = false;
        }
        else {
          this.processMode = 0;
        }
        break;
      case 12:
        if (containsFormat(22)) {
          this.processMode = 22;
          this.hasMaskData = false;
        }
        else {
          this.processMode = 2;
        }
        break;
      case 15:
        if (containsFormat(25)) {
          this.processMode = 25;
          this.hasMaskData = false;
        }
        else {
          this.processMode = 5;
        }
        break;
      case 8:
      case 18:
        if (containsFormat(28)) {
          this.processMode = 28;
          this.hasMaskData = false;
        }
        else {
          this.processMode = 0;
          this.sourceKind = 0;
        }
        break;
      case 9:
      case 19:
        if (containsFormat(29)) {
          this.processMode = 29;
          this.hasMaskData = false;
        }
        else {
          this.processMode = 0;
          this.sourceKind = 0;
        }
        break;
      case 20:
      case 22:
      case 25:
      case 28:
      case 29:
        this.hasMaskData = false;
        break;
      default:
        this.sourceKind = 0;
        this.processMode = 0;
      }
    }
    else if ((this.hasMaskData) || (this.recolorMono))
    {
      switch (this.processMode) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 5:
      case 6:
        break;
      default:
        this.sourceKind = 0;
        this.processMode = 0;
      }
    }

    // Compression is decided afresh here, so any compressMode set in the passes above is replaced.
    // In each family the compressed form is the next number: 0 to 1, 2 to 3 (or 4), 5 to 6 (or 7).
    this.compressMode = 0;
    switch (this.processMode) {
    case 0:
      if (containsFormat(1)) {
        // The EncoderStream is preferred unless the image is animated; otherwise a Deflater at
        // level 2 is used.
        if ((Settings.useEncoderStream) && (!this.animated)) {
          this.primaryEncoder = new EncoderStream(this.outputStream);
          if (this.primaryEncoder != null) {
            this.compressMode = 2;
            this.processMode = 1;
          }
        }
        if (this.primaryEncoder == null) {
          this.deflater = new Deflater(2);
          if (this.deflater != null) {
            this.compressMode = 1;
            this.processMode = 1;
          }
        }
      }
      break;
    case 1:
      if ((Settings.useEncoderStream) && (!this.animated)) {
        this.primaryEncoder = new EncoderStream(this.outputStream);
        if (this.primaryEncoder != null) this.compressMode = 2;
      }
      if (this.primaryEncoder == null) {
        this.deflater = new Deflater(2);
        if (this.deflater != null) this.compressMode = 1;
      }
      // A compressed mode for which no compressor was made falls back to its uncompressed form (1
      // to 0, 3 to 2, 6 to 5).
      if (this.compressMode != 0) break;
      this.processMode = 0; break;
    case 2:
      // Modes 4 and 7 need a second encoder because writeAlphaSplit sends the alpha bytes and the
      // colour bytes to separate streams.
      if ((!containsFormat(3)) && (!containsFormat(4))) break;
      if ((Settings.useEncoderStream) && (!this.animated)) {
        this.primaryEncoder = new EncoderStream(this.outputStream);
        if (this.primaryEncoder != null)
          if (containsFormat(4)) {
            this.secondaryEncoder = new EncoderStream(this.outputStream);
            if (this.secondaryEncoder != null) {
              this.compressMode = 2;
              this.processMode = 4;
            } else {
              this.primaryEncoder = null;
            }
          } else { this.compressMode = 2;
            this.processMode = 3;
          }
      }
      if (this.primaryEncoder == null) {
        this.deflater = new Deflater(2);
        if (this.deflater != null) {
          this.compressMode = 1;
          this.processMode = 3;
        }
      }
      break;
    case 3:
      if ((Settings.useEncoderStream) && (!this.animated)) {
        this.primaryEncoder = new EncoderStream(this.outputStream);
        if (this.primaryEncoder != null) this.compressMode = 2;
      }
      if (this.primaryEncoder == null) {
        this.deflater = new Deflater(2);
        if (this.deflater != null) this.compressMode = 1;
      }
      if (this.compressMode != 0) break;
      this.processMode = 2; break;
    case 5:
      if ((!containsFormat(6)) && (!containsFormat(7))) break;
      if ((Settings.useEncoderStream) && (!this.animated)) {
        this.primaryEncoder = new EncoderStream(this.outputStream);
        if (this.primaryEncoder != null)
          if (containsFormat(7)) {
            this.secondaryEncoder = new EncoderStream(this.outputStream);
            if (this.secondaryEncoder != null) {
              this.compressMode = 2;
              this.processMode = 7;
            } else {
              this.primaryEncoder = null;
            }
          } else { this.compressMode = 2;
            this.processMode = 6;
          }
      }
      if (this.primaryEncoder == null) {
        this.deflater = new Deflater(2);
        if (this.deflater != null) {
          this.compressMode = 1;
          this.processMode = 6;
        }
      }
      break;
    case 6:
      if ((Settings.useEncoderStream) && (!this.animated)) {
        this.primaryEncoder = new EncoderStream(this.outputStream);
        if (this.primaryEncoder != null) this.compressMode = 2;
      }
      if (this.primaryEncoder == null) {
        this.deflater = new Deflater(2);
        if (this.deflater != null) this.compressMode = 1;
      }
      if (this.compressMode != 0) break;
      this.processMode = 5; break;
    case 4:
    case 7:
    case 8:
    case 9:
    // Passthrough and split modes get no compressor here, so raw file bytes reach imageBytes
    // unchanged.
    default:
      this.compressMode = 0;
    }
    return true;
  }

  /**
   * Draws the picture at (x, y) for the given shape. It loads the bytes, derives masking and
   * recolouring flags from the shape, detects the format, picks the modes, and streams the rows
   * between imageStart and imageEnd. A decode failure draws a crossed box instead and returns
   * false; resources are released on every exit after the output check, and runtime exceptions are
   * rethrown after release.
   */
  public final boolean draw(double x, double y, DrawShape item, PostScriptOutput output)
  {
    ShadingFill shadingFill = item.fillState;
    long startTime = System.currentTimeMillis();

    if ((this.data == null) && (this.source != null)) {
      this.data = this.source.getBytes();
      if (this.data == null) return false;
      this.size = this.data.length;
    }
    this.deflater = null;
    byte[] compressed = new byte[0];
    this.primaryEncoder = null;
    this.secondaryEncoder = null;
    // A disabled output counts as success without reading any pixels.
    if (output.outputDisabled()) {
      releaseResources();
      return true;
    }
    if (this.data == null) {
      releaseResources();
      return false;
    }
    // A zero scale in either direction draws nothing but still reports success.
    if ((shadingFill.getScaleX() == 0) || (shadingFill.getScaleY() == 0)) {
      return true;
    }
    if ((this.masked) && ((item.fillState.startColor == 2) || (item.fillState.startColor == 1)))
    {
      this.scaleToFit = true;
    }
    this.blipAlpha = item.fillState.startOpacity;
    if ((this.masked) && ((item.fillState.startColor == 2) || (item.fillState.startColor == 1)) && (this.blipAlpha != 65536))
    {
      this.needsAlphaMask = true;
    }
    // A set border colour makes that colour transparent, so every row needs alpha and is keyed.
    if (item.border.hasColor()) {
      this.needsAlphaMask = true;
      this.maskOnly = true;
    }
    if (item.fill.getMode() == 1)
      switch (item.fill.getValue()) {
      case 8913094:
      case 15597702:
        this.needsAlphaMask = true;
        this.duotone = true;
        break;
      default:
        break;
      }
    // Border adjustments are applied to each finished row through recolorBuffer. Visible or
    // alpha-changing locked effects also force an alpha mask because applyColorRules may write
    // alpha.
    this.hasMaskData = item.border.hasAdjustments();
    if (this.hasMaskData) {
      if (item.border.isThresholdOnly())
        this.clipX = true;
      if (item.border.isGrayscaleOnly())
        this.clipY = true;
      if (item.border.effects != null) {
        this.hasPathList = true;
        for (int i = 0; i < item.border.effects.size(); i++) {
          LayoutStyle style = (LayoutStyle)item.border.effects.get(i);
          if ((style.getLocked()) && ((style.isVisible()) || (style.getIndent() != -1) || (style.getSpacing() != -1)))
          {
            this.needsAlphaMask = true;
          }
        }
      }
    }
    if ((this.masked) && (item.fillState.startColor == 1)) {
      this.recolorMono = true;
      item.fill.getValue();
    }
    // Every encoder created in selectDecodeMode writes through this adapter into the output's
    // image data.
    this.outputStream = new ImageOutput(output);

    ByteArrayInputStream byteStream = new ByteArrayInputStream(this.data);
    DataInputStream dataStream = new DataInputStream(byteStream);
    try {
      // Marked before any sniffing so readJpegHeader and checkDibHeader can rewind; the decoder
      // later reads the same stream from the start.
      dataStream.mark(this.markLimit);
      this.supportedFormats = output.getSupportedImageFormats();
      if (this.processMode == 101) {
        this.sourceKind = 2;
        this.processMode = 0;
      }
      // Detection runs in order, JPEG, then DIB, then generic decoding, and each step acts only
      // while processMode is still 100.
      if ((this.processMode == 100) && (!readJpegHeader(dataStream))) {
        releaseResources();
        return false;
      }
      if ((this.processMode == 100) && (!checkDibHeader(dataStream, shadingFill))) {
        releaseResources();
        return false;
      }
      if (this.processMode == 100) {
        try {
          if (!openDecoder(byteStream)) {
            drawFallbackBox(Units.roundDouble(x), Units.roundDouble(y), -1, output);
            Log.logPrintf(3, "Image Decoding failed. Drawing a single color bounding shape instead.\n");
            releaseResources();
            return false;
          }

          this.sourceKind = 0;
          // The decoder's own alpha decides between the mask modes below, unless
          // applyImageDefaults already chose a passthrough mode.
          this.hasAlpha = this.decoder.getAlphaProbe().hasAlpha();
          this.channelCount = 3;
          applyImageDefaults();
          if (this.processMode == 100)
            if (this.hasAlpha) {
              if (containsFormat(5))
                this.processMode = 5;
              else if (containsFormat(2))
                this.processMode = 2;
              else
                this.processMode = 0;
            }
            else
              this.processMode = 0;
        }
        catch (Exception e) {
          drawFallbackBox(Units.roundDouble(x), Units.roundDouble(y), shadingFill.endColor, output);
          System.err.println("Unsupported Image Format : Decoding Failed. ");
          releaseResources();
          return false;
        }
      }
      if (!selectDecodeMode()) {
        releaseResources();
        return false;
      }
      // Reached when mode selection fell back from a passthrough mode to decoding, so the decoder
      // has not been opened yet.
      if ((this.sourceKind == 0) && (this.decoder == null)) {
        try {
          if (!openDecoder(byteStream)) {
            drawFallbackBox(Units.roundDouble(x), Units.roundDouble(y), -1, output);

            Log.logPrintf(3, "Image Decoding failed. Drawing a single color bounding shape instead.\n");
            releaseResources();
            return false;
          }

          this.hasAlpha = this.decoder.getAlphaProbe().hasAlpha();
          this.channelCount = 3;
        }
        catch (Exception e) {
          drawFallbackBox(Units.roundDouble(x), Units.roundDouble(y), shadingFill.endColor, output);
          System.err.println("Unsupported Image Format : Decoding Failed. ");

          releaseResources();
          return false;
        }

      }

      if (this.sourceKind == 2) {
        this.rowSource = new PixelSource(this, item);
      }
      this.bitDepth = 8;
      byte[] row;
      // Rows carry four bytes per pixel whenever alpha or a mask is involved, otherwise three.
      if ((this.hasAlpha) || (this.needsAlphaMask))
        row = new byte[this.sourceWidth << 2];
      else {
        row = new byte[this.sourceWidth * 3];
      }

      if (this.compressMode == 1)
      {
        // Output buffer reused for every deflate call; each call returns at most this many bytes.
        compressed = new byte[38000];
        Log.logPrintf(3, "Compressing image with mode 2 and buffer size of 38000; image is " + this.sourceWidth + "x" + this.sourceHeight + "\n");
      }

      // An animated image is collected whole into the item's buffer instead of being streamed;
      // with compressMode 1 the compressed bytes are stored.
      if (this.animated)
      {
        if (this.sourceKind == 1)
          item.animatedImageBuf = new byte[this.data.length];
        else if ((this.hasAlpha) || (this.needsAlphaMask)) {
          item.animatedImageBuf = new byte[this.sourceHeight * this.sourceWidth * (this.channelCount + 1)];
        }
        else {
          item.animatedImageBuf = new byte[this.sourceHeight * this.sourceWidth * this.channelCount];
        }

        if (item.animatedImageBuf == null) {
          Log.logPrintf(1, "!!! no memory to allocate animatedImageBuf\n");
          item.animatedImageBuf = null;
          releaseResources();
          return false;
        }
        item.animatedImageLen = 0;
      }

      output.imageStart(Units.roundDouble(x), Units.roundDouble(y), this, item);
      this.rowIndex = 0;
      int rawTotal = 0;
      int compressedTotal = 0;
      int chunk = 0;
      int count = 1;
      boolean done = false;
      // Passthrough reads the original bytes from the start in row-sized chunks, which have
      // nothing to do with pixel rows.
      if (this.sourceKind == 1) {
        byteStream = new ByteArrayInputStream(this.data);
        dataStream = new DataInputStream(byteStream);
      }
      while ((count > 0) && (!done)) {
        switch (this.sourceKind) {
        case 1:
          count = dataStream.read(row);
          // A short read marks the last chunk; a file that is an exact multiple of the chunk size
          // ends on the next read returning -1.
          if (count != row.length) done = true; break;
        case 2:
          count = this.rowSource.readRow(row, item, output);
          break;
        default:
          count = readNextRow(row, item, output);
        }
        // Decoded and DIB sources stop after sourceHeight rows because they advance rowIndex;
        // passthrough never does and stops on the short read.
        if ((count <= 0) || (this.rowIndex == this.sourceHeight)) {
          done = true;
        }
        if (count > 0) {
          rawTotal += count;
          if (this.sourceKind != 1) {
            if (this.hasMaskData) {
              item.border.recolorBuffer(row, this.sourceWidth, (this.hasAlpha) || (this.needsAlphaMask));
            }

            switch (this.compressMode) {
            case 1:
              this.deflater.setInput(row);
              // The deflater may keep input buffered and return 0, so only a positive chunk is
              // forwarded.
              chunk = this.deflater.deflate(compressed);
              if (chunk > 0) compressedTotal += chunk; break;
            case 2:
              // Split modes carry alpha first in each 4-byte pixel, which writeAlphaSplit
              // separates into the two encoders.
              if ((this.processMode == 7) || (this.processMode == 4)) writeAlphaSplit(row, count); else
                this.primaryEncoder.write(row, 0, count);
              break;
            default:
              break;
            }
          }
        }
        if (this.animated) {
          if (this.compressMode == 0) {
            if (item.animatedImageBuf.length - item.animatedImageLen >= count) {
              for (int n = 0; n < count; n++) {
                item.animatedImageBuf[(item.animatedImageLen + n)] = row[n];
              }
              item.animatedImageLen += count;
            } else {
              Log.logPrintf(1, "!!! animatedImageBuf full\n");
            }
          } else if (this.compressMode == 1) {
            if ((chunk <= 0) || (item.animatedImageBuf.length - item.animatedImageLen < chunk)) {
              Log.logPrintf(1, "!!! animatedImageBuf full\n");
            } else {
              for (int n = 0; n < chunk; n++) {
                item.animatedImageBuf[(item.animatedImageLen + n)] = compressed[n];
              }
              item.animatedImageLen += chunk;
            }
          }
        }
        else if (this.compressMode == 0) {
          if (count > 0) output.imageBytes(row, count);
        } else if ((this.compressMode == 1) && (chunk > 0)) {
          output.imageBytes(compressed, chunk);
        }
      }

      switch (this.compressMode) {
      case 1:
        this.deflater.finish();
        int deflated;
        // After finish the deflater is drained until it returns nothing; continue jumps to the
        // loop test, so a 0 result ends the loop.
        do {
          deflated = this.deflater.deflate(compressed);
          if (deflated <= 0) continue; compressedTotal += deflated;
          if (this.animated) {
            if (item.animatedImageBuf.length - item.animatedImageLen >= deflated) {
              for (int n = 0; n < deflated; n++) {
                item.animatedImageBuf[(item.animatedImageLen + n)] = compressed[n];
              }
              item.animatedImageLen += deflated;
            } else {
              Log.logPrintf(1, "!!! animatedImageBuf full\n");
            }
          } else output.imageBytes(compressed, deflated);
        }
        while (deflated > 0);

        this.deflater.end();
        this.deflater = null;
        Log.logPrintf(3, "Deflater totals: %d raw -> %d compressed bytes.\n", rawTotal, compressedTotal);
        break;
      case 2:
        try {
          // The alpha encoder is closed before the colour encoder. ImageOutput.close does nothing,
          // so the image stays open until imageEnd.
          if ((this.processMode == 7) || (this.processMode == 4)) {
            this.secondaryEncoder.close();
          }
          this.primaryEncoder.close();
        } catch (Exception e) {
          System.err.println("ImageProperties problem closing stream: " + e.getMessage());
        }

        this.primaryEncoder = (null);
        this.secondaryEncoder = (null);
        break;
      default:
        break;
      }

      output.imageEnd();
      // A decoded image forgets its decoder and mode so the next draw detects the format again.
      // DIB and passthrough keep their chosen mode.
      if (this.sourceKind == 0) {
        this.decoder = null;
        this.processMode = 100;
      }
      ImageDecoder.decodeTimeMs += System.currentTimeMillis() - startTime;
    } catch (IOException e) {
      System.err.println("Error reading image bytes: " + e.getMessage());
      releaseResources();
      return false;
    } catch (RuntimeException e) {
      releaseResources();
      throw e;
    }
    releaseResources();
    return true;
  }

  /**
   * Drops the encoders and frees the deflater's native memory. Bytes loaded from source are
   * dropped so the next draw reloads them, but expanded pattern pixels stay in data.
   */
  private void releaseResources()
  {
    this.primaryEncoder = null;
    this.secondaryEncoder = null;
    if (this.deflater != null) {
      this.deflater.end();
      this.deflater = null;
    }
    if ((this.source != null) && (!this.patternExpanded)) {
      this.data = null;
      this.size = 0;
    }
  }

  /**
   * Splits alpha-first 4-byte pixels into an alpha stream and an RGB stream: 8 bytes give 2 alpha
   * bytes and 6 colour bytes. It returns false if an encoder write throws.
   */
  private boolean writeAlphaSplit(byte[] row, int length) {
    boolean written = false;
    byte[] colorBytes = new byte[length / 4 * 3];
    byte[] alphaBytes = new byte[length / 4];
    int colorPos = 0;
    int alphaPos = 0;
    for (int i = 0; i < length; i += 4) {
      alphaBytes[(alphaPos++)] = row[i];
      colorBytes[(colorPos++)] = row[(i + 1)];
      colorBytes[(colorPos++)] = row[(i + 2)];
      colorBytes[(colorPos++)] = row[(i + 3)];
    }
    try
    {
      this.secondaryEncoder.write(alphaBytes, 0, alphaPos);
      this.primaryEncoder.write(colorBytes, 0, colorPos);
      written = true;
    } catch (Exception e) {
      System.err.println("Image output stream error. ");
    }
    return written;
  }

  /**
   * Marks an undrawable picture with the target box and both diagonals. color is -1 when the
   * decoder rejected the data and the fill's end colour when decoding threw.
   */
  private void drawFallbackBox(int x, int y, int color, PostScriptOutput output)
  {
    PointD topLeft = new PointD(x, y);
    PointD topRight = new PointD(this.width + x, y);
    PointD bottomRight = new PointD(this.width + x, this.height + y);
    PointD bottomLeft = new PointD(x, this.height + y);
    output.drawSimpleBox(x, y, this.width, this.height, 1.0D, color, -1);
    output.setLineWidth(1.0D);
    output.drawLine(topLeft, bottomRight, true);
    output.drawLine(topRight, bottomLeft, true);
  }

  /**
   * Opens DecodedImage and takes its possibly upscaled size as the source size. It succeeds only
   * for a positive width and height and then allocates the int row buffer.
   */
  private boolean openDecoder(ByteArrayInputStream stream) {
    try {
      this.decoder = new DecodedImage(stream, this);
      if (this.decoder != null) {
        this.sourceWidth = this.decoder.getWidth();
        this.sourceHeight = this.decoder.getHeight();
        if ((this.sourceWidth > 0) && (this.sourceHeight > 0)) {
          this.pixelRow = new int[this.sourceWidth];
          return true;
        }
      }
    } catch (IOException e) {
      System.err.println("Error decoding image data !");
      return false;
    }
    return false;
  }

  @Override
  public final boolean isTransparent() { return this.transparent; }

  @Override
  public final boolean isInterpolated() {
    return this.interpolated;
  }

  /**
   * Produces the next output row from the decoder and returns its byte count, or 0 once every row
   * has been read, which ends draw's loop. Colour type 10 without alpha is copied as grey into
   * three equal bytes. Other rows are decoded to int pixels, recoloured by the rules, and written
   * as constant-alpha, plain RGB or per-pixel alpha rows.
   */
  private int readNextRow(byte[] out, DrawShape item, PostScriptOutput output)
  {
    int pos = 0;

    if (this.rowIndex < this.sourceHeight) {
      int colorType = this.decoder.getBitDepth();
      boolean alpha = this.decoder.getAlphaProbe().hasAlpha();
      if ((colorType == 10) && (!alpha) && (!this.needsAlphaMask)) {
        byte[] gray = new byte[this.sourceWidth];
        if (this.decoder.decoderImpl != null) {
          // Both decoders may fill the grey buffer; when both exist the ImageDecoder read runs
          // last.
          this.decoder.decoderImpl.createFilter().apply(0, this.rowIndex, this.sourceWidth, 1, gray);
        }

        if (this.decoder.imageDecoder != null) {
          this.decoder.imageDecoder.readPixelBytes(0, this.rowIndex, this.sourceWidth, 1, gray);
        }

        for (int m = 0; m < this.sourceWidth; m++) {
          byte b = gray[m];
          out[(pos++)] = b;
          out[(pos++)] = b;
          out[(pos++)] = b;
        }
      }
      else {
        this.decoder.decode(0, this.rowIndex, this.sourceWidth, 1, this.pixelRow, 0, 0);
        if (this.recolorMono)
        {
          // Monochrome recolouring maps white (within tolerance) to the fill's end colour and
          // black to its second end colour.
          ArrayList rules = new ArrayList();
          LayoutStyle style = new LayoutStyle();
          style.setColor(16777215);
          style.setShadowColor(item.fillState.endColor);
          style.setLocked(true);
          rules.add(style);
          style = new LayoutStyle();
          style.setColor(0);
          style.setShadowColor(item.fillState.endColor2);
          style.setLocked(true);
          rules.add(style);
          applyColorRules(this.pixelRow, rules);
        } else if ((this.hasPathList) &&
          (applyColorRules(this.pixelRow, item.border.effects))) {
          // Rules that wrote alpha force this row onto the per-pixel alpha path below.
          alpha = true;
        }
        // A mask requested only for the shape's opacity uses one constant alpha per row, and
        // hasAlpha is set so later code expects four bytes per pixel.
        if ((this.needsAlphaMask) && (!this.maskOnly) && (!this.hasPathList))
        {
          writeRgbRow(this.pixelRow, out, output);
          this.hasAlpha = true;
          pos = this.sourceWidth << 2;
        }
        else if ((!alpha) && (!this.maskOnly))
        {
          for (int m = 0; m < this.sourceWidth; m++) {
            int pixel = this.pixelRow[m];
            out[(pos++)] = (byte)(pixel >> 16);
            out[(pos++)] = (byte)(pixel >> 8);
            out[(pos++)] = (byte)pixel;
          }
        } else {
          // Keyed rows make pixels that match the border colour transparent; other alpha rows use
          // the decoded alpha byte.
          writeRgbaRow(this.pixelRow, 0, out, this.maskOnly, item, output);
          pos = this.sourceWidth << 2;
        }
      }
      this.rowIndex += 1;
    }
    return pos;
  }

  /**
   * The value is what isTransparent reports.
   */
  public final void setFlipH(boolean value) {
    this.transparent = value;
  }

  /**
   * The value is what isInterpolated reports.
   */
  public final void setFlipV(boolean value) {
    this.interpolated = value;
  }

  /**
   * Widens the box by the offsets the item reports for its transform: with x 100, width 50,
   * leading.x 5 and trailing.x 7, originX is 95 and layoutRight 62. The flag argument is not read.
   */
  final void prepare(int x, int y, DrawShape item, boolean flag) {
    PointD leading = new PointD(0, 0);
    PointD trailing = new PointD(0, 0);
    item.computeTransformOffsets(this.width, this.height, leading, trailing);

    int leftOffset = (int)leading.x;
    int topOffset = (int)leading.y;
    int bottomOffset = (int)trailing.y;
    int rightOffset = (int)trailing.x;
    this.originX = (x - leftOffset);
    this.layoutRight = (rightOffset + this.width + leftOffset);
    this.extent = (this.height + topOffset + bottomOffset);
    this.originY = (y - topOffset);
  }

  /**
   * The cast drops the fraction toward zero, so 3.9 becomes 3.
   */
  public final void setOverflow(double amount) {
    this.inset = (int)amount;
  }

  public final void shiftImageBy(double dy) {
    this.offsetY += dy;
  }

  /**
   * Only the first non-zero value is kept; later calls are ignored.
   */
  public final void setScale(double value) {
    if (this.blipScale == 0.0D) this.blipScale = value;
  }

  @Override
  public final int getWidth()
  {
    return this.width; }
  @Override
  public final int getHeight() { return this.height; }
  @Override
  public final int getBitsPerComponent() { return this.bitsPerComponent; }
  /**
   * Reports the mode selectDecodeMode settled on, so the output's imageStart can learn it.
   */
  @Override
  public final int getOrientation() {
    return this.processMode;
  }

  /**
   * This getter and the next three hand the output the layout values prepare computes: originX,
   * layoutRight, originY and extent.
   */
  @Override
  public final int getColorSpace()
  {
    return this.originX; }
  @Override
  public final int getComponents() { return this.layoutRight; }
  @Override
  public final int getFormatCode() { return this.originY; }
  @Override
  public final int getSamplesPerPixel() {
    return this.extent;
  }

  @Override
  public final boolean isMasked()
  {
    return this.masked; }
  /**
   * This getter and getRotation report the source pixel width and height.
   */
  @Override
  public final int getDpi() { return this.sourceWidth; }
  @Override
  public final int getRotation() {
    return this.sourceHeight;
  }
  @Override
  public final PointD getBounds() {
    return this.cornerLB;
  }

  @Override
  public final PointD getCornerA()
  {
    return this.cornerLT;
  }

  @Override
  public final PointD getCornerB()
  {
    return this.cornerRT;
  }

  @Override
  public final PointD getCornerC()
  {
    return this.cornerRB;
  }

  @Override
  public final PointD getCornerD() {
    return this.extentPoint; }

  /**
   * Reads the expanded DIB buffer one row per call, from the last stored row back to the first,
   * and reorders each pixel's bytes to red, green, blue. It can apply exact-colour overlays or
   * derive alpha from keying, duotone rules or the stored alpha byte.
   */
  final class PixelSource { private BlipShape owner;
    private ArrayList overlays;
    private int rowEnd;
    private int rowStride;
    private int rowStart;

    /**
     * The stride follows hasAlpha when the source is created, 3 or 4 bytes per pixel after
     * expansion. Reading starts at the last stored row.
     */
    PixelSource(BlipShape owner, DrawShape item) { this.owner = owner;
      if (this.owner.hasAlpha)
        this.rowStride = (this.owner.sourceWidth * (this.owner.channelCount + 1));
      else {
        this.rowStride = (this.owner.sourceWidth * this.owner.channelCount);
      }
      this.rowEnd = (this.owner.sourceHeight * this.rowStride);
      this.rowStart = (this.rowEnd - this.rowStride);
      this.overlays = new ArrayList();
      // Overlays are built only when monochrome recolouring is still on and the fill mode is 1;
      // the fill value picks which single exact-colour rule is added.
      if ((this.owner.recolorMono) && (item.fill.getMode() == 1))
        switch (item.fill.getValue()) {
        case 16515210:
          if (item.fillState.endColor != 0) {
            LayoutStyle style = new LayoutStyle();
            style.setColor(0);
            style.setShadowColor(item.fillState.endColor);
            style.setLocked(true);
            this.overlays.add(style);
          }
          break;
        case 16711778:
        {
          LayoutStyle style = new LayoutStyle();
          style.setColor(0);
          style.setShadowColor(16777215);
          style.setLocked(true);
          this.overlays.add(style);
          break;
        }
        case 66:
        {
          LayoutStyle style = new LayoutStyle();
          style.setColor(16777215);
          style.setShadowColor(0);
          style.setLocked(true);
          this.overlays.add(style);
          break;
        }
        default:
          break;
        }
    }

    final int readRow(byte[] out, DrawShape item, PostScriptOutput output)
    {
      int length;
      if ((!this.owner.hasAlpha) && (!this.owner.maskOnly) && (!this.owner.duotone))
      {
        if ((this.owner.recolorMono) && (!this.overlays.isEmpty()))
        {
          int src = this.rowStart;
          int pos = 0;
          while (src < this.rowEnd) {
            // Assembles the stored bytes into one int with the first byte lowest, so the overlays
            // compare whole 24-bit colours exactly, without the tolerance colorsMatch allows.
            int color = this.owner.data[src] & 0xFF | this.owner.data[(src + 1)] << 8 & 0xFF00 | this.owner.data[(src + 2)] << 16 & 0xFF0000;
            boolean matched = false;
            for (int n = 0; (n < this.overlays.size()) && (!matched); n++) {
              LayoutStyle style = (LayoutStyle)this.overlays.get(n);
              if (style.getLocked()) { boolean applies = false;
                if ((style.getColor() == -1) ||
                  ((style.getColor() & 0xFFFFFF) == color))
                  applies = true;
                if (applies) {
                  matched = true;

                  color = style.getShadowColor() != -1 ? style.getShadowColor() & 0xFFFFFF : color;
                } }
            }
            out[(pos++)] = (byte)(color >> 16);
            out[(pos++)] = (byte)(color >> 8);
            out[(pos++)] = (byte)color;

            src += 3;
          }
        } else {
          int pos = 0;
          for (int src = this.rowStart; src < this.rowEnd; src += 3) {
            // The first stored byte goes last, so each 3-byte pixel comes out in reverse order.
            out[(pos + 2)] = this.owner.data[src];
            out[(pos + 1)] = this.owner.data[(src + 1)];
            out[(pos + 0)] = this.owner.data[(src + 2)];

            pos += 3;
          }
        }
      } else {
        int tileRow = this.owner.rowIndex % 32;
        boolean dither = false;
        // Same dithering rule as writeRgbaRow; tiles are picked by rowIndex modulo 32 and the
        // inverted alpha level.
        if ((this.owner.processMode == 2) || (this.owner.processMode == 3) || (this.owner.processMode == 4) || (this.owner.processMode == 22) || (this.owner.processMode == 12))
        {
          dither = true;
        }
        int tile = 0;
        int lastAlpha = 0;
        int bit = 0;
        int pos = 0;
        int src = this.rowStart;
        for (int n = 0; n < this.owner.sourceWidth; n++) {
          int alpha;
          if (this.owner.maskOnly) {
            int color = this.owner.data[src] & 0xFF |
              this.owner.data[(src + 1)] << 8 & 0xFF00 |
              this.owner.data[(src + 2)] << 16 & 0xFF0000;

            if (BlipShape.colorsMatch(color, item.border.getColor()))
              alpha = 0;
            else
              alpha = 255;
          }
          else if (this.owner.duotone) {
            if (item.fill.getMode() == 1) {
              switch (item.fill.getValue()) {
              case 8913094:
              {
                // For this fill value a pixel is clear only when all three bytes are 255; for the
                // next it is clear only when all three are 0.
                int combined = this.owner.data[src] & this.owner.data[(src + 1)] & this.owner.data[(src + 2)] & 0xFF;
                if (combined == 255) alpha = 0;
                else alpha = 255;
                break;
              }
              case 15597702:
              {
                int combined = (this.owner.data[src] | this.owner.data[(src + 1)] | this.owner.data[(src + 2)]) & 0xFF;
                if (combined == 0) alpha = 0;
                else alpha = 255;
                break;
              }
              default:
                alpha = 255;
              }
            }
            else alpha = 255;
          }
          else {
            alpha = this.owner.data[(src + 3)] & 0xFF;
          }
          int value;
          switch (alpha) {
          case 255:
            value = 0;
            break;
          case 0:
            value = 255;
            break;
          default:
            value = 255 - alpha;
            if ((dither) && (!this.owner.animated))
            {
              if (alpha != lastAlpha) {
                lastAlpha = alpha;
                tile = output.getTransp().imagemasktileInt[(tileRow + (value << 5))];
              }
              else {
                alpha = lastAlpha;
              }
              if ((tile & 1 << 32 - (bit + 1)) != 0)
              {
                value = 255;
              }
              else value = 0;

            }

          }

          out[(pos++)] = (byte)value;
          out[(pos++)] = this.owner.data[(src + 2)];
          out[(pos++)] = this.owner.data[(src + 1)];
          out[(pos++)] = this.owner.data[(src + 0)];
          // Keyed and duotone sources step 3 bytes per pixel, others 4 bytes including the alpha
          // byte.
          if ((this.owner.maskOnly) || (this.owner.duotone))
            src += 3;
          else {
            src += 4;
          }
          bit++; if (bit >= 32) bit = 0;
        }
      }
      // Moves the window back one row for the next call and advances the shared row counter.
      this.rowEnd = this.rowStart;
      this.rowStart = (this.rowEnd - this.rowStride);
      this.owner.rowIndex += 1;
      // Keyed and duotone rows are output with an added alpha byte, so a 30-byte stride (10
      // pixels) reports 40 bytes.
      if ((this.owner.maskOnly) || (this.owner.duotone)) length = this.rowStride / 3 << 2;
      else {
        length = this.rowStride;
      }
      return length;
    } }

  /**
   * Wraps whichever decoder opens the data, with ImageDecoder tried first when enabled and
   * DecoderImpl otherwise. It can upscale alpha images that are smaller than the target box by
   * whole powers of two, repeating pixels horizontally and rows vertically.
   */
  final class DecodedImage { private BlipShape outer = BlipShape.this;

    private DecoderImpl decoderImpl = null;

    private ImageDecoder imageDecoder = null;

    private BlipShape converter = null;

    private AlphaProbe alphaProbe = null;

    private InputStream input = null;

    private int pixelWidth = 0;

    private int pixelHeight = 0;

    private int scaledWidth = 0;

    private int scaledHeight = 0;

    private int[] upscaledRow = null;

    private int targetScale = 1;

    private int scaleLimit = Settings.maxUpscaleShift;

    private int scale = 1;

    DecodedImage(ByteArrayInputStream stream, BlipShape owner)
      throws IOException
    {
      boolean opened = false;

      this.input = stream;
      this.converter = owner;
      if (Settings.useImageDecoder) {
        // When ImageDecoder accepts the data, DecoderImpl is never tried.
        this.imageDecoder = ImageDecoder.createDecoder(this.input);
        if (this.imageDecoder != null) opened = true;
      }
      if (this.imageDecoder == null) {
        try {
          this.decoderImpl = new DecoderImpl(stream);
        } catch (Exception e) {
          Log.logPrintf(1, "Died trying to open stream: %s\n", e.getMessage());
        }
        if (this.decoderImpl != null) opened = true;
      }
      if (!opened) {
        if (this.converter.blipType == null) {
          this.converter.blipType = "--unknown--";
        }
        Log.logPrintf(1, "Unsupported image BLIP type=%s\n", this.converter.blipType);

        // The IOException lets openDecoder and draw fall back to the crossed box.
        throw new IOException("Could not open image data stream");
      }

      // scaledWidth is still 0 here, so these are the decoder's native dimensions.
      this.pixelWidth = getWidth();
      this.pixelHeight = getHeight();

      // Upscaling is only considered for alpha images, a positive scale limit, no scale-to-fit,
      // and a box larger than the pixels; the factor itself comes from width only.
      if ((getAlphaProbe().hasAlpha()) && (this.scaleLimit > 0) && (!this.converter.scaleToFit) && ((this.converter.width > this.pixelWidth) || ((this.converter.height > this.pixelHeight) && (this.pixelWidth > 0)))) {
        // Ceiling division: box width 300 over 70 pixels gives 369 / 70 = 5.
        int factor = this.converter.width + this.pixelWidth - 1;
        factor /= this.pixelWidth;
        if (factor <= 0) factor = 1; else {
          // round up to the next power of two
          factor--;
          factor |= factor >> 1;
          factor |= factor >> 2;
          factor |= factor >> 4;
          factor |= factor >> 8;
          // Rounds up to a power of two: 5 becomes 4, smears to 7, then 8; an exact power such as
          // 8 stays 8.
          factor = (factor | factor >> 16) + 1;
        }
        this.targetScale = factor;
        // Images of 200 pixels or more in either direction are capped at a factor of 2, smaller
        // ones at 1 << scaleLimit; with a limit of 2 the factor 8 becomes 4.
        this.scale = Math.min(this.targetScale, 1 << (((this.pixelWidth >= 200) || (this.pixelHeight >= 200)) ? 1 : this.scaleLimit));
        Log.logPrintf(3, "Image " + this.pixelWidth + "x" + this.pixelHeight + " is smaller than target box's " + this.converter.width + "x" + this.converter.height + "; scaling up by " + this.scale + "\n");

        this.upscaledRow = new int[this.scale * this.pixelWidth];
        this.scaledWidth = (this.scale * this.pixelWidth);
        this.scaledHeight = (this.scale * this.pixelHeight);
      }
    }

    /**
     * Returns the upscaled width once set, otherwise the decoder's own width; when both decoders
     * exist, DecoderImpl wins.
     */
    final int getWidth()
    {
      int width;
      if (this.scaledWidth != 0) width = this.scaledWidth; else {
        width = 0;
        if (this.imageDecoder != null) width = this.imageDecoder.getWidth();
        if (this.decoderImpl != null) width = this.decoderImpl.getWidth();
      }
      return width;
    }

    final int getHeight()
    {
      int height;
      if (this.scaledHeight != 0) height = this.scaledHeight; else {
        height = 0;
        if (this.imageDecoder != null) height = this.imageDecoder.getHeight();
        if (this.decoderImpl != null) height = this.decoderImpl.getHeight();
      }
      return height;
    }

    /**
     * ImageDecoder reports a colour type and DecoderImpl a bit depth; readNextRow treats the value
     * 10 as its grey path.
     */
    final int getBitDepth()
    {
      int depth = 0;
      if (this.imageDecoder != null) depth = this.imageDecoder.getColorType();
      if (this.decoderImpl != null) depth = this.decoderImpl.getBitDepth();
      return depth;
    }

    /**
     * Returns row y of the possibly upscaled image. Only rows where y is a multiple of scale are
     * decoded, from source row y / scale, and the others reuse the cached copy. Rows must be
     * requested in order from 0 so the cache holds the right source row.
     */
    final int[] decode(int x, int y, int width, int height, int[] pixels, int offset, int stride)
    {
      int[] result;

      if (pixels == null) result = new int[width]; else {
        result = pixels;
      }
      if (y % this.scale != 0) {
        System.arraycopy(this.upscaledRow, 0, result, 0, this.upscaledRow.length);
      } else {
        if (this.imageDecoder != null) {
          this.imageDecoder.readPixels(0, y / this.scale, Math.min(this.pixelWidth, width), 1, result);
        }

        if (this.decoderImpl != null) {
          this.decoderImpl.decode(0, y / this.scale, Math.min(this.pixelWidth, width), 1, result, 0, 0);
        }

        // The copy runs right to left so source pixel j is read before its slot is overwritten:
        // every position written at step j is at least scale*j, beyond the unread entries.
        if (this.scale > 1)
          for (int j = this.pixelWidth - 1; j >= 0; j--)
            for (int k = 0; k < this.scale; k++)
              this.upscaledRow[(this.scale * j + k)] = (result[(this.scale * j + k)] = result[j]);
      }
      return result;
    }

    /**
     * Created on first use and cached, so every caller shares one probe.
     */
    final AlphaProbe getAlphaProbe() {
      AlphaProbe probe = this.alphaProbe;
      if (this.alphaProbe == null) {
        probe = this.outer.new AlphaProbe(this);
        this.alphaProbe = probe;
      }
      return probe;
    }
  }

  final class AlphaProbe
  {
    private BlipShape.DecodedImage image;

    AlphaProbe(BlipShape.DecodedImage image)
    {
      this.image = image;
    }
    /**
     * When DecoderImpl is present its flag decides; otherwise the ImageDecoder's alpha info does,
     * and with neither the answer is false.
     */
    final boolean hasAlpha() {
      boolean alpha = this.image.imageDecoder != null ? this.image.imageDecoder.getAlphaInfo().hasAlpha() : false;
      return this.image.decoderImpl != null ? this.image.decoderImpl.getFlag().isActive() : alpha;
    }
  }

  /**
   * Adapts OutputStream writes to the output's imageBytes so encoders can write image data
   * directly.
   */
  final class ImageOutput extends OutputStream
  {
    private byte[] single = new byte[1];
    private PostScriptOutput output = null;

    public ImageOutput(PostScriptOutput output) {
      this.output = output;
    }

    @Override
    public final void write(byte[] bytes, int offset, int length)
    {
      // Only the length is passed on; empty writes are dropped.
      if (length > 0) this.output.imageBytes(bytes, length);
    }

    @Override
    public final void write(int value) {
      this.single[0] = (byte)value;
      this.output.imageBytes(this.single, 1);
    }

    /**
     * Does nothing, so closing an encoder leaves the output's image open until draw calls
     * imageEnd.
     */
    @Override
    public final void close()
    {
    }
  }
}
