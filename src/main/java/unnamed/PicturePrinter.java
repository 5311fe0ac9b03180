package unnamed;

import android.graphics.Picture;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Records each page into an android.graphics.Picture and writes it serialised to the output at
 * endPage.
 */
public final class PicturePrinter extends AbstractPrintDriver {
   private SerialisedBitmapRenderer recorder;
   private boolean errored;
   private Picture picture;
   private static final FontRegistryBase.RegistryProvider FACTORY = new FontRegistryBase.RegistryProvider() {
      @Override
      public PrintDriver create() {
         // Created without a registry; ensureSettings supplies a default one on first use.
         return new PicturePrinter((PaperSizeRegistry)null);
      }
   };

   public static final FontRegistryBase.RegistryProvider getFactory() {
      return FACTORY;
   }

   public PicturePrinter(PaperSizeRegistry registry) {
      this.paperSizeRegistry = registry;
   }

   @Override
   protected final void commit(boolean flag) {
   }

   @Override
   protected final void validateElement(TextShape shape) throws IOException {
      this.checkCancelled();
      // Only FontFace fonts are supported; other text makes the whole element fail.
      if (!(shape.getTextRun().getFont() instanceof FontFace)) {
         throw new UnsupportedOperationException();
      } else {
         super.validateElement(shape);
      }
   }

   @Override
   public final void writeElement(PathShape shape) throws IOException {
      this.checkCancelled();
      if (this.recorder != null) {
         this.recorder.drawElement(shape);
      }

   }

   @Override
   public boolean isAsync() {
      return false;
   }

   @Override
   public boolean isRecording() {
      return true;
   }

   @Override
   public final int getStreamType() {
      return PrintDriver.PageLayout.TWO_UP;
   }

   @Override
   public final boolean isRewindable() {
      return false;
   }

   @Override
   public final boolean isCompressed() {
      return false;
   }

   @Override
   public final int[] getPalette() {
      return null;
   }

   @Override
   public final String getDataType() {
      return null;
   }

   @Override
   public final boolean isCompound() {
      return false;
   }

   /**
    * The errored flag separates a user cancel, thrown as StreamException, from an abort after an
    * error, thrown as IOException.
    */
   private final void checkCancelled() throws IOException {
      if (this.cancelled && !this.errored) {
         throw new StreamException("Print preview cancelled by user");
      } else if (this.cancelled && this.errored) {
         throw new IOException("Print preview aborted by an error");
      }
   }

   @Override
   public final void abort() throws IOException {
      // errored is set so later calls report an error rather than a user cancel.
      super.abort();
      this.releaseRecorder();
      this.errored = true;
   }

   public final void cancelJob() throws IOException {
      // Same release as abort, but flagged as a user cancel.
      super.abort();
      this.releaseRecorder();
      this.errored = false;
   }

   /**
    * Clears both flags so the driver can be used for another job.
    */
   public final void reset() {
      this.cancelled = false;
      this.errored = false;
   }

   @Override
   public final void applyConfig(PrintJob2 job) throws IOException {
      this.checkCancelled();
      super.applyConfig(job);
      this.jobInfo = job.getInfo();
   }

   @Override
   public final void startPage(OutputPage page) throws IOException {
      this.checkCancelled();
      this.picture = new Picture();
      // Picture size is the page size rounded, e.g. 595.3 by 841.9 gives 595 by 842.
      this.recorder = new SerialisedBitmapRenderer(this.picture.beginRecording(Math.round(page.getWidth()), Math.round(page.getHeight())), this.renderContext, "serialised");
      this.currentPage = page;
      // A page-sized background path is drawn first, so later shapes are painted over it.
      PathElement background = new PathElement();
      background.close();
      background.setX(page.getWidth());
      background.setY(page.getHeight());
      background.setFlags(0);
      background.finish();
      background.setPaint(new SolidPaint(-1));
      this.drawPath(background);
   }

   @Override
   public final void endPage() throws IOException {
      try {
         this.checkCancelled();
      } finally {
         this.picture.endRecording();
      }

      OutputStream stream = new BufferedPrinterStream(this.output);

      try {
         this.picture.writeToStream(stream);
         stream.flush();
      } finally {
         // The stream is closed and the recorder released whether or not writing fails.
         StreamUtils2.closeQuietly(stream);
         this.releaseRecorder();
      }

   }

   private void releaseRecorder() {
      if (this.recorder != null) {
         this.recorder.finish();
         this.recorder = null;
      }

   }

   @Override
   public final void endDocument() throws IOException {
      this.checkCancelled();
      this.commit(false);
   }

   @Override
   protected final PaperSizeRegistry ensureSettings() {
      if (this.paperSizeRegistry == null) {
         this.paperSizeRegistry = new DefaultPaperSizeRegistry();
      }

      return this.paperSizeRegistry;
   }
}
