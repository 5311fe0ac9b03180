/*
 * Renders print output as Android Picture recordings, one per page, and streams each recorded
 * picture out. writePage opens a recording canvas sized to the page, wraps it in a
 * SerialisedBitmapRenderer and paints a full-page background; shapes are then drawn into that
 * renderer until endPage stops the recording, writes the picture through a BufferedPrinterStream
 * on fontSource and releases the renderer. Drawing and page steps first call checkCancelled, which
 * turns the inherited aborted flag into an exception whose type depends on errored. Instances made
 * by FACTORY have no paper-size registry, so createPaperSizes creates StandardPaperSizes on
 * demand.
 */
package unnamed;

import android.graphics.Picture;

import java.io.IOException;
import java.io.OutputStream;

public final class PicturePrinter extends RasterFontDriver {
   private PaperSizeRegistry paperSizeRegistry;
   private SerialisedBitmapRenderer recorder;
   private boolean errored;
   private Picture picture;
   private static final FontRegistryBase.RegistryProvider FACTORY = new FontRegistryBase.RegistryProvider() {
      @Override
      public PrintDriver create() {
         return new PicturePrinter((PaperSizeRegistry)null);
      }
   };

   public static final FontRegistryBase.RegistryProvider getFactory() {
      return FACTORY;
   }

   /**
    * The registry, which may be null, is stored both here and in the inherited paperSizes field.
    */
   public PicturePrinter(PaperSizeRegistry registry) {
      this.paperSizeRegistry = registry;
      this.paperSizes = registry;
   }

   @Override
   protected final void loadFontFiles(boolean flag) {
   }

   @Override
   protected final void drawText(TextShape shape) throws IOException {
      this.checkCancelled();
      // Only FontFace fonts can be drawn; any other font raises UnsupportedOperationException
      // before anything is drawn.
      if (!(shape.getTextRun().getFont() instanceof FontFace)) {
         throw new UnsupportedOperationException();
      } else {
         super.drawText(shape);
      }
   }

   @Override
   public final void writeShape(PathShape shape) throws IOException {
      this.checkCancelled();
      // Shapes arriving while no page is open, before writePage or after the renderer is released,
      // are dropped.
      if (this.recorder != null) {
         this.recorder.drawElement(shape);
      }

   }

   @Override
   public boolean isEnabled() {
      return false;
   }

   @Override
   public boolean isReady() {
      return true;
   }

   @Override
   public final int getPageLayout() {
      return PrintDriver.PageLayout.TWO_UP;
   }

   @Override
   public final boolean hasGraphics() {
      return false;
   }

   @Override
   public final boolean hasImages() {
      return false;
   }

   @Override
   public final int[] getSupportedMediaTypes() {
      return null;
   }

   @Override
   public final String getDataType() {
      return null;
   }

   @Override
   public final boolean startsOwnPages() {
      return false;
   }

   private final void checkCancelled() throws IOException {
      // Nothing is thrown while aborted is false; aborted with errored false gives
      // StreamException, aborted with errored true gives IOException.
      if (this.aborted && !this.errored) {
         throw new StreamException("Print preview cancelled by user");
      } else if (this.aborted && this.errored) {
         throw new IOException("Print preview aborted by an error");
      }
   }

   @Override
   public final void flushOutput() throws IOException {
      // Releases the current page's renderer and marks errored, so later checks report an error
      // rather than a user cancel.
      super.flushOutput();
      this.releaseRecorder();
      this.errored = true;
   }

   /**
    * Same release as flushOutput but clears errored, so later checks report a user cancel.
    */
   public final void cancelJob() throws IOException {
      super.flushOutput();
      this.releaseRecorder();
      this.errored = false;
   }

   public final void reset() {
      // Must be called before reusing the driver after an abort; otherwise every checked step
      // keeps throwing.
      this.aborted = false;
      this.errored = false;
   }

   @Override
   public final void execute(PrintJob2 job) throws IOException {
      this.checkCancelled();
      super.execute(job);
      // pageSpec is only updated once the base execution has returned without throwing.
      this.pageSpec = job.getInfo();
   }

   @Override
   public final void writePage(OutputPage page) throws IOException {
      this.checkCancelled();
      this.picture = new Picture();
      // Picture.beginRecording takes whole pixels, so page sizes are rounded, e.g. 595.3 by 841.9
      // becomes 595 by 842.
      this.recorder = new SerialisedBitmapRenderer(this.picture.beginRecording(Math.round(page.getWidth()), Math.round(page.getHeight())), this.dpiX, "serialised");
      this.page = page;
      // The background is sent through writeShape so it is recorded first, beneath all page
      // content, and passes the same cancellation check.
      PathElement background = new PathElement();
      background.close();
      background.setX(page.getWidth());
      background.setY(page.getHeight());
      background.setFlags(0);
      background.finish();
      background.setStyle(new SolidPaint(-1));
      this.writeShape(background);
   }

   @Override
   public final void endPage() throws IOException {
      try {
         this.checkCancelled();
      } finally {
         // finally ends the recording even when checkCancelled throws, so the Picture never stays
         // in recording mode.
         this.picture.endRecording();
      }

      OutputStream stream = new BufferedPrinterStream(this.fontSource);

      try {
         this.picture.writeToStream(stream);
         stream.flush();
      } finally {
         // Closing the stream and releasing the renderer run even when writing the picture fails.
         StreamUtils2.closeQuietly(stream);
         this.releaseRecorder();
      }

   }

   private void releaseRecorder() {
      // finish runs once and the field is cleared, so a later release call from flushOutput or
      // cancelJob does nothing.
      if (this.recorder != null) {
         this.recorder.finish();
         this.recorder = null;
      }

   }

   @Override
   public final void finishDocument() throws IOException {
      this.checkCancelled();
      this.loadFontFiles(false);
   }

   @Override
   protected final PaperSizeRegistry createPaperSizes() {
      if (this.paperSizeRegistry == null) {
         this.paperSizeRegistry = new StandardPaperSizes();
      }

      return this.paperSizeRegistry;
   }
}
