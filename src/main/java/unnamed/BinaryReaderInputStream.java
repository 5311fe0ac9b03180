/*
 * Adapts a BinaryReader to the InputStream API by pulling the source in chunks the size of the
 * buffer through readInto and serving bytes from that buffer. bufPos and bufLen are shared by
 * every read method: fill refills only once bufPos reaches bufLen, and a source return of -1
 * leaves bufLen negative, so the reads report end of stream. Construction and rewind both seek the
 * source to offset 0, and close closes the source too.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Composed design pattern wrapper for a Reader, decomposed into an InputStream.
 */
public final class BinaryReaderInputStream extends InputStream {

    /**
     * Decorated Reader implementation.
     */
    private final BinaryReader source;

    /**
     * Buffer
     */
    private final byte[] data;

    // Current position in the reader buffer.
    private int bufPos;

    // filled buffer
    private int bufLen;

    /**
     * A non-positive bufSize falls back to 512, and the buffer size fixes how many bytes each
     * readInto call asks of the source.
     */
    public BinaryReaderInputStream(BinaryReader source, int bufSize){
        if ( source == null ) {
            throw new IllegalArgumentException("Source stream must not be null");
        } else if ( bufSize <= 0 ) { // fall back to a default size of 512
            bufSize = 512;
        }
        // Instantiate a new array of bytes as a buffer to hold data.
        this.data = new byte[bufSize];

        // Start reading from the beginning of the source.
        try {
            source.seek(0, 0);
        } catch (HandleException e) {
            LogFacade.logException(e);
        }

        this.source = source;
    }

    /**
     * Both counters are zeroed so bytes buffered before the rewind are dropped and the next read
     * refills from offset 0.
     */
    public final void rewind() {
        // clear buffer positions
        this.bufPos = 0;
        this.bufLen = 0;

        try {
            // resets the reader
            this.source.seek(0, 0);
        } catch (HandleException e) {
            LogFacade.logException(e);
        }
    }

    private void fill() throws IOException, HandleException, TransferException {
        if (this.source == null) {
            throw new IOException("Stream closed");
        }
        // Refills only when every buffered byte has been consumed; readInto returning -1 at end
        // makes bufLen negative, so the bufPos < bufLen checks stay false.
        if (this.bufPos >= this.bufLen) {
            this.bufLen = this.source.readInto(this.data);
            this.bufPos = 0;
        }
    }

    @Override
    public final int read() throws IOException {
        int result = -1;
        try {
            fill();
            if (this.bufPos < this.bufLen) {
                // Masking with 0xFF maps the signed byte into 0..255, so a data byte of -1 comes
                // back as 255 and cannot be mistaken for end of stream.
                result = this.data[this.bufPos++] & 0xFF;
            }
        } catch (HandleException e) {
            LogFacade.logException(e);
            throw new IOException(e);
        } catch (TransferException e) {
            LogFacade.logException(e);
            throw new IOException(e);
        }
        return result;
    }

    @Override
    public final int read(byte[] readBuffer) throws IOException {
        int result = -1;
        try {
            fill();
            if (this.bufLen <= 0) {
                return -1;
            }
            int available = Math.min(this.bufLen - this.bufPos, readBuffer.length);
            System.arraycopy(this.data, this.bufPos, readBuffer, 0, available);
            this.bufPos += available;
            result = available;

            int remaining = readBuffer.length - result;
            if (remaining > 0) {
                // When the buffer held fewer bytes than requested, the rest comes through the
                // offset overload, which refills and recurses until the array is full or the
                // source ends.
                int nextRead = read(readBuffer, result, remaining);
                if (nextRead > 0) {
                    result += nextRead;
                }
            }
        } catch (HandleException e) {
            LogFacade.logException(e);
            throw new IOException(e);
        } catch (TransferException e) {
            LogFacade.logException(e);
            throw new IOException(e);
        } catch (ArrayIndexOutOfBoundsException e) {
            LogFacade.logException(e);
        }
        return result;
    }

    @Override
    public final int read(byte[] readBuffer, int off, int len) throws IOException {
        int count = -1;

        try {
            fill();

            if (this.bufLen <= 0) {
                return -1;
            }

            // Each level copies at most one buffer's worth and recurses for the rest: with a
            // 512-byte buffer that is empty and len 1200, it copies 512, 512, then 176 bytes. A
            // recursive -1 is not added, so a short final count is returned.
            count = Math.min(this.bufLen - this.bufPos, len);
            System.arraycopy(this.data, this.bufPos, readBuffer, off, count);
            this.bufPos += count;
            final int remaining = len - count;
            if (remaining > 0 ) {
                final int nextRead = this.read(readBuffer, off+count, remaining);
                if (nextRead > 0) {
                    count += nextRead;
                }
            }
        } catch (HandleException e) {
            LogFacade.logException(e);
            throw new IOException(e);
        } catch (TransferException e) {
            LogFacade.logException(e);
            throw new IOException(e);
        }
        return count;
    }

    @Override
    public final void close() throws IOException {
        // Closes the wrapped BinaryReader as well, through StreamUtils2.closeQuietly.
        super.close();
        StreamUtils2.closeQuietly(this.source);
    }
}
