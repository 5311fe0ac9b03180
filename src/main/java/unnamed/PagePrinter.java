/*
 * Renders a Picture into a file of JPEG strips, laid out page by page and band by band. The
 * constructor picks or creates the output path, opens it and measures the pages through PageSetup;
 * run then records its thread and calls printPages if setup succeeded. printPages writes a
 * document header and calls writePage until all pages are done. Each writePage call emits one band
 * through writeBand, with currentPage, currentBand and offsetY carrying progress between calls.
 * The listener must be set before run, because its callbacks are called without a null check.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PagePrinter implements CancellableTask {
  /**
   * The band bitmap and canvas are reused while the band height stays the same, and bandMatrix
   * scales the picture and is shifted for each band.
   */
  private Canvas bandCanvas;
  private Matrix bandMatrix;
  private Bitmap bandBitmap;
  private final Picture picture;
  /**
   * currentPage and currentBand start at 1 and carry progress between writePage calls, while
   * bandAreaHeight and bandCount describe the page being written.
   */
  private int currentPage;
  private int currentBand;
  private int bandAreaHeight;
  private int bandCount;
  private int lastBandHeight;
  private FileOutputStream outputStream;
  private Thread workerThread;
  private String outputPath;
  /**
   * Set by cancel, and checked before printing starts and on each pass of the page loop.
   */
  private boolean cancelled;
  private PageSetup pageSetup;
  private final DocumentInfo printOptions;
  private TaskListener callback;
  private final String sourceName;
  /**
   * PageSetup computes these in scaled output pixels and initialize copies them. offsetY then grows
   * by each band's height, so each band draws the next strip of the picture.
   */
  private int offsetX;
  private int offsetY;
  
  public PagePrinter(final DocumentInfo printOptions, final String name, final Picture picture) {
    this.printOptions = printOptions;
    this.sourceName = name;
    this.picture = picture;
    this.initialize();
  }

  public PagePrinter(final String pathHint, final DocumentInfo printOptions, final String name, final Picture picture) {
    this.printOptions = printOptions;
    this.sourceName = name;
    this.picture = picture;
    this.outputPath = pathHint;
    this.initialize();
  }
  
  /**
   * Without a hint, a temp file is registered under the extension at MimeTypes index 30 minus its
   * first character, and a path is used only if registration succeeds and a source name exists.
   * With a hint, the file and its parents are created, and a failure is only logged. PageSetup is
   * built only once an output stream opens, so a null pageSetup tells run that setup failed.
   */
  private void initialize() {
     if (this.outputPath == null) {
      final int fileId = TempFileManager.registerFile(MimeTypes.getExtensionAt(30).substring(1));
      if (fileId != -1 && this.sourceName != null) {
        this.outputPath = TempFileManager.getFileName(fileId);
      }
    } else {
      try {
        FileUtil.createFileWithParents(this.outputPath);
      } catch (IOException e) {
        LogFacade.info(e.getMessage());
      }
    }
    
    if (this.outputPath != null) {
      // openOutputFile returns null unless the file already exists.
      this.outputStream = openOutputFile(this.outputPath);
      if (this.outputStream != null) {
        this.pageSetup = new PageSetup(this.picture, this.printOptions);
        this.offsetX = this.pageSetup.offsetX;
        this.offsetY = this.pageSetup.offsetY;
      }
    }
  }
  
  public final String getOutputPath() {
    return this.outputPath;
  }

  @Override
  public final void run() {
    // The thread is stored under the lock so that cancel can interrupt it.
    synchronized(this) {
      this.workerThread = Thread.currentThread();
    }
    
    if (this.outputPath != null && this.pageSetup != null) {
       printPages();
    } else {
      callback.onFailed();
    }
  }

  /**
   * A cancel before the start reports onCancelled and deletes the output without writing anything.
   * Otherwise an interrupt ends in onCancelled, any other failure ends in onFailed, and success
   * closes the stream and reports onDone. The output file is deleted in every outcome except
   * success, including a close that fails.
   */
  private void printPages() {
    if (cancelled) {
      callback.onCancelled();
      cleanupOutput();
      return;
    }
    
    boolean failed = false;
    try {
      this.bandMatrix = new Matrix();
      // No real band has height -1, so the first band always allocates a bitmap.
      this.lastBandHeight = -1;
      // The scale is applied first, so the band offsets added later with postTranslate are in
      // scaled output pixels.
      this.bandMatrix.postScale(this.pageSetup.scale, this.pageSetup.scale);
      writeDocumentHeader(outputStream, pageSetup.pageCount, pageSetup.targetWidth);
      if (LogFacade.isWarnEnabled()) {
        LogFacade.trace("Number of pages - " + this.pageSetup.pageCount);
      }
      
      this.currentPage = 1;
      this.currentBand = 1;
      // Each pass writes one band, and writePage moves to the next page after a page's last band.
      while (this.currentPage <= this.pageSetup.pageCount && !cancelled) {
        if (!writePage()) {
          throw new IOException("Writing the page failed");
        }
        Math.min(this.currentPage, this.pageSetup.pageCount);
      }
    } catch (InterruptedException e) {
      LogFacade.warn("Print generation cancelled");
      this.cancelled = true;
      Math.min(this.currentPage, this.pageSetup.pageCount);
      callback.onCancelled();
    } catch (Exception e) {
      LogFacade.info(e.getMessage());
      LogFacade.logException(e);
      Math.min(this.currentPage, this.pageSetup.pageCount);
      callback.onFailed();
      failed = true;
    } finally {
      // a failed run only removes its output, without notifying completion
      if (!failed && !cancelled) {
        try {
          this.outputStream.close();
          this.outputStream = null;
          callback.onDone();
        } catch (IOException e) {
          LogFacade.logException(e);
          callback.onFailed();
          cleanupOutput();
        }
      } else {
        cleanupOutput();
      }
    }
  }
  
  /**
   * On the first band of a page, it sizes the page and writes the page header. The last page gets
   * what the earlier pages leave: totalHeight 2500 with pageHeight 1000 over 3 pages gives 1000,
   * 1000 and 500. The band count rounds up, so 1000 over bandHeight 300 is 4 bands. An IOException
   * is logged and makes the result false, and an interrupt noticed after the band is raised as
   * InterruptedException.
   */
  private boolean writePage() throws InterruptedException {
    boolean result = false;
    try {
      if (this.currentBand == 1) {
        if (LogFacade.isWarnEnabled()) {
          LogFacade.trace("Writing out page - " + this.currentPage);
        }
        
        if (this.currentPage == this.pageSetup.pageCount) {
          this.bandAreaHeight = this.pageSetup.totalHeight - this.pageSetup.pageHeight * (this.pageSetup.pageCount - 1);
        } else {
          this.bandAreaHeight = this.pageSetup.pageHeight;
        }
        
        if (this.bandAreaHeight % this.pageSetup.bandHeight != 0) {
          this.bandCount = (int)((float)this.bandAreaHeight / (float)this.pageSetup.bandHeight + 1.0F);
        } else {
          this.bandCount = this.bandAreaHeight / this.pageSetup.bandHeight;
        }
        
        if (LogFacade.isWarnEnabled()) {
          LogFacade.trace("Number of bands - " + this.bandCount);
        }
        
        // The left and top insets both use the same margin value.
        writePageHeader(this.outputStream, this.pageSetup.margin, this.pageSetup.margin, this.bandAreaHeight, this.pageSetup.bandWidth, this.bandCount);
      }
  
      result = writeBand();
      if (Thread.currentThread().isInterrupted()) {
        throw new InterruptedException();
      }
    } catch (IOException e) {
      LogFacade.logException(e);
    } finally {
      // writeBand has already advanced currentBand, so once it passes bandCount this wraps to band
      // 1 of the next page.
      if (this.currentBand > this.bandCount) {
        this.currentBand = 1;
        ++this.currentPage;
      }
    }
    
    return result;
  }

  /**
   * The last band takes the rest of the page area, for example 1000 - 300 * 3 = 100. The band is
   * cleared, then drawn with the matrix shifted by the current offsets and shifted back. offsetY
   * then moves down by the band's height, so the next band, even on the next page, draws the next
   * strip of the picture. currentBand advances even when writing fails.
   */
  private boolean writeBand() {
    boolean result = false;
    int bandHeight;
    try {
      if (this.currentBand == this.bandCount) {
        bandHeight = this.bandAreaHeight - this.pageSetup.bandHeight * (this.bandCount - 1);
      } else {
        bandHeight = this.pageSetup.bandHeight;
      }
      
      if (LogFacade.isWarnEnabled()) {
        LogFacade.trace("Creating band - " + this.currentBand);
      }
      
      if (this.lastBandHeight != bandHeight) {
        // Allocated as ARGB_8888, bandWidth wide and as tall as the band; full-height bands reuse
        // it.
        this.bandBitmap = Bitmap.createBitmap(this.pageSetup.bandWidth, bandHeight, Bitmap.Config.ARGB_8888);
        this.bandCanvas = new Canvas(this.bandBitmap);
        this.lastBandHeight = bandHeight;
      }
      // The reused bitmap still holds the previous band's pixels, so it is cleared before drawing.
      this.bandBitmap.eraseColor(Color.TRANSPARENT);
      
      this.bandMatrix.postTranslate(-offsetX, -offsetY);
      this.bandCanvas.setMatrix(bandMatrix);
      if (LogFacade.isWarnEnabled()) {
        LogFacade.trace("Rendering band - " + this.currentBand);
      }
      
      this.pageSetup.picture.draw(this.bandCanvas);
      this.bandMatrix.postTranslate(offsetX, offsetY);
      offsetY += bandHeight;
      if (LogFacade.isWarnEnabled()) {
        LogFacade.trace("Writing out band - " + this.currentBand);
      }
      
      writeBitmap(this.outputStream, this.bandBitmap);
      if (LogFacade.isWarnEnabled()) {
        LogFacade.trace("Written out band - " + this.currentBand);
      }
      
      result = true;
    } catch (IOException e) {
      LogFacade.logException(e);
    } finally {
      this.currentBand++;
    }
    
    return result;
  }

  /**
   * Writes three big-endian ints: the constant 0xBDB1, the page count and the target width.
   */
  private final static void writeDocumentHeader(OutputStream stream, int pageCount, int targetWidth) throws IOException {
    writeInt(stream, 0xBDB1);
    writeInt(stream, pageCount);
    writeInt(stream, targetWidth);
  }

  private final static void writePageHeader(OutputStream stream, int margin, int margin2, int bandHeight, int bandWidth, int bandCount) throws IOException {
    writeInt(stream, margin);
    writeInt(stream, margin2);
    writeInt(stream, bandHeight);
    writeInt(stream, bandWidth);
    writeInt(stream, bandCount);
  }
  
  /**
   * The JPEG, at quality 100, is built in memory first, because its length must be written before
   * its bytes.
   */
  private final static void writeBitmap(OutputStream stream, Bitmap bitmap) throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
    bos.close();
    final byte[] bytes = bos.toByteArray();
    writeInt(stream, bytes.length);
    stream.write(bytes);
  }
  
  /**
   * Writes big-endian, so 600 becomes 00 02 02 58 with the top byte first, that is 00 00 02 58.
   */
  private final static void writeInt(OutputStream stream, int value) throws IOException {
    byte[] b = new byte[4];
    b[0] = (byte)(value >>> 24);
    b[1] = (byte)(value >>> 16);
    b[2] = (byte)(value >>> 8);
    b[3] = (byte)value;
    stream.write(b);
  }

  /**
   * Never creates the file: a missing file, or an open failure (which is logged), gives null.
   */
  private final static FileOutputStream openOutputFile(String path) {
    FileOutputStream fos = null;
    try {
      File file = new File(path);
      if (file.exists()) {
        fos = new FileOutputStream(file);
      }
    } catch (IOException e) {
      LogFacade.logException(e);
    }
    
    return fos;
  }
  
  /**
   * Syncs and closes any open stream, then deletes the output file; it runs on cancel and on
   * failure.
   */
  private void cleanupOutput() {
    if (this.outputStream != null) {
      try {
        outputStream.getFD().sync();
        outputStream.close();
        this.outputStream = null;
      } catch (IOException e) {
        LogFacade.logException(e);
      }
    }
    
    if (this.outputPath != null) {
      File file = new File(this.outputPath);
      if (file.exists()) {
        file.delete();
      }
    }
  }
  
  /**
   * The flag is set before the interrupt. A cancel that comes before run has stored a thread only
   * sets the flag, and printPages checks it first. Always returns true.
   */
  @Override
  public final boolean cancel() {
    this.cancelled = true;
    synchronized(this) {
      if (this.workerThread != null) {
        this.workerThread.interrupt();
      }
    }
    
    return this.cancelled;
  }
  
  @Override
  public final void setListener(TaskListener callback) {
    this.callback = callback;
  }
  
  /**
   * Works out pixel sizes from the paper size and a target width clamped to 50..600 (1200 becomes
   * 600), which multiplies the paper dimensions. At 300, margin is 100 * 300 / 254 + 0.5 truncated
   * to 118, bandHeight is 150, and a paper width of 8.5 gives pageWidth 2550 and bandWidth 2314.
   * The scale fits the outlined picture area to bandWidth, or the whole picture when the outline
   * is null, so an area 1000 wide gives 2.314.
   */
  public final static class PageSetup {
    public final int targetWidth;
    public final int margin;
    public final int bandHeight;
    private final int bandWidth;
    private final int pageHeight;
    private final Picture picture;
    private final FloatBounds imageArea;
    private final float scale;
    private final int totalHeight;
    private final int pageCount;
    private final int offsetX;
    private final int offsetY;
    
    public PageSetup(final Picture picture, final DocumentInfo options) {
      this.picture = picture;
      this.targetWidth = Math.max(Math.min(options.getPriority(), 600), 50);
      // Orientation 0 is portrait, and any other value swaps the paper's width and height.
      final boolean portrait = options.getOrientation() == 0;
      final short paperCode = options.getPaperSize();
      PaperSize paperSize = Paper.findPaper(paperCode);
      // A paper code that is not found falls back to the default paper.
      if (paperSize == null) {
        LogFacade.info("PreparePictureProcess. Paper is null. Paper ID is " + paperCode);
        paperSize = Paper.getDefaultPaper();
      }

      final double paperWidth = portrait ? paperSize.getWidthIn(0) : paperSize.getHeightIn(0);
      final double paperHeight = portrait ? paperSize.getHeightIn(0) : paperSize.getWidthIn(0);
      final int pageWidth = (int)((paperWidth * this.targetWidth) + 0.5D);
      final int pageHeight = (int)((paperHeight * this.targetWidth) + 0.5D);
      this.margin = (int)((100.0F * (float)this.targetWidth / 254.0F) + 0.5D);
      this.bandHeight = this.targetWidth / 2;
      this.bandWidth = pageWidth - this.margin * 2;
      this.pageHeight = pageHeight - this.margin * 2;
      this.imageArea = options.getOutline();
      // The outline values act as fractions of the picture size and are multiplied by it below; a
      // null outline means the full picture.
      float areaWidth = this.imageArea != null ? this.imageArea.getRight() - this.imageArea.getLeft() : 1.0F;
      float areaHeight = this.imageArea != null ? this.imageArea.getBottom() - this.imageArea.getTop() : 1.0F;
      areaWidth *= this.picture.getWidth();
      areaHeight *= this.picture.getHeight();
      this.scale = (float)this.bandWidth / areaWidth;
      // The offsets turn the outline's top-left corner into scaled pixels, matching the scaled
      // matrix used in writeBand.
      this.offsetX = this.imageArea != null ? (int) (this.imageArea.getLeft() * (float)this.picture.getWidth() * this.scale) : 0;
      this.offsetY = this.imageArea != null ? (int) (this.imageArea.getTop() * (float)this.picture.getHeight() * this.scale) : 0;
      this.totalHeight = (int) (this.scale * areaHeight);
      // Rounds up the same way as bandCount, so a totalHeight of 2500 over a pageHeight of 1000
      // gives 3 pages.
      if (this.totalHeight % this.pageHeight != 0) {
        this.pageCount = (int) ((float) this.totalHeight / (float) this.pageHeight + 1.0F);
      } else {
        this.pageCount = this.totalHeight / this.pageHeight;
      }
    }
  }
}
