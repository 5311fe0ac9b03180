/*
 * Adapts a ByteBuffer to the InputStream API, so reads consume the buffer from its current
 * position up to its limit. The constructor marks the starting position, which lets reset() rewind
 * there until mark() moves the mark. getPosition() and getLimit() expose where reading stands.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class ByteBufferInputStream extends InputStream {
private ByteBuffer buffer;


    /**
     * Marking here lets reset() return to the start position even if mark() is never called.
     */
    public ByteBufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
        ((Buffer) this.buffer).mark();
    }

    @Override
    public final int read() throws IOException {        
        byte out;
        try {
            out = buffer.get();
        }  catch (BufferUnderflowException ex) {
            // The single-byte read throws at end of input instead of returning -1, and the message
            // includes the position where input ran out.
            throw new IOException("Unexpected end of input stream at position " + getPosition());
        }
        
        // Masking maps byte values such as 0xFF to 255 rather than -1.
        return (out & 0xFF);
    }

    /**
     * Returns amount of data available for reading.
     */
    public final int available() throws IOException {
        return this.buffer.remaining();
    }

    public final void close() throws IOException {
        // Closing buffer does nothing.
    }

    public final synchronized void mark(int readlimit) {
        ((Buffer) buffer).mark();
    }

    public final boolean markSupported() {
        return true;
    }

    public final int read(byte[] b) throws IOException {
        int out;
        // The bulk reads return -1 at end of input, unlike read().
        if (buffer.remaining() <= 0) {
            out = -1;
        }
        else {
            // The read is capped at the bytes left: with 3 remaining and a 10-byte array, 3 bytes
            // are copied and 3 is returned.
            int len = Math.min(buffer.remaining(), b.length);
            buffer.get(b, 0, len);
            
            out = len;
        }
        
        return out;
    }

    public final int read(byte[] b, int off, int len) throws IOException {
        int out;
        if (buffer.remaining() <= 0) {
            out = -1;
        }
        else {
            int dlen = Math.min(buffer.remaining(), len);
            buffer.get(b, off, dlen);
            
            out = dlen;
        }
        
        return out;
    }

    public final synchronized void reset() throws IOException {
        ((Buffer) buffer).reset();
    }

    public final long skip(long n) throws IOException {
        // The skip is clamped to what remains, so skipping 50 with 20 left moves the position by
        // 20 and returns 20.
        long remaining = Math.min(buffer.remaining(), n);
        ((Buffer) buffer).position((int) (buffer.position() + remaining));
        return remaining;
    }
    
    public final long getPosition() {
        return buffer.position();
    }
    
    public final int getLimit() {
        return buffer.limit();
    }
}
