/*
 * Prints a banded raster file. The file opens with a document header (magic number, page count,
 * resolution). Each page then has a header (margins, total height, band width, band count)
 * followed by that many length-prefixed encoded bands. printFile reads the document header and
 * opens one PrintJob2 session sized from the paper size and resolution. printPages then draws each
 * page's bands downward from marginY, or skips them when the OutlineNode does not expand that
 * page. All integers are 4-byte big-endian, parsed values live in fields shared by the helpers,
 * and bandBuffer is reused across bands.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RasterBandPrintThread extends PrintThread
{
  public RasterBandPrintThread()
  {
    super("RasterBandPrintThread");
  }

  @Override
  protected final void doPrint() throws Throwable
  {
    if (this.printer == null)
      throw new Exception("No printer");
    printFile(this.job.getFilePath(), this.printer, this.pageSettings);
  }

  @Override
  protected final void onFinished()
  {
  }

  private boolean printFile(final String filePath, final RasterJob pDriver, final DocumentInfo pageSettings) throws Throwable
  {
    InputStream rasterReader = null;
    // Cleared at the start and again in finally, so a buffer from an earlier file is never reused.
    this.bandBuffer = null;
    
    try
    {
      rasterReader = new BufferedInputStream(new FileInputStream(filePath));
      readHeader(rasterReader);
      
      final PrintJob2 job = pDriver.createSession();
      job.setInfo(pageSettings);
      job.start();
      try
      {
      final boolean bPortrait = pageSettings.getOrientation() == 0;
      final int nRotation = pageSettings.getRotation();
      
      final PaperSize pInfo = Paper.findPaper(pageSettings.getPaperSize());
      final double fSourceWidth = pInfo.getWidthIn(0);
      final double fSourceHeight = pInfo.getHeightIn(0);
      
      // Paper dimension times file resolution, rounded to nearest: 8.333 at 300 gives 2499.9 +
      // 0.5, truncated to 2500.
      final int nDisplayWidth = (int) (fSourceWidth * this.resolution + 0.5D);
      final int nDisplayHeight = (int) (fSourceHeight * this.resolution + 0.5D);
      printPages(job, pageSettings, rasterReader, nDisplayWidth, nDisplayHeight, bPortrait, nRotation);
      }
      finally
      {
        job.end();
      }
      
      return (true);
    }
    catch (final Exception ioe)
    {
      // Exceptions are logged and rethrown, Errors pass through unlogged, and either way the
      // finally block closes the reader.
      LogFacade.logException(ioe);
      throw ioe;
    }
    finally
    {
      if (rasterReader != null) {
        try {
          rasterReader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      
      this.bandBuffer = null;
    }
  }

  private final void printPages(final PrintJob2 aJob, final DocumentInfo aPageParameters, final InputStream aFile, final int anOutputWidth, final int anOutputHeight, final boolean aLandscapeOrientation, final int aRotation) throws IOException, PrintException, LookupException
  {
    // The page header is read even for skipped pages, because pages lie back to back in the stream
    // and skipBands must consume their bands to reach the next header.
    for (int nPage = 1; nPage <= this.totalPages; nPage++)
    {
      readPageHeader(aFile);
      
      final Object aOutlines = aPageParameters.getValue();
      final OutlineNode root = aOutlines != null ? (OutlineNode) aOutlines : null;
      
      if ((root == null) || (root.isExpanded(nPage)))
        printPage(aJob, aPageParameters, aFile, anOutputWidth, anOutputHeight, aLandscapeOrientation, aRotation);
      else
        skipBands(aFile);
    }
  }

  private final void printPage(final PrintJob2 job, final DocumentInfo pageSettings, final InputStream file, final int anOutputWidth, final int anOutputHeight, final boolean bPortrait, final int nRotation) throws IOException, PrintException, LookupException
  {
    final FloatSize pPageSize = new FloatSize(anOutputWidth, anOutputHeight);
    // The frame is the page less a margin on each side: 2550 wide with marginX 50 gives 2450.
    final FloatSize pFrame = new FloatSize(anOutputWidth - this.marginX * 2, anOutputHeight - this.marginY * 2);
    final FloatSize pMargins = new FloatSize(this.marginX, this.marginY);
    final FloatSize pDPI = new FloatSize(this.resolution, this.resolution);
    final OutputPage page = job.createBestPage(pageSettings.getPaperSize(), bPortrait, nRotation, pDPI, pPageSize, pFrame, pMargins, 0);
    page.start();
    readBands(file, page);
    page.end();
  }

  private final void readBands(final InputStream aFileData, final Canvas2 aDrawContext) throws IOException, PrintException, LookupException
  {
    // Bands stack downward from the top margin, and each one advances nY by its decoded height.
    int nY = this.marginY;
    for (int nBand = 0; nBand < this.bandCount; nBand++)
    {
      final int nLength = readBandData(aFileData);
      if (nLength == 0) {
        throw new IOException("Invalid band size");
      }
      decodeBand(nLength);
      if (this.currentBand == null)
        continue;
      nY += drawBand(this.printer, aDrawContext, nY);
    }
  }

  /**
   * Reads each band's bytes into bandBuffer without decoding them, which keeps the stream aligned
   * with the next page header.
   */
  private final void skipBands(final InputStream aFileData) throws IOException
  {
    for (int nBand = 0; nBand < this.bandCount; nBand++) {
      int nLength = 0;
      nLength = readBandData(aFileData);
      if (nLength == 0) {
        throw new IOException("Invalid band size");
      }
    }
  }

  private final int drawBand(final RasterJob pDriver, final Canvas2 page, final int nY) throws IOException, PrintException, LookupException
  {
    final IntSize pSize = this.currentBand.getSize();
    final RectF2 bounds = new RectF2(this.marginX, nY, pSize.width, pSize.height);
    final PathShape pShape = pDriver.createRectShape(bounds);
    final Paint2 pFill = RasterJob.createImageFill(this.currentBand, bounds);
    // If either object is null the band is not drawn, but its height is still returned so later
    // bands keep their positions.
    if ((pFill != null) && (pShape != null)) {
      pShape.setStyle(pFill);
      page.writeShape(pShape);
    }
    return pSize.height;
  }

  private final boolean readHeader(final InputStream aFileData) throws IOException
  {
    int nData = 0;
    nData = readInt(aFileData);
    // The file must open with the fixed magic number; the page count and resolution may be 0 but
    // not negative.
    if (nData != 48561) {
      throw new IOException("Invalid raster format (document header)");
    }
    this.totalPages = readInt(aFileData);
    if (this.totalPages < 0) {
      throw new IOException("Invalid raster format (total pages)");
    }
    this.resolution = readInt(aFileData);
    if (this.resolution < 0) {
      throw new IOException("Invalid raster format (resoltuion)");
    }
    return true;
  }

  /**
   * Each page header replaces the margins and band layout of the previous page.
   */
  private final boolean readPageHeader(final InputStream aFileData) throws IOException
  {
    this.marginX = readInt(aFileData);
    if (this.marginX < 0) {
      throw new IOException("Invalid raster format (margin x)");
    }
    this.marginY = readInt(aFileData);
    if (this.marginY < 0) {
      throw new IOException("Invalid raster format (margin y)");
    }
    // The page's declared total band height; decodeBand subtracts each band's height and fails
    // once the bands exceed it.
    this.remainingHeight = readInt(aFileData);
    if (this.remainingHeight < 0) {
      throw new IOException("Invalid raster format (total Height)");
    }
    this.bandWidth = readInt(aFileData);
    if (this.bandWidth < 0) {
      throw new IOException("Invalid raster format (band Width)");
    }
    this.bandCount = readInt(aFileData);
    if (this.bandCount < 0) {
      throw new IOException("Invalid raster format (total bands)");
    }
    return true;
  }

  private int readBandData(final InputStream aFileData) throws IOException
  {
    final int nLength = readInt(aFileData);
    if (nLength < 0)
      throw new IOException("Invalid raster format (band data length)");
    // The buffer is reallocated only for a band longer than any before it. Shorter bands reuse it,
    // so bytes past nLength may be left from an earlier band, which is why decodeBand is given the
    // length.
    if ((this.bandBuffer == null) || (nLength > this.bandBuffer.length))
      this.bandBuffer = readBytes(aFileData, nLength);
    else if (aFileData.read(this.bandBuffer, 0, nLength) != nLength)
      throw new IOException("Invalid raster format (band data length)");
    return nLength;
  }

  /**
   * Reads in chunks of up to 8192 bytes until exactly nLength bytes have arrived, failing if the
   * stream ends first; a length of 0 gives an empty array.
   */
  private static byte[] readBytes(final InputStream aFileData, final int nLength) throws IOException
  {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final byte[] chunk = new byte[8192];
    int nRemaining = nLength;
    while (nRemaining > 0)
    {
      final int nRead = aFileData.read(chunk, 0, Math.min(chunk.length, nRemaining));
      if (nRead < 0)
        throw new IOException("Invalid raster format (band data length)");
      out.write(chunk, 0, nRead);
      nRemaining -= nRead;
    }
    return out.toByteArray();
  }

  private final boolean decodeBand(final int anEncodedDataSize) throws IOException
  {
    final ByteArrayStreamReader byteStream = new ByteArrayStreamReader(this.bandBuffer, anEncodedDataSize);
    this.currentBand = ImageDecoder.createReader(byteStream);
    // Only format codes 1 and 2 are accepted; anything else, or no decoder at all, is rejected.
    if ((this.currentBand == null) || ((this.currentBand.getFormatCode() != 2) && (this.currentBand.getFormatCode() != 1)))
    {
      throw new IOException("Invalid raster format (unrecognized band bitmap type)");
    }
    final IntSize pSize = this.currentBand.getSize();
    // Every band's width must equal the page's band width exactly; heights may vary from band to
    // band.
    if ((pSize.width != this.bandWidth)) {
      throw new IOException("Invalid raster format (band width missmatch)");
    }
    this.remainingHeight -= pSize.height;
    if (this.remainingHeight < 0) {
      throw new IOException("Invalid raster format (bitmap height)");
    }
    return true;
  }

  private static final int readInt(final InputStream aFileData) throws IOException
  {
    // Big-endian: the bytes 00 00 01 2C give 300.
    return ((aFileData.read() & 0xFF) << 24) | ((aFileData.read() & 0xFF) << 16) | ((aFileData.read() & 0xFF) << 8) | (aFileData.read() & 0xFF);
  }

  private int totalPages;
  private int resolution;
  private int marginX;
  private int marginY;
  private int remainingHeight;
  private int bandWidth;
  private int bandCount;
  private ImageDecoder currentBand;
  private byte[] bandBuffer;
}
