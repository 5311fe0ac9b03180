/*
 * Writes DataSink output to an OutputStream, with integers most significant byte first, and copies
 * reader data in chunks of at most 64 KiB.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;

public final class StreamDataSink implements DataSink
{
    /**
     * Shared scratch space for both integer writers, so calls on one instance must not overlap.
     */
    private final byte[] buf = new byte[4];  
    
    public StreamDataSink(OutputStream stream) {
        super();
        this.out = stream;
    }    
    
    @Override
    public final void writeInt32(long value) throws IOException {
        this.buf[3] = (byte)(value & 0xFF);
        this.buf[2] = (byte)(value >> 8 & 0xFF);
        this.buf[1] = (byte)(value >> 16 & 0xFF);
        this.buf[0] = (byte)(value >> 24 & 0xFF);
        this.out.write(this.buf);
  }

    @Override
    public final void writeInt16(int value) throws IOException {
      this.buf[1] = (byte)(value & 0xFF);
      this.buf[0] = (byte)(value >> 8 & 0xFF);
      this.out.write(this.buf, 0, 2);
  }
  
  @Override
  public final void writeReaderBytes(BinaryReader reader, int count) throws HandleException, TransferException, IOException {                   
      // A count of 0 writes nothing. A count of 150000 goes as 65536, 65536 and 18928. A short
      // read throws EOFException after earlier chunks are already written.
      if(count < 0) throw new IOException("Invalid byte count: " + count);
      int remaining = count;
      while(remaining > 0) {
          int chunk = Math.min(remaining, CHUNK_SIZE);
          byte[] buffer = reader.readBytes(chunk);               
          if(buffer.length < chunk) throw new EOFException();
          this.writeBytes(buffer, chunk);
          remaining -= chunk;
      }
  }

  private static final int CHUNK_SIZE = 65536;
  
  @Override
  public final void writeBytes(byte[] buffer, int length) throws IOException {
      this.out.write(buffer, 0, length);
  }

  private final OutputStream out; 
}
