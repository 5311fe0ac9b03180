package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class TempFileOutputStream extends OutputStream {
  private OutputStream out;
  public int handle = -1;
  private byte[] buffer;


  /**
   * Lazily opens the output stream to the temp file provided by the TempFileManager. If already open, this is a no-op.
   */
  private void ensureOpen() {
    if (handle == -1) {
      handle = TempFileManager.createTempFile();
      out = TempFileManager.openOutputStream(handle);
    }
  }

  /**
   * Writes the specified byte to the temp file, opening it first if needed.
   * 
   * @param b the <code>byte</code>.
   * @exception IOException if an I/O error occurs.
   */
  public final void write(int b) throws IOException {
    ensureOpen();
    this.out.write(b);
  }

  /**
   * Writes <code>len</code> bytes from the specified byte array starting at offset <code>off</code> to the temp
   * file, opening it first if needed.
   * 
   * @param b the data.
   * @param off the start offset in the data.
   * @param len the number of bytes to write.
   * @exception IOException if an I/O error occurs.
   */
  public final void write(byte[] b, int off, int len) throws IOException {
    ensureOpen();
    this.out.write(b, off, len);
  }


  /**
   * Releases the temp file handle, if one is held.
   */
  public final void close() {
    if (handle != -1) {
      TempFileManager.setPersistent(handle, true);
      handle = -1;
    }
  }

  /**
   * Creates a completely separate and new temp file handle pointing to the same data as the current temp file handle.
   * 
   * @return A new temp file handle.
   */
  public final int copyToNewHandle() {
    int handle2 = -1;
    ensureOpen();

    try {
      handle2 = TempFileManager.createTempFile();

      InputStream in = TempFileManager.openInputStream(handle);
      OutputStream out = TempFileManager.openOutputStream(handle2);
      if (buffer == null) {
        buffer = new byte[1024];
      }

      while (true) {
        int n = in.read(buffer);
        if (n <= 0) {
          break;
        }
        out.write(buffer, 0, n);
      }
      in.close();
      out.close();
    } catch (IOException e) {
      LogFacade.logException(e);
      handle2 = -1;
    }

    return handle2;
  }
}
