/*
 * Loads a whole input stream into memory once, then decodes values from that byte array at a
 * movable cursor. Multi-byte reads go through LittleEndianCodec or BigEndianCodec according to the
 * littleEndian flag, and each read advances the cursor by the width it used. The methods ending in
 * At seek to an absolute offset before decoding, so they also move the cursor for any read that
 * follows.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ByteArrayReader {
  private boolean littleEndian = true;
  private byte[] data;
  private int position;

  /**
   * Reads in 512-byte chunks until read reports -1, skipping empty results, then closes the
   * caller's stream; every later read uses only the copied array.
   */
  private ByteArrayReader(InputStream fs) throws IOException {
    byte[] buf = new byte[512];

    // Read the entire stream into the internal buffer
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int n;
    do {
      n = fs.read(buf);
      if (n > 0) {
        baos.write(buf, 0, n);
      }
    } while (n != -1);
    fs.close();

    data = baos.toByteArray();
    baos.close();
  }

  public ByteArrayReader(InputStream fs, byte b) throws IOException {
    this(fs);
  }


  public final short readUnsignedByte() {
    short i = (short) data[position++];
    // The cast keeps the byte's sign, so a stored 0xFF first becomes -1, and adding 256 turns it
    // into 255, keeping the result in 0 to 255.
    if (i < 0) {
      i += 256;
    }
    return i;
  }

  public final byte readByte() {
    return data[position++];
  }

  public final int readUnsignedShort() {
    int i;
    if (littleEndian) {
      i = LittleEndianCodec.readUnsignedShort(data, position);
    } else {
      i = BigEndianCodec.readUnsignedShort(data, position);
    }
    position += 2;
    return i;
  }

  public final short readShort() {
    short i;
    if (littleEndian) {
      i = LittleEndianCodec.readShort(data, position);
    } else {
      i = BigEndianCodec.readShort(data, position);
    }
    position += 2;
    return i;
  }

  public final long readUnsignedInt() {
    long i;
    if (littleEndian) {
      i = LittleEndianCodec.readUnsignedInt(data, position);
    } else {
      i = BigEndianCodec.readUnsignedInt(data, position);
    }
    position += 4;
    return i;
  }

  public final int readInt() {
    int i;
    if (littleEndian) {
      i = LittleEndianCodec.readInt(data, position);
    } else {
      i = BigEndianCodec.readInt(data, position);
    }
    position += 4;
    return i;
  }

  public final long readLong() {
    long l;
    if (littleEndian) {
      l = LittleEndianCodec.readLong(data, position);
    } else {
      l = BigEndianCodec.readLong(data, position);
    }
    position += 8;
    return l;
  }

  public final char readChar() {
    char c;
    if (littleEndian) {
      c = LittleEndianCodec.readChar(data, position);
    } else {
      c = BigEndianCodec.readChar(data, position);
    }
    position += 2;
    return c;
  }

  /**
   * Decodes two-byte chars until a zero char; the terminator is consumed but not appended, so the
   * cursor ends just past it.
   */
  private String readString() {
    StringBuffer sb = new StringBuffer();

    char c = readChar();
    while (c != 0) {
      sb.append(c);
      c = readChar();
    }

    return sb.toString();
  }

  public final String readStringAt(int offset) {
    seek(offset);
    return readString();
  }


  private short[] readShorts(int count) {
    short[] buffer = new short[16];
    for (int i = 0; i < 16; i++) {
      buffer[i] = readUnsignedByte();
    }
    return buffer;
  }

  /**
   * Uses the same scheme with single bytes: the zero byte ends the run and is left out of the
   * result.
   */
  private byte[] readZeroTerminatedBytes() {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    byte b = readByte();
    while (b != 0) {
      baos.write(b);
      b = readByte();
    }

    return baos.toByteArray();
  }

  public final byte[] readBytesAt(int offset) {
    seek(offset);
    return readZeroTerminatedBytes();
  }

  public final short[] readShortsAt(int offset) {
    seek(offset);
    return readShorts(16);
  }

  /**
   * The offset is not checked here against the data length.
   */
  public final void seek(int position) {
    this.position = position;
  }

  /**
   * Skips n bytes from the current position within the stream.
   * 
   * @param n Number of bytes to skip forward.
   */
  public final void skip(long n) {
    position += n;
  }


  /**
   * After this the array is gone, so readByte and readUnsignedByte throw NullPointerException.
   */
  public final void close() {
    position = 0;
    data = null;
  }
}
