/*
 * Implements BinaryReader over a sequential InputStream, keeping its own byte position because the
 * stream cannot report one. Fixed-width values are gathered into the 8-byte scratch array by
 * fillScratch and decoded as little- or big-endian according to the littleEndian flag. Seeking
 * forward skips bytes, seeking backward calls the subclass's rewind to restart the stream and then
 * skips from zero, and seeking from the end first measures the length by skipping to the end.
 * Every read throws IOException once close has cleared the stream.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A Binary Reader implementation that wraps an Input Stream to provide low
 * level reading functions.
 */
public abstract class BinaryStreamReader implements BinaryReader  {
    protected InputStream stream;
    /**
     * Count of bytes consumed since the stream was opened; each read method advances it by what it
     * actually took.
     */
    protected long position;
    /**
     * -1 means unknown; measureLength fills it in the first time a seek counts from the end.
     */
    protected long length = -1;

    /**
     * Defaults to little-endian; setLittleEndian changes how later multi-byte reads decode.
     */
    protected boolean littleEndian = true;

    /**
     * Eight bytes, the width of a double, the largest value fillScratch gathers.
     */
    protected final byte scratch[] = new byte[8];

    protected BinaryStreamReader() { }

    protected BinaryStreamReader( final InputStream input, final long length ) {
        this.stream = input;
        this.length = length;
    }

    @Override
    public final void setLittleEndian(boolean littleEndian) {
        this.littleEndian = littleEndian;
    }

    @Override
    public final int readInto(byte readBuffer[] ) throws HandleException, TransferException, IOException {

        if ( this.stream == null ) {
            throw new IOException( "Stream is not open" );
        } else {
            int total = 0, curr = 0;

            // Loops because one InputStream read may return fewer bytes than asked; it stops once
            // the array is full or the stream ends.
            while (total < readBuffer.length && ((curr = this.stream.read(readBuffer, total, readBuffer.length - total)) != -1)) {
                total += curr;
            }
            // Nothing read, including for an empty array, reports -1, the end-of-stream value
            // BinaryReaderInputStream checks for.
            if (total == 0) {
                total = -1;
            } else {
                this.position += total;
            }
            return total;
        }
    }

    @Override
    public final int readUpTo(byte[] readBuffer, int maxLength) throws HandleException, TransferException, IOException {
        if ( this.stream == null ) {
            throw new IOException( "Stream is not open" );
        } else {
            int total = 0;
            int curr = 0;
            // Reads at most min(array length, maxLength) bytes; unlike readInto, end of stream
            // returns 0 rather than -1.
            int lim = Math.min(readBuffer.length, maxLength);

            while (total < lim && ((curr = this.stream.read(readBuffer, total, lim - total)) != -1)) {
                total += curr;
            }

            this.position += total;
            return total;

        }
    }

    @Override
    public final byte[] readBytes(int length)
    throws HandleException, TransferException, IOException {
        if ( this.stream == null ) {
            throw new IOException( "Stream is not open" );
        } else {
            byte[] result = new byte[length];
            int i = this.stream.read(result, 0, length);
            // null means the stream was already at its end; a stream ending midway yields a
            // shorter array, e.g. length 10 with reads of 4 and 3 and then -1 returns 7 bytes.
            if (i < 0) {
                result = null;
            } else if (i != length) {
                while (i < length) {
                    int j = this.stream.read(result, i, length - i);
                    if (j == -1) {
                        byte[] b = new byte[i];
                        System.arraycopy(result, 0, b, 0, i);
                        result = b;
                        break;
                    } else {
                        i += j;
                    }
                }
            }

            if (result != null) {
                this.position += result.length;
            }
            return result;
        }
    }

    @Override
    public final byte readByte() throws HandleException, TransferException, IOException {
        if ( this.stream == null ) {
            throw new IOException( "Stream is not open" );
        } else {
            final int b = this.stream.read();
            // End of stream throws EOFException and leaves position unchanged.
            if (b >= 0) {
                ++this.position;
                return (byte)b;
            } else {
                throw new EOFException();
            }
        }
    }

    @Override
    public final int readUnsignedShort() throws HandleException, TransferException, IOException {
        this.fillScratch( 2 );
        return (this.littleEndian) ? LittleEndian.readUnsignedShort(scratch) : BigEndianCodec.readUnsignedShort(scratch);
    }

    @Override
    public final short readShort() throws HandleException, TransferException, IOException {
        this.fillScratch(2);
        return (littleEndian) ? LittleEndian.readShort(scratch) : BigEndianCodec.readShort(scratch);
    }

    @Override
    public final long readUnsignedInt() throws TransferException, IOException, HandleException {
        this.fillScratch(4);
        return (this.littleEndian) ? LittleEndian.readUnsignedInt(scratch) : BigEndianCodec.readUnsignedInt(scratch);
    }

    @Override
    public final int readInt() throws TransferException, IOException, HandleException {
        this.fillScratch(4);
        return (this.littleEndian) ? LittleEndian.readInt(scratch) : BigEndianCodec.readInt(scratch);
    }

    @Override
    public final float readFloat() throws TransferException, IOException, HandleException {
        this.fillScratch(4);
        return (this.littleEndian) ? LittleEndian.readFloat(scratch) : BigEndianCodec.readFloat(scratch);
    }

    @Override
    public final double readDouble() throws TransferException, IOException, HandleException {
        this.fillScratch(8);
        return (this.littleEndian) ? LittleEndian.readDouble(scratch) : BigEndianCodec.readDouble(scratch);
    }

    @Override
    public final String readString(int strSize) throws TransferException, IOException, HandleException {
        if ( this.stream == null ) {
            throw new IOException( "Stream is not open" );
        } else {
            int b;
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < strSize; ++i) {
                b = this.stream.read();
                if (b != -1) {
                    ++this.position;
                }
                // Reading stops at a zero byte or end of stream; the zero is consumed and counted
                // in position but not appended, and each other byte becomes the char with the same
                // code, 0..255.
                if (b == 0 || b == -1) {
                    break;
                } else {
                    buf.append((char) b);
                }
            }

            return buf.toString();
        }
    }

    @Override
    public final void seek(long offset, int whence) throws HandleException {
        try {
            long position = this.position;
            // whence 0 counts from the start, 1 from the current position and 2 from the end; any
            // other value keeps the current position.
            switch( whence ) {
                case 0: {
                    /* nothing to do, offset is already set */
                    break;
                }
                case 1: {
                    // relative to the current position
                    offset += position;
                    break;
                }
                case 2: {
                    // relative to the end of the stream
                    this.measureLength();
                    offset += this.length;
                    break;
                }
                default: {
                    offset = position;
                }
            }

            long oldPos = this.position;

            // Negative targets are clamped to 0.
            offset = Math.max(offset, 0);

            long toSkip = 0;
            // A sequential stream cannot go back, so a backward target restarts the stream through
            // rewind and skips the whole offset: from position 100, seek(-10, 1) gives 90,
            // rewinds, then skips 90.
            if (offset < this.position){
                this.rewind();
                toSkip = offset;
            } else {
                toSkip = offset - this.position;
            }

            // position is set before skipping; if skip stops making progress, position and length
            // are both set to the offset actually reached, as counted in oldPos.
            this.position = offset;

            while (toSkip > 0) {
                long skipped = this.stream.skip(toSkip);
                if (skipped <= 0) {
                    this.length = oldPos;
                    this.position = oldPos;
                    return;
                }
                oldPos += skipped;
                toSkip -= skipped;
            }
        } catch (IOException e) {
            // I/O failures during the seek are logged, not thrown.
            LogFacade.logException(e);
        }
    }

    @Override
    public final long getPosition() {
        return this.position;
    }

    @Override
    public void close() throws IOException {
        if ( this.stream != null ) {
            this.stream.close();
        }
        // Clearing the stream makes every later read throw until a subclass opens a new one.
        this.stream = null;
        this.position = 0;
    }

    public final InputStream getStream() {
        return this.stream;
    }

    private void fillScratch(final int numBytes) throws TransferException, IOException {
        // More than 8 bytes would overrun scratch, so such a request throws TransferException.
        if (numBytes > this.scratch.length) {
            throw new TransferException();
        } else if ( this.stream == null ) {
            throw new IOException( "Stream is not open" );
        }

        // A bulk read may return fewer bytes than asked, so the rest is read one byte at a time:
        // for an int, a bulk read of 1 byte is followed by three single-byte reads, and an early
        // end throws EOFException.
        int i = this.stream.read(scratch, 0, Math.min(numBytes, scratch.length));
        if (i != numBytes) {
            if (i < 0) {
                throw new EOFException();
            }
            while (i < numBytes) {
                int b = this.stream.read();
                if (b < 0) {
                    throw new EOFException();
                }
                this.scratch[i++] = (byte) b;
            }
        }
        // position advances only once all numBytes bytes are in scratch.
        this.position += numBytes;
    }

    // Measure the length of the resource via the InputStream.
    private void measureLength() throws HandleException {
        // Measures at most once; a length passed to the constructor is kept.
        if (this.length == -1) {
            this.length = this.position;
            try {
                // Adds each skipped amount to the current position to reach the total length;
                // skipping consumes the stream, so it is rewound afterwards.
                long skipped = this.stream.skip(Long.MAX_VALUE);
                while(skipped > 0) {
                    this.length += skipped;
                    skipped = this.stream.skip(Long.MAX_VALUE);
                }
            } catch (IOException e) {
                LogFacade.logException( e );
            }

            // Reacquire the inputStream again.
            this.rewind();
            this.seek(0, (int) this.position);
        }
    }

     /**
      * Must restart the stream at its first byte; seek relies on it for every backward move and
      * measureLength after measuring.
      */
     protected abstract void rewind();
}
