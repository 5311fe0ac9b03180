/*
 * Writes print output as a sequence of per-page files for a remote print-preview proxy and reports
 * document and page progress to it. Naming a document through writeObject or writeNamedObject
 * resets the page counter and may start the remote document; startPage opens a
 * PreviewPage_<n>.skia file in outputDir and announces the page, the byte-writing methods append
 * to that file, and endPage closes it, records the finished Page and hands it to the proxy. The
 * pages list survives reset, so on a later run pages with an index below its size are not written
 * again. A remote or file failure sets closed, which stops new pages from being opened.
 */
package unnamed;

import android.net.Uri;
import android.os.RemoteException;

import com.syveza.printPreview.IPrintPreviewProxy;
import com.syveza.printPreview.Page;
import com.syveza.printPreview.Size;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class PrintPreviewWriter implements PageWriter {
   /**
    * Finished pages in order; nothing clears it, so its size is the number of pages already
    * delivered.
    */
   private final ArrayList<Page> pages = new ArrayList();
   private final String outputDir;
   /**
    * Path from the proxy when it asks for deletion after the job, otherwise null, in which case
    * close deletes nothing.
    */
   private final String filename;
   /**
    * File of the page being written; null between pages, and bytes written while it is null are
    * discarded.
    */
   private PageFile writer;
   private final IPrintPreviewProxy proxy;
   /**
    * Zero-based index of the current page, compared with pages.size() to skip pages already
    * delivered.
    */
   private int pageIndex;
   private String documentName;
   /**
    * complete is set by finishDocument, aborted by flushOutput and closed by failures or close;
    * reset clears all three.
    */
   private boolean complete;
   private boolean aborted;
   private Date startTime;
   private boolean closed;

   public PrintPreviewWriter(IPrintPreviewProxy proxy, String outputDir) throws RemoteException {
      this.filename = proxy.deleteAfterJob() ? proxy.getPath() : null;
      this.proxy = proxy;
      this.outputDir = outputDir;
   }

   @Override
   public void writeByte(byte value) throws IOException {
      // Bytes arriving while no page file is open are dropped.
      if (this.writer != null) {
         this.writer.writeByte(value);
      }

   }

   @Override
   public void writeBytes(byte[] data, int length) throws IOException {
      if (this.writer != null) {
         this.writer.writeBytes(data, length);
      }

   }

   @Override
   public void write(byte[] data) throws IOException {
      if (this.writer != null) {
         this.writer.write(data);
      }

   }

   @Override
   public void setPageRange(int startPage, int endPage) {
   }

   @Override
   public void close() throws IOException {
      this.closed = true;
      // The proxy's file is deleted only when the proxy reports it was not interrupted.
      if (!this.proxy.isInterrupted() && this.filename != null) {
         (new File(this.filename)).delete();
      }

      if (this.writer != null) {
         // Closing here does not finish the page, so a page still open at close is never added to
         // pages or reported.
         this.writer.closeStream();
      }

   }

   @Override
   public boolean isOpen() {
      return false;
   }

   private synchronized void beginDocument(String name) {
      this.documentName = name;
      this.startTime = new Date();
      // startDoc is called only while no pages have been delivered, so a rerun that already
      // produced pages does not start the remote document again.
      this.pageIndex = 0;

      try {
         if (this.pages.size() == 0) {
            this.proxy.startDoc(this.documentName, -1);
         }
      } catch (RemoteException e) {
         // Setting closed stops startPage from opening further pages after a remote failure.
         this.closed = true;
         LogFacade.logException(e);
      }

   }

   @Override
   public final synchronized void writeObject(String name, OutputPayload payload) {
      this.beginDocument(name);
   }

   @Override
   public final synchronized void writeNamedObject(String name, String type, OutputPayload payload) {
      this.beginDocument(name);
   }

   @Override
   public final synchronized void finishDocument() {
      // complete is set before endDoc, so isRunning turns false even if the remote call fails.
      this.complete = true;

      try {
         this.proxy.endDoc();
      } catch (RemoteException e) {
         this.closed = true;
         LogFacade.logException(e);
      }

      // Timing is traced only when error logging is enabled; a 2500 ms gap between start and
      // completion prints a duration of 2.5.
      if (LogFacade.isErrorEnabled()) {
         Date completed = new Date();
         LogFacade.trace("Print Preview Job Complete");
         // Style value 1 is DateFormat.LONG for both date and time.
         DateFormat format = DateFormat.getDateTimeInstance(1, 1);
         LogFacade.trace("\tDate started:   " + format.format(this.startTime));
         LogFacade.trace("\tDate completed: " + format.format(completed));
         LogFacade.trace("\tDuration (s):   " + Float.toString((float)(completed.getTime() - this.startTime.getTime()) / 1000.0F));
      }

   }

   @Override
   public final synchronized void flushOutput() {
      // The aborted guard makes this run once until reset, and proxy.error is skipped when the
      // proxy already reports an abort.
      if (!this.aborted) {
         if (!this.proxy.isAborted()) {
            try {
               this.proxy.error();
            } catch (RemoteException e) {
               LogFacade.logException(e);
            }
         }

         this.aborted = true;
      }

   }

   @Override
   public final synchronized void startPage(PageSpec spec) {
      if (!this.closed) {
         try {
            // A page left open is closed without being finished, so its data is not added to
            // pages.
            if (this.writer != null) {
               this.writer.closeStream();
               this.writer = null;
            }

            // Example: after reset with three pages stored, indices 0 to 2 create no file and
            // leave writer null, so their bytes are discarded; index 3 gets a new file.
            if (this.pageIndex >= this.pages.size()) {
               Page page = new Page(this.documentName, new Size(spec.getScaledPageSize()), this.pageIndex);
               File pageFile = this.createPageFile();
               // createPageFile returns null when the directory or file cannot be created;
               // throwing routes that into the same closed handling as a remote failure.
               if (pageFile == null) {
                  throw new FileNotFoundException();
               }
               this.writer = new PageFile(pageFile, page);
               // If this remote call fails, writer stays set and bytes still reach the file, but
               // endPage will neither record nor report the page because closed is now true.
               this.proxy.startPage(page);
            }
         } catch (RemoteException e) {
            this.closed = true;
            LogFacade.logException(e);
         } catch (FileNotFoundException e) {
            this.closed = true;
            LogFacade.logException(e);
         }

      }
   }

   @Override
   public final synchronized void endPage() {
      if (this.writer != null) {
         this.writer.closeStream();
         // When closed, the file is still closed but the page is not recorded or sent to the
         // proxy.
         if (!this.closed) {
            Page page = this.writer.finishPage();
            if (page != null) {
               this.pages.add(page);

               try {
                  this.proxy.endPage(page);
               } catch (RemoteException e) {
                  LogFacade.logException(e);
               }
            }
         }
         this.writer = null;
      }

      // Incremented even when no file was open, so the index keeps matching the number of
      // startPage and endPage pairs, including skipped or failed pages.
      ++this.pageIndex;
   }

   private final synchronized File createPageFile() {
      File directory = new File(this.outputDir);
      // The second exists check, not the mkdirs result, decides whether a page file is made.
      if (!directory.exists()) {
         directory.mkdirs();
      }

      File pageFile = null;
      if (directory.exists()) {
         // Page 2 gives PreviewPage_2.skia; an existing file of that name is reused and truncated
         // when FileOutputStream opens it.
         pageFile = new File(directory, String.format("PreviewPage_%d.skia", this.pageIndex));

         try {
            pageFile.createNewFile();
         } catch (IOException e) {
            LogFacade.logException(e);
            pageFile = null;
         }
      }

      return pageFile;
   }

   public final boolean isRunning() {
      return !this.complete && !this.aborted;
   }

   public final boolean isComplete() {
      return this.complete;
   }

   public final synchronized void reset() {
      // pages and pageIndex are kept, so the next run skips pages already delivered.
      this.complete = false;
      this.closed = false;
      this.aborted = false;
   }

   public final synchronized void attachPages() {
      // 1 = complete, 2 = aborted, 0 = still running
      int status;
      if (this.complete) {
         status = 1;
      } else if (this.aborted) {
         status = 2;
      } else {
         status = 0;
      }

      Page current = null;
      // A partial page is attached only while the job is still running; its source points at the
      // file still being written.
      if (this.writer != null && status == 0) {
         current = this.writer.finishPage();
      }

      try {
         this.proxy.attach(this.pages, current, status);
      } catch (RemoteException e) {
         LogFacade.logException(e);
      }

   }

   @Override
   public final void setGraphicsState(int state, boolean flag) throws IOException {
      TempFiles.copyTempFile(this, state, flag);
   }

   /**
    * One page's output: the open stream, the file URI and the Page that describes it.
    */
   static final class PageFile {
      private final Uri uri;
      private final OutputStream stream;
      private final Page page;

      PageFile(File file, Page page) throws FileNotFoundException {
         this.uri = Uri.fromFile(file);
         this.stream = new FileOutputStream(file);
         this.page = page;
      }

      public final void writeByte(byte value) throws IOException {
         // Masking maps a signed byte to 0 to 255, e.g. -1 becomes 255, before it is written.
         this.stream.write(value & 255);
      }

      public final void write(byte[] data) throws IOException {
         this.stream.write(data);
      }

      public final void writeBytes(byte[] data, int length) throws IOException {
         this.stream.write(data, 0, length);
      }

      private final void closeStream() {
         if (this.stream != null) {
            try {
               this.stream.close();
            } catch (IOException e) {
               LogFacade.logException(e);
            }
         }

      }

      public final Page finishPage() {
         // Can run more than once for the same page, as from attachPages and later endPage; each
         // call sets the source again and returns the same Page object.
         this.page.setSource(this.uri, MimeTypes.getTypeStringAt(31));
         return this.page;
      }
   }
}
