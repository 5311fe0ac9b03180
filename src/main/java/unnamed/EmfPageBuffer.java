/*
 * Buffers an EMF page. append streams each record to a temporary file created on the first call,
 * counting records and tracking the largest IntRecord value. write later emits a header filled
 * from those totals, followed by the file's bytes. The header object is also created on the first
 * append, so setHeaderBounds and write both depend on at least one append having happened. dispose
 * closes the output and deletes the temporary file.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class EmfPageBuffer
{
  private EmfHeaderRecord header;
  private int fileHandle = -1;
  private int maxRecordSize;
  private long recordCount;
  OutputStream output;

  public final void dispose()
  {
    try
    {
      closeOutput();
    }
    catch (IOException localIOException)
    {
      LogFacade.logException(localIOException);
    }
    if (this.fileHandle != -1)
    {
      TempFileManager.delete(this.fileHandle);
      this.fileHandle = -1;
    }
  }

  public final long getSize()
  {
    long l = TempFileManager.getFileSize(this.fileHandle);
    // The header is not stored in the temporary file, so its size is added to the spooled record
    // bytes.
    l += (this.header != null ? this.header.getSize() : 0L);
    return l;
  }

  public final void write(OutputStream pOutputStream)
    throws IOException
  {
    if (this.header == null)
      throw new IOException("Missing header");
    // The output is closed first so the file is complete before its size is taken and its bytes
    // are copied.
    closeOutput();
    this.header.setWidth(getSize());
    // The header counts itself, so ten appended records give 11.
    this.header.setHeight(this.recordCount + 1L);
    this.header.setPlanes(this.maxRecordSize + 1);
    this.header.write(pOutputStream);
    // Copies in 32 KB chunks until read reports end of stream; a zero-length read writes nothing
    // and loops again.
    byte[] arrayOfByte = new byte[32768];
    InputStream localInputStream = getInputStream();
    try
    {
      while (true)
      {
        int i = localInputStream.read(arrayOfByte);
        if (i < 0)
          break;
        if (i > 0)
          pOutputStream.write(arrayOfByte, 0, i);
      }
    }
    finally
    {
      localInputStream.close();
    }
  }

  private void closeOutput()
    throws IOException
  {
    if (this.output != null)
    {
      TempFileManager.setPersistent(this.fileHandle, false);
      this.output.close();
      this.output = null;
    }
  }

  final void append(EmfRecord pEmfRecord)
    throws IOException
  {
    if (this.fileHandle == -1)
    {
      this.fileHandle = TempFileManager.createTempFile();
      this.output = TempFileManager.openOutputStream(this.fileHandle);
    }
    if (this.header == null)
    {
      this.header = new EmfHeaderRecord();
      this.header.setPlanes(1);
    }
    pEmfRecord.write(this.output);
    this.recordCount += 1L;
    if ((pEmfRecord instanceof IntRecord))
    {
      // Only IntRecord values feed this maximum, which write stores plus one in the header.
      this.maxRecordSize = Math.max(this.maxRecordSize, ((IntRecord)pEmfRecord).getValue());
    }
  }

  public final void setHeaderBounds(IntRect pBounds, int pWidth, int pHeight, byte[] pBits)
  {
    this.header.setFromRect(pBounds, pWidth, pHeight);
    this.header.setBits(pBits);
  }

  private InputStream getInputStream()
    throws IOException
  {
    if (this.fileHandle == -1)
      throw new IOException("Invalid file handle");
    return TempFileManager.openInputStream(this.fileHandle);
  }
}
