package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * ResourceInputStream wraps a TempFile resource and implements an InputStream that is based on the underlying binary
 * data of the TempFile.
 */
public final class ResourceInputStream extends InputStream {

  private InputStream in;
  private int pos;
  private int count;
  private int handle;

  /**
   * Create a new ResourceStream for the specified resource.
   * 
   * @param handle Handle of the resource backing this stream.
   */
  public ResourceInputStream(int handle) {
    super();
    if (handle < 0) {
      throw new IllegalArgumentException();
    }

    this.handle = handle;
    in = TempFileManager.openInputStream(handle);
    count = (int) TempFileManager.getFileSize(handle);
  }


  /**
   * Read the next byte of data from the input stream. The value byte is returned as an int in the range 0 to 255. If
   * no byte is available because the end of the stream has been reached, the value -1 is returned. This method blocks
   * until input data is available, the end of the stream is detected, or an exception is thrown.
   * 
   * @return the next byte of data, or {@code -1} if the end of the stream is reached.
   * @exception IOException if an I/O error occurs.
   */
  public final int read() throws IOException {
    int c = in.read();
    if (c != -1) {
      ++pos;
    }
    return c;
  }

  /**
   * Reads some number of bytes from the input stream and stores them into the buffer array <code>b</code>. The
   * number of bytes actually read is returned as an integer.
   * <p>
   * The <code>read(b)</code> method has the same effect as:
   * 
   * <pre>
   * read(b, 0, b.length)
   * </pre>
   * 
   * @param b the buffer into which the data is read.
   * @return the total number of bytes read into the buffer, or {@code -1} is there is no more data because the end of
   *         the stream has been reached.
   * @exception IOException If an I/O error occurs in the underlying stream.
   * @exception NullPointerException If {@code b} is {@code null}.
   * @see java.io.InputStream#read(byte[], int, int)
   */
  public final int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }

  /**
   * Reads up to <code>len</code> bytes of data from the input stream into an array of bytes, starting at offset
   * <code>off</code>. The number of bytes actually read is returned as an integer.
   * 
   * @param b the buffer into which the data is read.
   * @param off the start offset in array <code>b</code> at which the data is written.
   * @param len the maximum number of bytes to read.
   * @return the total number of bytes read into the buffer, or {@code -1} if there is no more data because the end of
   *         the stream has been reached.
   * @exception IOException If an I/O error occurs in the underlying stream.
   * @see java.io.InputStream#read()
   */
  public final int read(byte[] b, int off, int len) throws IOException {

    int n = in.read(b, off, len);
    if (n > 0) {
      pos += n;
    }

    return n;
  }

  /**
   * Returns the number of bytes of the resource that lie past the current position.
   * 
   * @return the resource size minus the current position.
   */
  public final int available() {
    return count - pos;
  }

  /**
   * Advances the tracked position by up to <code>n</code>, never past the end of the resource. If <code>n</code> is
   * not positive, nothing changes.
   * 
   * @param n the number of bytes to advance.
   * @return the number of bytes the position was advanced.
   */
  public final long skip(long n) {
    long skipped = 0;
    if (n > 0) {
      int oldpos = pos;
      pos = Math.min(pos + (int) n, count);
      skipped = pos - oldpos;
      if (skipped > 0) {
        try {
          skipped = in.skip(skipped);
        } catch (IOException e) {
          skipped = 0;
        }
        pos = oldpos + (int) skipped;
      }
    }
    return skipped;
  }

  /**
   * Resets the position and count and releases the resource handle, if still held. The stream cannot be read
   * afterwards.
   */
  public final void close() {
    pos = 0;
    count = 0;
    if (handle != -1) {
      TempFileManager.setPersistent(handle, true);
      handle = -1;
      try {
        in.close();
      } catch (IOException e) {
        // close() declares no exception; the handle is released regardless
      }
      in = null;
    }
  }
}
