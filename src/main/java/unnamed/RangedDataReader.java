package unnamed;

import java.io.IOException;

/**
 * This class provides an interface to read from a data stream within a specified range.
 */
public final class RangedDataReader implements BinaryReader {
    /**
     * Reads the byte range from offset to offset + length of source, with positions and seeks
     * relative to offset. open must run first to move the source to the start of the range.
     */
    protected BinaryStreamReader source;
    protected long offset;
    protected long length;

    /**
     * Constructor
     * @param reader the in-stream.
     * @param offset the offset in bytes of the range within the in-stream.
     * @param length the length in bytes of the range.
     */
    public RangedDataReader(BinaryStreamReader reader, long offset, long length) {
        this.source = reader;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Read bytes into the specified buffer, not past the end of the range.
     * @param buf the buffer to accept the results of a read operation.
     * @return How many bytes were really read.
     */
    @Override
    public final int readInto(byte[] buf) throws HandleException,
            TransferException, IOException {
        // With length 100, position 90 and a 32-byte buffer, at most 10 bytes are requested.
        return this.source.readUpTo(buf, (int) Math.min(buf.length,
                this.length - this.getPosition()));
    }

    /**
     * Read at most the given number of bytes, not past the end of the range.
     * @param buf the buffer to receive the data
     * @param max the maximum length to read
     * @return How many bytes were really read.
     */
    @Override
    public final int readUpTo(byte[] buf, int max) throws HandleException,
            TransferException, IOException {
        return this.source.readUpTo(buf, (int) Math.min(max, this.length
                - this.getPosition()));
    }

    /**
     * Read bytes from the current position into a byte array, not past the end of the range.
     * @param count How many bytes to read.
     * @return byte[] The raw bytes that were read.
     */
    @Override
    public final byte[] readBytes(int count) throws HandleException,
            TransferException, IOException {
        return this.source.readBytes((int) Math.min(count, this.length
                - this.getPosition()));
    }

    /**
     * Reads a byte value from the data stream.
     * @return The next byte in the stream
     */
    @Override
    public final byte readByte() throws HandleException, TransferException,
            IOException {
        // Single values and strings are read directly from the source, without checking against
        // the end of the range.
        return this.source.readByte();
    }

    /**
     * Reads in an unsigned short value.
     * @return an unsigned 16-bit value.
     */
    @Override
    public final int readUnsignedShort() throws HandleException,
            TransferException, IOException {
        return this.source.readUnsignedShort();
    }

    /**
     * Reads in a short value.
     * @return a 16-bit value
     */
    @Override
    public final short readShort() throws HandleException, TransferException,
            IOException {
        return this.source.readShort();
    }

    /**
     * Reads in an unsigned int value.
     * @return a 32-bit value as an unsigned integer (long).
     */
    @Override
    public final long readUnsignedInt() throws TransferException, IOException,
            HandleException {
        return this.source.readUnsignedInt();
    }

    /**
     * Reads in an int value.
     * @return a 32-bit value
     */
    @Override
    public final int readInt() throws TransferException, IOException,
            HandleException {
        return this.source.readInt();
    }

    /**
     * Reads in a float value.
     * @return single precision 32-bit value
     */
    @Override
    public final float readFloat() throws TransferException, IOException,
            HandleException {
        return this.source.readFloat();
    }

    /**
     * Reads in a double value.
     * @return double precision 64-bit value
     */
    @Override
    public final double readDouble() throws TransferException, IOException,
            HandleException {
        return this.source.readDouble();
    }

    /**
     * Reads a string of the given length.
     * @param nLen The number of bytes to read.
     * @return the string that was read.
     */
    @Override
    public final String readString(int nLen) throws TransferException,
            IOException, HandleException {
        return this.source.readString(nLen);
    }

    /**
     * Seek to the given position from the position indicated by the origin.
     * @param position the relative seek position
     * @param origin the starting point for the seek position
     */
    @Override
    public final void seek(long position, int origin) throws HandleException {
        // With offset 500 and length 100, seek(10, 0) moves the source to 510 and seek(-4, 2)
        // moves it to 596.
        switch (origin) {
        case 0:
            // `position' is relative to the start of the range
            this.source.seek(this.offset + position, origin);
            break;
        case 2:
            // `position' is relative to the end of the range
            this.source.seek(this.offset + this.length + position,
                    0);
            break;
        default:
            // any other origin is passed on unchanged
            this.source.seek(position, origin);
        }
    }

    /**
     * Return the current position within the range.
     * @return long The current position within the range
     */
    @Override
    public final long getPosition() {
        // A source position of 510 with offset 500 gives 10. Before open the value can be
        // negative.
        return this.source.getPosition() - this.offset;
    }

    /**
     * Controls how short, int and long values should be decoded
     * @param bLittleEndian Whether the file should be decoded as "Little Endian".
     */
    @Override
    public final void setLittleEndian(boolean bLittleEndian) {
        this.source.setLittleEndian(bLittleEndian);
    }

    /**
     * Open the I/O stream
     * @exception IOException the stream could not be opened.
     */
    @Override
    public final void open() throws IOException {
        // Seeks to the absolute offset, so position 0 is the first byte of the range.
        try {
            // move to the start of the range
            this.source.seek(this.offset, 0);
        } catch (HandleException e) {
            throw new IOException(e);
        }
    }

    /**
     * Close the I/O stream
     * @exception IOException the stream could not be closed.
     */
    @Override
    public final void close() throws IOException {
        // do not close the source
    }
}
