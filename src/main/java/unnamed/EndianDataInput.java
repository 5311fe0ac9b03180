package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads primitive values and strings from a stream in little-endian byte order, or in big-endian
 * (network) order when created with byte order 0. It counts the bytes it has read.
 */
public class EndianDataInput extends FilterInputStream {

    private final boolean bigEndian;
    private long bytesRead;

    public EndianDataInput(InputStream in) {
        super(in);
        this.bigEndian = false;
    }

    /**
     * @param byteOrder 0 for big-endian (network) order; any other value for little-endian.
     */
    public EndianDataInput(InputStream in, int byteOrder) {
        super(in);
        this.bigEndian = byteOrder == 0;
    }

    public final long getBytesRead() {
        return bytesRead;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b >= 0) bytesRead++;
        return b;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(b, off + total, len - total);
            if (n < 0) break;
            total += n;
        }
        bytesRead += total;
        return total == 0 && len > 0 ? -1 : total;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = in.skip(n);
        bytesRead += skipped;
        return skipped;
    }

    public final void readFully(byte[] buffer) throws IOException {
        readFully(buffer, buffer.length);
    }

    public final void readFully(byte[] buffer, long count) throws IOException {
        if (read(buffer, 0, (int) count) != count) throw new EOFException();
    }

    /** Skips to the next multiple of four bytes read. */
    public final void align() throws IOException {
        while ((bytesRead & 3) != 0) readUnsignedByte();
    }

    private int readUnsignedByte() throws IOException {
        int b = read();
        if (b < 0) throw new EOFException();
        return b;
    }

    private long readNumber(int size) throws IOException {
        long value = 0;
        for (int i = 0; i < size; i++) {
            long b = readUnsignedByte();
            value = bigEndian ? (value << 8) | b : value | (b << (8 * i));
        }
        return value;
    }

    public final boolean readBoolean() throws IOException {
        return readUnsignedByte() != 0;
    }

    public final byte readByte() throws IOException {
        return (byte) readUnsignedByte();
    }

    public final short readShort() throws IOException {
        return (short) readNumber(2);
    }

    public final int readUnsignedShort() throws IOException {
        return (int) readNumber(2);
    }

    public final char readChar() throws IOException {
        return (char) readNumber(2);
    }

    public final int readInt() throws IOException {
        return (int) readNumber(4);
    }

    public final long readUnsignedInt() throws IOException {
        return readNumber(4);
    }

    public final long readLong() throws IOException {
        return readNumber(8);
    }

    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    public final double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    /** A string written by {@link EndianDataOutput#writeString}: its char count, then its chars. */
    public final String readString() throws IOException {
        int length = readInt();
        if (length < 0) throw new IOException("Bad string length " + length);
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(readChar());
        return sb.toString();
    }

    public final String readNullableString() throws IOException {
        return readBoolean() ? readString() : null;
    }

    /** A UTF-8 string ended by a zero byte. */
    public final String readUtf8String() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = readUnsignedByte(); b != 0; b = readUnsignedByte()) bytes.write(b);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    public final String readNullTerminated() throws IOException {
        return readUtf8String();
    }

    public final String readNullableUtf8() throws IOException {
        return readBoolean() ? readUtf8String() : null;
    }

    /** A byte array written by {@link EndianDataOutput#writeByteArray}, or null. */
    public final byte[] readByteArray() throws IOException {
        int length = readInt();
        if (length < 0) return null;
        byte[] data = new byte[length];
        readFully(data);
        return data;
    }
}
