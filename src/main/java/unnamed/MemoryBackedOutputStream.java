package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * MemoryBackedOutputStream is a buffering output stream that tries to use main memory as the temporary storage
 * location for the data. In cases where this exceeds a preset limit, data is flushed to a temp file via a
 * TempFileOutputStream. Data can be retrieved by creating an InputStream via createInputStream().
 * <p>
 * MemoryBackedOutputStream is best used in cases where data written could potentially be rather large, though not
 * likely. For example, if uncertain about the size of data being received over the network, a
 * MemoryBackedOutputStream can read the data and store it in a buffer and be reasonably certain that it won't
 * potentially exhaust memory resources. Such would not be the case if a simple ByteArrayOutputStream were used.
 */
public final class MemoryBackedOutputStream extends OutputStream {
  /**
   * The memory data bucket. The bucket serves as the primary storage location; bytes are only moved into the overflow
   * when this one is full.
   */
  ByteArrayOutputStream memory;

  /**
   * The count of all data written to bucket(s).
   */
  private int count;

  /**
   * Temp file overflow. This is null until the buffer limit is reached, at which point memory data is flushed to a
   * temp file and the bucket is nulled. If no data has been written to the stream before, this value will always be
   * null.
   */
  TempFileOutputStream overflow;

  // Temporary buffer used internally
  private byte[] buffer;

  /**
   * Public no-arg constructor. The overflow threshold will be set to its default value, which is 8KB.
   */
  public MemoryBackedOutputStream() {
    super();
    memory = new ByteArrayOutputStream(8192);
  }

  /**
   * Public constructor that copies all the data from the specified input stream over to the output stream.
   * <p>
   * This constructor will read the complete input stream so in some cases the InputStream may benefit from prior
   * buffering. Because a MemoryBackedOutputStream is Buffered by nature, it does not need to be wrapped further by a
   * BufferedOutputStream for performance.
   * 
   * @param in Input stream that will yield the initial set of bytes for this output stream.
   * @throws IOException Thrown if there is a problem reading from input.
   * @see #readAll(InputStream)
   */
  public MemoryBackedOutputStream(InputStream in) throws IOException {
    this();
    readAll(in);
  }

  /**
   * {@inheritDoc}
   */
  public final void close() {
    count = 0;

    try {
      if (overflow != null) {
        overflow.close();
      }
      if (memory != null) {
        memory.close();
      }
    } catch (IOException e) {
      LogFacade.logException(e);
    }
  }

  /**
   * Spill memory data to a temp file.
   * 
   * @throws IOException Thrown on IO errors, such as failing to open a temp file stream.
   */
  private void spillToOverflow() throws IOException {
    if (memory != null) {
      memory.flush();
      memory.close();
      byte[] b = memory.toByteArray();
      memory = null;
      overflow = new TempFileOutputStream();
      overflow.write(b);
    }
  }

  /**
   * {@inheritDoc}
   */
  public final void write(int b) throws IOException {
    // Init new bucket as required
    if (count + 1 > 8192) {
      spillToOverflow();
    }

    if (memory != null) {
      memory.write(b);
    } else if (overflow != null) {
      overflow.write(b);
    } else {
      throw new IOException("Not wrapping a stream");
    }
    ++count;
  }


  /**
   * {@inheritDoc}
   */
  public final void write(byte[] b) throws IOException {
    write(b, 0, b.length);
  }


  /**
   * {@inheritDoc}
   */
  public final void write(byte[] b, int off, int len) throws IOException {
    // Init new bucket as required
    if (count + len > 8192) {
      spillToOverflow();
    }

    // Copy any remaining data to the current bucket
    if (memory != null) {
      memory.write(b, off, len);
    } else if (overflow != null) {
      overflow.write(b, off, len);
    } else {
      throw new IOException("Not wrapping a stream");
    }
    count += len;
  }

  /**
   * {@inheritDoc}
   */
  public final void flush() {
    try {
      if (memory != null) {
        memory.flush();
      } else if (overflow != null) {
        overflow.flush();
      }
    } catch (IOException e) {
      LogFacade.logException(e);
      throw new IllegalStateException(e);
    }
  }

  /**
   * Reads and stores all of the bytes provided by the InputStream provided. Data is stored straight away to the
   * primary memory bucket and reverts to the overflow implementation when necessary.
   * 
   * @param in InputStream from which bytes will be read.
   * @throws IOException Thrown on IO errors, such as failing to open a temp file stream.
   */
  public final void readAll(InputStream in) throws IOException {
    if (in == null) {
      throw new IllegalArgumentException();
    }

    if (buffer == null) {
      buffer = new byte[1024];
    }
    int n;
    do {
      n = in.read(buffer);
      if (n > 0) {
        write(buffer, 0, n);
      }
    } while (n > 0);
  }

  /**
   * Returns an InputStream for all of the data that has previously been written to this stream. The InputStream may
   * read directly from memory if data is small enough to not have overflowed to disk, otherwise it will read from the
   * temp file.
   * 
   * @return InputStream that will yield the bytes available in this stream.
   */
  public final InputStream createInputStream() {
    flush();
    InputStream is = null;
    if (memory != null) {
      is = new ByteArrayInputStream(memory.toByteArray());
    } else if (overflow != null) {
      int handle = overflow.copyToNewHandle();
      is = new ResourceInputStream(handle);
    }
    return is;
  }
}
