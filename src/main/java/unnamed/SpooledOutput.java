package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Each page is written to its own temp file, and that file is queued to a background writer that
 * copies it to the output stream. A writer failure surfaces as an IOException on the next page
 * call.
 */
public abstract class SpooledOutput extends PageSink
{
  private boolean shortTimeout;
  private int bufferId = -1;
  private OutputStream bufferStream;
  private OutputStream output;
  private FileOutputQueue writeQueue;

  SpooledOutput()
  {
  }

  @Override
  public final void startPage() throws IOException
  {
    checkWriteQueue(this.writeQueue);
  }

  @Override
  public final void endPage() throws IOException
  {
    checkWriteQueue(this.writeQueue);
    // Hands the finished page to the writer and starts a new buffer for the next page.
    flushBuffer();
    openBuffer();
  }

  @Override
  public final void setPageRange(int begin, int end) throws IOException
  {
    checkWriteQueue(this.writeQueue);
  }

  @Override
  public void writeRaster(String sourceType, String dataSize, OutputPayload data) throws IOException
  {
    checkWriteQueue(this.writeQueue);
  }

  @Override
  public final void onEnding() throws IOException
  {
    checkWriteQueue(this.writeQueue);
  }

  @Override
  public final void onUpdate()
  {
    // Switches to the short wait; finishPrinting then waits up to 5 s instead of 240 s.
    this.shortTimeout = true;
    if (this.writeQueue != null)
    {
      try {
        this.writeQueue.awaitFlush(5000L);
      }
      catch (IOException ioe) {
        LogFacade.debug("Exception occured during flush. Ignoring.");
      }
      // The queue is cancelled even if the 5 s flush failed.
      this.writeQueue.cancel();
    }
  }

  @Override
  public final void writeBytes(byte[] buffer, int offset, int byteCount)
    throws IOException
  {
    if (this.bufferStream == null) {
      // The buffer is opened lazily on the first write.
      openBuffer();
    }
    this.bufferStream.write(buffer, offset, byteCount);
  }

  @Override
  public final void finishPrinting()
    throws IOException
  {
    flushBuffer();

    if (this.writeQueue != null)
      this.writeQueue.awaitFlush(this.shortTimeout ? 5000L : 240000L);
  }

  @Override
  public final void flushOutput()
  {
    this.shortTimeout = false;
  }

  @Override
  public void close()
  {
    this.shortTimeout = false;
    // The queue is closed before the output stream it writes into.
    if (this.writeQueue != null) {
      this.writeQueue.close();
      this.writeQueue = null;
    }

    StreamUtils2.close(this.output);
    this.output = null;

    // The bytes of a page that the job left unfinished (a failed job, closed without its end) end
    // with it, so that the next job on this session does not begin with them.
    StreamUtils2.close(this.bufferStream);
    this.bufferStream = null;
    if (this.bufferId != -1) {
      TempFileManager.delete(this.bufferId);
      this.bufferId = -1;
    }
  }

  private final void openBuffer()
    throws IOException
  {
    this.bufferId = TempFileManager.registerFile("spd");
    if (this.bufferId == -1)
      throw new IOException("Failed to create file buffer");
    this.bufferStream = TempFileManager.openOutputStream(this.bufferId);
    if (this.bufferStream == null)
      throw new IOException("Failed to open output stream");
  }

  /**
   * Does nothing when no bytes were written since the last flush. The output and the queue are
   * created on the first page only.
   */
  private final void flushBuffer()
    throws IOException
  {
    if (this.bufferStream != null) {
      this.bufferStream.flush();
      this.bufferStream.close();
      this.bufferStream = null;
      if (this.bufferId == -1) {
        throw new IOException("Corrupted output stream");
      }
      if (this.writeQueue == null) {
        openOutput();
        this.writeQueue = FileOutputQueue.create(this.output);
      }
      if (this.writeQueue == null) {
        throw new IOException("Failed to create file output queue");
      }
      // Checking here means a failed writer is given no more pages.
      checkWriteQueue(this.writeQueue);
      this.writeQueue.enqueue(this.bufferId);
      // The id now belongs to the queue, and -1 marks that no buffer is held.
      this.bufferId = -1;
    }
  }

  private final void openOutput()
    throws IOException
  {
    if (this.output == null) {
      this.output = getOutputStream();
      if (this.output == null)
        throw new IOException("Failed to open output stream");
    }
  }

  private static final void checkWriteQueue(FileOutputQueue writeQueue)
    throws IOException
  {
    if (writeQueue != null) {
      Throwable wqxBase = writeQueue.getError();
      if (wqxBase != null) {
        // Wraps the writer thread's failure as the cause, so it can be raised on the caller's
        // thread.
        IOException wqx = new IOException("Error on write thread");
        wqx.initCause(wqxBase);
        throw wqx;
      }
    }
  }

  public abstract OutputStream getOutputStream() throws IOException;
}
