package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * Writes primitive values and strings to a stream in little-endian byte order, or in big-endian
 * (network) order when created with byte order 0. pushStream sends the output to another stream
 * until popStream.
 */
public class EndianDataOutput extends FilterOutputStream {

    private final boolean bigEndian;
    private final ArrayDeque<OutputStream> pushed = new ArrayDeque<OutputStream>();

    public EndianDataOutput(OutputStream out) {
        super(out);
        this.bigEndian = false;
    }

    /**
     * @param byteOrder 0 for big-endian (network) order; any other value for little-endian.
     */
    public EndianDataOutput(OutputStream out, int byteOrder) {
        super(out);
        this.bigEndian = byteOrder == 0;
    }

    public final void pushStream(OutputStream target) {
        pushed.push(out);
        out = target;
    }

    public final void popStream() {
        out = pushed.pop();
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    private void writeNumber(long value, int size) throws IOException {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            b[bigEndian ? size - 1 - i : i] = (byte) (value >>> (8 * i));
        }
        out.write(b, 0, size);
    }

    public final void writeBoolean(boolean value) throws IOException {
        out.write(value ? 1 : 0);
    }

    public final void writeByte(int value) throws IOException {
        out.write(value);
    }

    public final void writeShort(int value) throws IOException {
        writeNumber(value, 2);
    }

    public final void writeChar(int value) throws IOException {
        writeNumber(value, 2);
    }

    public final void writeInt(int value) throws IOException {
        writeNumber(value, 4);
    }

    public final void writeUnsignedInt(long value) throws IOException {
        writeNumber(value, 4);
    }

    public final void writeLong(long value) throws IOException {
        writeNumber(value, 8);
    }

    public final void writeFloat(float value) throws IOException {
        writeInt(Float.floatToIntBits(value));
    }

    public final void writeDouble(double value) throws IOException {
        writeLong(Double.doubleToLongBits(value));
    }

    /** The char count, then the chars; read back by {@link EndianDataInput#readString}. */
    public final void writeString(String value) throws IOException {
        writeInt(value.length());
        for (int i = 0; i < value.length(); i++) writeChar(value.charAt(i));
    }

    public final void writeNullableString(String value) throws IOException {
        writeBoolean(value != null);
        if (value != null) writeString(value);
    }

    /** UTF-8 bytes and a zero byte; read back by {@link EndianDataInput#readUtf8String}. */
    public final void writeNullTerminated(String value) throws IOException {
        out.write(value.getBytes(StandardCharsets.UTF_8));
        out.write(0);
    }

    public final void writeNullableUtf8(String value) throws IOException {
        writeBoolean(value != null);
        if (value != null) writeNullTerminated(value);
    }

    /** A fixed 32-character UTF-16 field (64 bytes): at most 31 characters, then zeros. */
    public final void writeFixedString(String value) throws IOException {
        for (int i = 0; i < 32; i++) {
            writeChar(value != null && i < Math.min(value.length(), 31) ? value.charAt(i) : 0);
        }
    }

    /** The length (-1 for null), then the bytes. */
    public final void writeByteArray(byte[] data) throws IOException {
        writeInt(data != null ? data.length : -1);
        if (data != null) out.write(data);
    }

    public final void writeFloatArray(float[] data) throws IOException {
        writeInt(data.length);
        for (float f : data) writeFloat(f);
    }
}
