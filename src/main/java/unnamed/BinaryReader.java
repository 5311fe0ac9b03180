package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * A Binary Reader implementation wraps a data source to provide low
 * level reading functions via an interface.
 */
public interface BinaryReader extends Closeable {
    /**
     * Reads the next byte of data from the source.
     *
     * @return the byte of data read
     * @throws IOException if an I/O error occurs or the end of the data has been reached
     * @throws HandleException if the Stream is closed
     */
    byte readByte() throws IOException, HandleException, TransferException;

    /**
     * Reads an unsigned short from the source.
     *
     * The value is returned as an integer between 0 and 65535.
     *
     * @return the unsigned short of data read
     * @throws IOException if an I/O error occurs
     * @throws HandleException if the Stream is closed
     */
    int readUnsignedShort() throws IOException, HandleException, TransferException;

    /**
     * Reads a signed 16-bit value in the byte order chosen with setLittleEndian.
     */
    short readShort() throws IOException, HandleException, TransferException;

    /**
     * Reads four bytes as an unsigned 32-bit value. It returns a long so values above
     * Integer.MAX_VALUE stay positive; four 0xFF bytes give 4294967295 in either byte order.
     */
    long readUnsignedInt() throws IOException, TransferException, HandleException;

    /**
     * Reads a 32bit integer from the input stream.
     *
     * @return the integer of data read
     * @throws IOException if an I/O error occurs
     * @throws HandleException if the Stream is closed
     */
    int readInt() throws IOException, TransferException, HandleException;

    /**
     * Reads a 4-byte floating point value from the input stream.
     *
     * @return the floating point value that was read from the file
     * @throws IOException if an I/O error occurs
     * @throws HandleException if the Stream is closed
     */
    float readFloat() throws IOException, TransferException, HandleException;

    /**
     * Reads a 8-byte floating point value from the input stream.
     *
     * @return the floating point value that was read from the file
     * @throws IOException if an I/O error occurs
     * @throws HandleException if the Stream is closed
     */
    double readDouble() throws IOException, TransferException, HandleException;

    /**
     * Gets the current position within the underlying Stream.
     *
     * @return the current position or postion index of the file
     */
    long getPosition();

    /**
     * Reads bytes into the specified array
     *
     * @param b the array to read data into
     * @return the number of bytes read into the array
     * @throws IOException if an I/O error occurs
     * @throws HandleException if the Stream is closed
     */
    int readInto(byte[] b) throws IOException, HandleException, TransferException;

    /**
     * Seeks to {@code offset} within the Stream.
     *
     * @param offset the offset in bytes relative to the given position
     * @param position where the offset counts from: 0 the start, 1 the current position, 2 the end
     * @throws HandleException if the Stream is closed
     *
     * @see java.io.RandomAccessFile#seek(long)
     */
    void seek( long offset, int position ) throws HandleException;

    /**
     * Sets the preference for Little Endian Read Buffers.
     *
     * @param useLittleEndian True to enable Little Endian or False to disable.
     */
    void setLittleEndian( boolean useLittleEndian );

    /**
     * Closes the underlying Stream, releasing any system resources associated with the Stream.
     *
     * Once closed, consumers must call {@link #open()} before further calls will complete.
     *
     * @throws IOException if an I/O error occurs
     */
    @Override
    void close() throws IOException;

    /**
     * Reads up to numBytes bytes into a new array. Near the end of the data fewer may be
     * available, and the stream reader returns null when none are, so callers should check the
     * result and its length.
     */
    byte[] readBytes(int numBytes) throws IOException, HandleException, TransferException;

    /**
     * Reads at most strSize single-byte characters, stopping early at a zero byte or at the end of
     * the data. Each byte is widened directly to one char.
     */
    String readString(int strSize) throws IOException, TransferException, HandleException;

    /**
     * Opens and prepares the BinaryReader for subsequest interactions with the Stream.
     *
     * If closed, consumers must call {@link #open()} before further calls will complete.
     *
     * @throws IOException if an I/O error occurs
     */
    void open() throws IOException;

    /**
     * Reads at most maxLength bytes into the start of buffer and returns how many were read.
     */
    int readUpTo(byte[] buffer, int maxLength) throws IOException, HandleException, TransferException;
}
