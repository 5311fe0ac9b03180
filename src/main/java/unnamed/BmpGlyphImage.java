package unnamed;

import com.syveza.directoffice.emitter.PrintEngineGlue;
import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.params.FontMetrics;
import com.syvinex.zmps.conversion.params.MultiMasterFonts;
import com.syvinex.zmps.conversion.params.ParamSet;
import com.syvinex.zmps.conversion.params.TargetFontStyle;
import com.syvinex.zmps.conversion.postscript.TextStyle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

/**
 * A 1-bit-per-pixel Windows BMP image used for glyph rendering, together
 * with helpers that load native fonts for text styles.
 */
public final
class BmpGlyphImage
{
    /**
     * stride is the byte length of one pixel row, rounded up to a multiple of 4 as BMP requires.
     * bitsPerPixel is always 1.
     */
    private final int width, bitsPerPixel, stride;
    private final ByteBuffer buffer;


    /** Constructs a new top-down, 1-bit Windows BMP image of the specified
     *  size and writes its file and info headers into the buffer.
     *
     *  @param width  the width of the image (in pixels)
     *  @param height the height of the image (in pixels)
     */
    public BmpGlyphImage(int width, int height) {
      int           paletteEntries;
      BitmapInfoHeaderV1 bitMapInfoHeader;
      BitmapFileHeader   bitMapFileHeader;
      int           imageSize, bitMapDataOffset, bitMapTotalSize;

      this.width = width;
      bitsPerPixel = 1;

      //the number of entries in the color palette
      paletteEntries = (bitsPerPixel<=8) ? 1<<bitsPerPixel : 0;
      // With 1 bit per pixel the palette has 1<<1 = 2 entries of 4 bytes each, so the pixel data
      // starts 8 bytes after the info header.
      bitMapInfoHeader   = new BitmapInfoHeaderV1();
      //the file header takes 14 bytes
      bitMapDataOffset = bitMapInfoHeader.getHeaderSize() + 14 +
                           paletteEntries*4;

      //the rows must be padded to a multiple of 4 bytes
      stride    = ((width*bitsPerPixel + 31) / 8) & 0xffff_fffc;
      
      // The stride is computed just above. For example, width 10 gives (10+31)/8 = 5, masked down
      // to 4 bytes; width 33 gives 64/8 = 8 bytes.
      imageSize       = height * stride;
      bitMapTotalSize = bitMapDataOffset + imageSize;
      // ByteBuffer.allocate zero-fills the buffer. The palette and pixel bytes are not written
      // here, so they stay zero until callers fill them.
      buffer    = ByteBuffer.allocate(bitMapTotalSize);
      // Byte order must be set before the headers are written, because BMP header fields are
      // little-endian.
      buffer.order(ByteOrder.LITTLE_ENDIAN);

      bitMapFileHeader =
          new BitmapFileHeader(bitMapTotalSize,
                               BitmapFileHeader.FileType.BITMAP,
                               bitMapDataOffset);
      bitMapFileHeader.write(buffer);

      //write out the V1 info block indicating bits per pixel and image size
      bitMapInfoHeader.setWidth(width);
      // A negative height marks the rows as stored top-down, so row 0 is the first row after the
      // data offset.
      bitMapInfoHeader.setHeight(-height);
      bitMapInfoHeader.setBitCount(bitsPerPixel);
      bitMapInfoHeader.setImageSize(imageSize);
      bitMapInfoHeader.write(buffer);
      
    }


    /** Returns the byte buffer instance providing access to the BMP
     *  image.
     *
     *  @return the buffer providing BMP access
     */
    public final ByteBuffer getBuffer() {
      return buffer;
    }


    /** Returns the number of padding bytes per scanline.
     *
     *  @return the number of padding bytes per scanline
     */
    public final int getPaddingBytes() {
      // For example, width 10 needs (10+7)/8 = 2 data bytes in a stride of 4, giving 2 padding
      // bytes.
      return stride - ((width*bitsPerPixel + 7)/8);
    }


    /** Loads a native font for the specified style using the supplied
     *  font metrics, emulating bold when no bold weight is available.
     *
     *  @param ctx     the host print engine context
     *  @param params  the font parameters to be matched
     *  @param metrics the metrics of the font to load
     *  @param style   the style of text being emulated
     *  @return the loaded font, or null if loading failed
     */
    public final static unnamed.TextStyle createGlyph(final PrintEngineGlue ctx,
                                              TargetFontStyle params,
                                              FontMetrics   metrics,
                                              TextStyle     style)
    {
      int           weight;
      FontFaceInfo fontInfo;
      StyleSink2      colorSpec;
      RectF2           box=null;
      float                   eBold;
      unnamed.TextStyle             texStyle=null;
      RasterJob       plotSeq = ctx.job;
      int               model;

      // charPitch receives the weight code picked for the style; charWeight is the width class.
      short     charPitch,
                charWeight = metrics.widthClass;
      int       infoMask = metrics.infoMask;

      // lookup the most appropriate glyph style code
      charPitch = metrics.regularWeight;
      // Italic alone keeps regularWeight. Only bold, or bold plus italic, selects another weight.
      if (style.isBold()) {
        charPitch = metrics.boldWeight;
        if (style.isItalic())
           charPitch = metrics.boldItalicWeight;
      }

      // emulate bold if the face has no bold weight
      if (style.isBold() && charPitch==0) {
        // A weight of zero means the face has no such weight. The regular weight is used and the
        // style's emboldening factor is applied instead. For bold italic this happens whenever
        // boldItalicWeight is zero, even if boldWeight is not.
        weight = metrics.regularWeight;
        eBold  = (float)style.getEmboldeningFactor();
      }
      else {
        eBold  = 0.0f;
        weight = charPitch;
      }
      model = ctx.getDepth();

      // build the glyph loading descriptor with the calculated fields
      fontInfo = new FontFaceInfo
        (params,
         MultiMasterFonts.fileNames[metrics.getFileIndex()],
         toFontDescriptor(params.params),
         weight, charWeight, infoMask,
         style.getRequestedTargetFontName());

      // create a default glyph color specification entry
      colorSpec = RasterJob.createFontStyle();

      colorSpec.setStyleName(style.getRequestedTargetFontName());
      colorSpec.setFlagByte((byte)0x03);
      colorSpec.setMetrics(fontInfo);

      // capture the bounding box if present
      if (metrics.bbox != null) {
        // bbox holds x0, y0, x1, y1 and is turned into origin plus size. For example
        // {-100,-200,900,800} gives width 1000 and height 1000. Without a bbox, setLayout receives
        // null.
        box = new RectF2(metrics.bbox[0], metrics.bbox[1],
                       metrics.bbox[2] - metrics.bbox[0],
                       metrics.bbox[3] - metrics.bbox[1]);
      }
      colorSpec.setLayout(box);

      // map the font file's weight range back to a 0-1000 scale
      switch (metrics.getFileIndex()) {
        case 0:
          // File 0 spans 100..900, so 500 maps to (400*1000)/800 = 500 and 900 maps to 1000.
          // Integer division truncates. This is the inverse of the mapping in createSimpleGlyph.
          weight = ((weight - 100) * 1000)/800;
          break;

        case 1:
          // File 1 spans 50..1450, so 750 maps to (700*1000)/1400 = 500.
          weight = ((weight - 50) * 1000)/1400;
          break;

        // Any other file index passes the weight through unchanged.
        default:
          break;
      }
      colorSpec.setWeight(weight);

      // style code, emboldening factor and output depth
      colorSpec.setFlags(getFontStyleCode(style), eBold, model);

      applyFontSettings(colorSpec,params);

      // load the font; a loading failure is logged and yields null
      try {
        // A TransferException is logged rather than propagated, and the method returns null.
        texStyle = plotSeq.resolveFont(colorSpec);
      }
      catch (TransferException ex) {
        LogFacade.logException(ex);
        texStyle = null;
      }

      if (texStyle != null) {
        // The point size is only set on a font that loaded.
        texStyle.setFontSize(getFontSizePoints(style));
      }
      return texStyle;
    }

    
    /** Loads a native font chosen from the family and kind settings of
     *  the specified font parameters.
     * 
     *  @param ctx     the host print engine context
     *  @param params  the font parameters to be matched
     *  @param style   the style of text being emulated
     *  @return the loaded font, or null for family 5 or if loading failed
     */
    public final static unnamed.TextStyle createSimpleGlyph(final PrintEngineGlue ctx,
                                                    final TargetFontStyle params,
                                                          TextStyle  style)
    {
      int           fontNo, charPitch;        // -1: no font for this family
      short     charWeight;
      byte      charFace, charKind;
      FontFaceInfo fontInfo;
      StyleSink2      colorSpec;
      unnamed.TextStyle             texStyle=null;
      RasterJob       plotSeq;
      int               model;

      // Family 5 never gets a font, so this method returns null for it.
      charFace   = params.family.settings.family;
      charKind   = params.family.settings.kind;

      // select the font file from the family and kind
      if (charFace != 5) {
        // This kind list must match the one applyFontSettings maps to category 1 for family 2.
        // Kinds 2-10, 14 and 15 use file 0; all others use file 1.
        switch (charKind) {
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
          case 10:
          case 14:
          case 15:
            fontNo = 0;
            break;

          default:
            fontNo = 1;
            break;
        }
      }
      else fontNo = -1;

      if (fontNo != -1) {
        plotSeq = ctx.job;
        model = ctx.getDepth();
        // settings.size is treated here as a weight on a 0-1000 scale.
        charWeight = params.family.settings.size;

        // map the 0-1000 weight onto the font file's weight range
        switch (fontNo) {
          case 0:
            // For example, weight 500 gives 100 + 400 = 500 for file 0, and 50 + 700 = 750 for
            // file 1. This is the inverse of the remap in createGlyph.
            charPitch = 100 + (charWeight*800)/1000;
            break;

          default:
            charPitch = 50 + (charWeight*1400)/1000;
            break;
        }

        // build the glyph loading descriptor with the calculated fields
        fontInfo = new FontFaceInfo
          (params,
          MultiMasterFonts.fileNames[fontNo],
          toFontDescriptor(params.params),
          charPitch, 0,
          0, style.getRequestedTargetFontName());

        // create a default glyph color specification entry
        colorSpec = RasterJob.createFontStyle();

        colorSpec.setStyleName(style.getRequestedTargetFontName());
        colorSpec.setFlagByte((byte)0x03);
        colorSpec.setMetrics(fontInfo);
        colorSpec.setWeight(charWeight);

        // style code, emboldening factor and output depth
        colorSpec.setFlags(getFontStyleCode(style), 0.020f, model);
        applyFontSettings(colorSpec,params);

        // load the font; a loading failure is logged and yields null
        try {
          texStyle = plotSeq.resolveFont(colorSpec);
        }
        catch (TransferException ex) {
          LogFacade.logException(ex);
          texStyle = null;
        }

        if (texStyle != null) {
          texStyle.setFontSize(getFontSizePoints(style));
        }
      }
      return texStyle;
    }


    /** Returns the point size of the specified style.
     *
     *  @param style the text style to use
     *  @return the font size (in points)
     */
    public final static float getFontSizePoints(final TextStyle style) {
      // One point is 20 twips, so 240 twips gives 12 points. Small caps scales this by 0.795,
      // giving 9.54; the compound assignment narrows the double product back to float.
      float sizePoints=style.getFontSizeTwips() / 20.0f;
      if (style.isSmallcaps()) sizePoints *= 0.795;
      return sizePoints;
    }


    /** Returns a style code corresponding to the bold/italic state of
     *  the specified style.
     *
     *  @param style the text style to use
     *  @return the new style code
     */
    public final static short getFontStyleCode(final TextStyle style) {
      // Codes: 64 regular, 1 italic, 32 bold, 33 bold italic. buildFontList switches on the same
      // mask values, and createTextRun tests bit 0x20 as bold.
      int fontStyle;

      if (style.isBold()) {
        fontStyle = style.isItalic() ? 33 : 32;
      }
      else {
        fontStyle = style.isItalic() ? 1 : 64;
      }

      return    (short)fontStyle;
    }


    // sets the style byte and the category pair from the parameter settings
    private static void applyFontSettings
                          (StyleSink2 colorSpec, TargetFontStyle paramEntry)
    {
      // The initial 5 survives only for family 4; every other family overwrites it.
      byte    fontKind = 5;

      // The style byte is reset to 0 first, so only family 5 ends with 2.
      colorSpec.setStyleByte((byte)0);

      switch (paramEntry.family.settings.family) {
        case 2:
          switch (paramEntry.family.settings.kind) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 14:
            case 15:
              fontKind = 1;
              break;

            case 11:
            case 12:
            case 13:
              fontKind = 2;
              break;

            default:
              fontKind = 0;
              break;
          }
          break;
          
        case 3:
          fontKind = 4;
          break;

        case 4:
          break;

        case 5:
          colorSpec.setStyleByte((byte)2);
          break;

        default:
          fontKind = 0;
          break;
      }

       // The first byte is 0 when there is no altCode, 1 when altCode equals code, and 2
       // otherwise.
       colorSpec.setCategoryPair
          (paramEntry.family.settings.altCode != 0?
            (paramEntry.family.settings.altCode==paramEntry.family.settings.code?(byte)1:(byte)2):(byte)0,
          fontKind);
    }

    /** Loads a native font by name, taking its settings from the given
     *  parameters or, if there are none, from the style flags.
     *
     *  @param ctx     the host print engine context
     *  @param text    the requested font name
     *  @param rgbInk  the font size
     *  @param flags   the style code
     *  @param params  the font parameters, or null
     *  @return the loaded font
     */
    public final static unnamed.TextStyle createTextRun
                                  (final  PrintEngineGlue    ctx,
                                          String            text,
                                          float            rgbInk,
                                          short             flags,
                                          TargetFontStyle params)
                    throws TransferException
    {
      StyleSink2     colorSpec;

      // create a default glyph color specification entry
      colorSpec = RasterJob.createFontStyle();

      // Unlike the other loaders, this uses flag byte 0 and lets TransferException propagate to
      // the caller.
      colorSpec.setFlagByte((byte)0);
      colorSpec.setStyleName(text);

      if (params!=null) {
        applyFontSettings(colorSpec, params);
        colorSpec.setWeight(params.family.settings.size);
      }
      else {
        colorSpec.setCategoryPair((byte)0, (byte)0);
        // Without parameters, bit 0x20 of the style code selects weight 700, and anything else
        // selects 400.
        colorSpec.setWeight((flags & 0x20) > 0?700:400);
      }

      // rgbInk is passed as the font size, as documented above.
      colorSpec.setSize(rgbInk);

      // style code, emboldening factor and output depth
      colorSpec.setFlags(flags, 0.020f, ctx.getDepth());
      return ctx.job.resolveFont(colorSpec);
    }


    /** Returns the difference between a style's string width (according
     *  to the {@link com.syvinex.zmps.conversion.postscript.TextStyle
     *  TextStyle} instance), and that measured with the loaded font.
     *
     *  @param style the style being examined
     *  @param text  the text string supported
     *  @param image the loaded native font
     *  @return the difference (zero being ideal)
     */
    public final static int textWidthError
                              (final       TextStyle style,
                               final CodePointString text,
                               final        unnamed.TextStyle image)
    {
      float    styleWidth = 0,
                  imageWidth = 0;

      styleWidth = (float)style.textWidth(text.toUtf32String(), false);
      imageWidth = measureTextWidth(style, text, image);
      // The absolute difference is truncated toward zero, so 12.7 becomes 12.
      return (int)(Math.abs(imageWidth - styleWidth));
    }


    /** Measures the text width described by a loaded native font and style
     *  specification.
     *
     *  @param style the style being examined
     *  @param text  the text string supported
     *  @param image the loaded native font
     *  @return the width, in the style's twips scale
     *  @throws MetricsException if the font or the text is null
     */
    public final static float measureTextWidth
                                (final       TextStyle style,
                                 final CodePointString text,
                                 final        unnamed.TextStyle image)
    {
      float       scale;
      int   idx=0, count;
      float           mark=0;
      short         baseSize;

      // if the font or the text does not exist, bail
      if (image == null || text == null)
        throw new MetricsException();

      baseSize = style.getTargetFontStyle().getHeightValue();

      // enumerate the characters and advance measurements accordingly
      scale = (float)style.getFontSizeTwips() / baseSize;
      for (idx=0, count=text.length(); idx<count; idx++) {
        // Each advance is measured at baseSize and then rescaled to the style's size.
        mark += image.setGlyph(text.charAt(idx), baseSize) * scale;
      }
      return mark;
    }


    /** Requests a text run for the specified string, ink and transform
     *  and returns it in a vector.
     *
     *  @param ctx       the host print engine context
     *  @param string    the text to write
     *  @param plotPen   the ink to use
     *  @param transform the layout transform
     *  @return a vector holding the text run
     *  @throws MetricsException if no text run was produced
     */
    public final static Vector<TextShape> layoutRun
                              (final      PrintEngineGlue        ctx,
                               final       CodePointString     string,
                               final       Paint2 plotPen,
                               final AffineTransform  transform)
    {
      TextShape    glyphLayout;
      Vector<TextShape> pathPrims = new Vector<TextShape>();

      glyphLayout = ctx.newTextRun(string, plotPen, transform);
      // On success the vector always holds exactly one run.
      if (glyphLayout.getTextRun() == null)
        throw new MetricsException();

      pathPrims.add(glyphLayout);
      return pathPrims;
    }


    /** Returns an internal CMAP structure from the corresponding descriptor.
     *
     *  @param src the source descriptor
     *  @return the internal representation
     */
    private final static CmapReader.SegmentCmap
                             toFontDescriptor(final ParamSet src) {
      CmapReader.SegmentCmap descriptor = new CmapReader.SegmentCmap();

      // The arrays are assigned, not copied, so the descriptor shares them with src.
      descriptor.entrySelector = src.entrySelector;
      descriptor.endCodes = src.endCodes;
      descriptor.startCodes = src.startCodes;
      descriptor.idDeltas = src.idDeltas;
      descriptor.idRangeOffsets = src.idRangeOffsets;
      descriptor.language = src.language;
      descriptor.segCount = src.segCount;
      descriptor.searchRange = src.searchRange;

      return descriptor;
    }

}
