/*
 * Spools image bytes to a temp file and sets up the print engine's clip and transform for drawing
 * the image. The constructor builds an IntPair from the image's dpi and rotation values only when
 * the image is masked and the fill rule's line join is 1 or 2. writeData opens the temp file on
 * its first call, may write a header, then appends bytes. finishImage closes the stream and
 * returns a reader over the file, and discardTemp releases the file. render does not touch the
 * spooled data and reads only imageInfo and the fill rule.
 */
package unnamed;

import com.syveza.directoffice.emitter.PrintEngineGlue;
import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.postscript.FillRule;
import com.syvinex.zmps.conversion.postscript.FillRuleSource;
import com.syvinex.zmps.conversion.postscript.ImageFormat;
import com.syvinex.zmps.conversion.slide.IntPair;

import java.io.IOException;
import java.io.OutputStream;

public final class ImageRenderer2 {
  private final ImageFormat imageInfo;
  private final FillRuleSource filterSpec;
  private OutputStream outputStream;
  private int tempId = -1;
  private final IntPair decoder;
  /**
   * Holds the same four orientation codes that writeData accepts; writeData throws for any other
   * code.
   */
  public static final int[] supportedFormats = { 0, 5, 8, 9 };

  public ImageRenderer2(ImageFormat imageInfo, FillRuleSource filterSpec) {
    IntPair fillSpec = null;

    this.imageInfo = imageInfo;
    this.filterSpec = filterSpec;

    // A null filterSpec, a null fill rule, a null imageInfo or an unmasked image all leave decoder
    // null, so hasDecoder returns false.
    FillRule fillRuleObj = filterSpec == null ? null : filterSpec.getFillRule();
    if (fillRuleObj != null && this.imageInfo != null && this.imageInfo.isMasked()) {
      switch (fillRuleObj.getLineJoin()) {
        case 1:
        case 2:
          // Only line joins 1 and 2 produce a pair; any other value leaves fillSpec null.
          fillSpec = new IntPair(this.imageInfo.getDpi(), this.imageInfo.getRotation());
      }
    }

    this.decoder = fillSpec;
  }

  public final IntPair getDecoder() {
    return this.decoder;
  }

  public final boolean hasDecoder() {
    return this.decoder != null;
  }

  public final void discardTemp() {
    // tempId is -1 whenever no temp file is held, so repeated calls do nothing.
    if (this.tempId != -1) {
      if (this.outputStream != null) {
        // While a stream is still open, the file is kept by marking it persistent and only the
        // stream reference is dropped. After finishImage has closed the stream, the file is
        // deleted instead.
        TempFileManager.setPersistent(this.tempId, true);
        this.outputStream = null;
      } else {
        TempFileManager.delete(this.tempId);
      }
      this.tempId = -1;
    }
  }

  public final void writeData(byte[] buffer, int length) throws IOException {
    if (this.outputStream == null) {
      // Only the first write after construction, finishImage or discardTemp gets here, so the file
      // is created lazily and any header is written once per file.
      this.tempId = TempFileManager.createTempFile();
      if (this.tempId != -1) {
        this.outputStream = TempFileManager.openOutputStream(this.tempId);
        // If no stream can be opened, the new file is deleted and tempId reset before the
        // IOException, so no file is left behind.
        if (this.outputStream == null) {
          TempFileManager.delete(this.tempId);
          this.tempId = -1;
        }
      }
      if (this.outputStream == null) {
        throw new IOException("Unable to open temp file for image data");
      }

      // Orientations 0 and 5 get a header from writeImage ahead of the caller's bytes, and 8 and 9
      // begin directly with the raw data. Any other value throws after the file is already open.
      int orientation = this.imageInfo.getOrientation();
      switch (orientation) {
        case 0:
        case 5:
          writeImage(this.outputStream, orientation, this.imageInfo.getDpi(), this.imageInfo.getRotation());
          break;
        case 8:
        case 9:
          break;
        default:
          throw new MetricsException("Unsupported image format: " + orientation);
      }
    }

    OutputStream stream = this.outputStream;
    this.outputStream = stream;
    stream.write(buffer, 0, length);
  }

  /**
   * Returns null when nothing has been written since the last finish or discard. tempId stays set,
   * so a later discardTemp deletes the file rather than keeping it.
   */
  public final BinaryReader finishImage() throws IOException {
    BinaryReader reader = null;
    if (this.outputStream != null) {
      // Flushing and closing before taking the URL makes every written byte visible to the reader.
      this.outputStream.flush();
      this.outputStream.close();
      this.outputStream = null;

      String url = TempFileManager.getFileUrl(this.tempId);
      reader = new FileStreamReader(url);
    }
    return reader;
  }

  public final void render(PrintEngineGlue engine, int pageWidth, int pageHeight) {
    // Masked images only get an aspect-ratio adjustment, and only when the constructor built no
    // decoder.
    if (isCompressed()) {
      if (!hasDecoder()) {
        // Each ratio divides an imageInfo value by a source dimension. For example, dpi 300 over
        // width 100 gives 3 and rotation 200 over height 100 gives 2. With miter limit 8, xDpi
        // exceeds yDpi by more than 0.01, so the engine is scaled by (1.5, 1.0).
        double xDpi = (double)this.imageInfo.getDpi() / getSourceWidth();
        double yDpi = (double)this.imageInfo.getRotation() / getSourceHeight();

        FillRule fillRuleObj = getActiveFilter();
        int corner = fillRuleObj == null ? 0 : fillRuleObj.getMiterLimit();
        switch (corner) {
          case 8:
            // The 0.01 margin leaves nearly equal ratios unscaled, so tiny rounding differences
            // cause no distortion.
            if (yDpi - xDpi > 0.01D)
              engine.scale(1.0D, yDpi / xDpi);
            else if (xDpi - yDpi > 0.01D)
              engine.scale(xDpi / yDpi, 1.0D);
        }
      }
    } else {
      // A nonzero getBitsPerComponent value, which is also what getRotation returns, selects the
      // path-based branch. Zero takes the matrix branch below.
      boolean isBinary = (this.imageInfo.getBitsPerComponent() != 0);
      if (isBinary) {
        // Clips to the quadrilateral through the bounds origin and corners A, B and C. It then
        // moves the origin to corner D and rotates, negating the angle when flipped vertically.
        engine.newPath();
        engine.moveTo(Units.roundDouble(this.imageInfo.getBounds().x), Units.roundDouble(this.imageInfo.getBounds().y), false);
        engine.lineTo(Units.roundDouble(this.imageInfo.getCornerA().x), Units.roundDouble(this.imageInfo.getCornerA().y));
        engine.lineTo(Units.roundDouble(this.imageInfo.getCornerB().x), Units.roundDouble(this.imageInfo.getCornerB().y));
        engine.lineTo(Units.roundDouble(this.imageInfo.getCornerC().x), Units.roundDouble(this.imageInfo.getCornerC().y));
        engine.closePath();

        engine.clip();
        engine.translate(Units.roundDouble(this.imageInfo.getCornerD().x), Units.roundDouble(this.imageInfo.getCornerD().y));
        engine.rotate(isFlippedY() ? -getRotation() : getRotation());

        if (hasAlphaMask() && !isCompressed()) {
          engine.fillColorRect(getFilterValue(), getFilterOffset(), getSourceWidth(), getSourceHeight());
        }

        // Scales to the destination size, negating an axis for each flip. The following
        // translate(0, -1) then moves one unit along y in the scaled space.
        engine.scale(isFlippedX() ? -getDestWidth() : getDestWidth(), isFlippedY() ? -getDestHeight() : getDestHeight());
        engine.translate(0.0D, -1.0D);
      } else {
        // Builds a matrix rotated and flipped about the centre of the source rectangle and copies
        // it into the matrix obtained from the engine. The centre uses integer halves, so a 101 by
        // 50 source gives (50, 25).
        AffineTransform currentMatrix = engine.getCurrentMatrix();
        AffineTransform filterMatrix = PrintEngineGlue.buildTextMatrix(currentMatrix, getRotation(), isFlippedX(), isFlippedY(),
            getSourceWidth() / 2, getSourceHeight() / 2);

        currentMatrix.copyFrom(filterMatrix);
        currentMatrix.translate(getClipX(), getClipY(), true);

        // The clip origin is the page size minus the clip offsets, and the clip is sized to the
        // source dimensions.
        engine.rectClip(pageWidth - getClipX(), pageHeight - getClipY(), getSourceWidth(), getSourceHeight());

        if (hasAlphaMask() && !isCompressed()) {
          engine.fillColorRect(getFilterValue(), getFilterOffset(), getSourceWidth(), getSourceHeight());
        }

        currentMatrix.scale(getDestWidth(), getDestHeight(), false);
      }
    }
  }

  private static final void writeImage(OutputStream targetStream, int format, int dpi, int rotation) {
    // writeData only passes 0 or 5, so 0 maps to flag 0 and 5 to flag 1.
    int formatFlag = (format == 0) ? 0 : 1;
    try {
      RawDecoder.writeRaw(targetStream, formatFlag, dpi, rotation);
    } catch (Exception ex) {
      LogFacade.logException(ex);
      throw PrintEngineGlue.wrapException(ex);
    }
  }

  private boolean hasAlphaMask() {
    FillRule fillRuleObj = getActiveFilter();
    return fillRuleObj != null && fillRuleObj.isClosed();
  }

  private boolean isCompressed() {
    return this.imageInfo.isMasked();
  }

  private int getFilterValue() {
    FillRule fillRuleObj = getActiveFilter();
    // With no fill rule, the value falls back to 65536 and the offset below falls back to 0.
    return (fillRuleObj == null) ? 65536 : fillRuleObj.getFillRule();
  }

  private int getFilterOffset() {
    FillRule fillRuleObj = getActiveFilter();
    return (fillRuleObj == null) ? 0 : fillRuleObj.getLineCap();
  }

  private final int getRotation() {
    return this.imageInfo.getBitsPerComponent();
  }

  private final int getSourceWidth() {
    return this.imageInfo.getWidth();
  }

  private final int getSourceHeight() {
    return this.imageInfo.getHeight();
  }

  private final int getDestWidth() {
    return this.imageInfo.getComponents();
  }

  private final int getDestHeight() {
    return this.imageInfo.getSamplesPerPixel();
  }

  private final int getClipX() {
    return this.imageInfo.getColorSpace();
  }

  private final int getClipY() {
    return this.imageInfo.getFormatCode();
  }

  private final boolean isFlippedX() {
    return this.imageInfo.isTransparent();
  }

  private final boolean isFlippedY() {
    return this.imageInfo.isInterpolated();
  }

  private FillRule getActiveFilter() {
    return (this.filterSpec == null) ? null : this.filterSpec.getFillRule();
  }
}
