/*
 * Adapts a ByteBuffer to the OutputStream API, so writes go straight into the buffer at its
 * position. Each time a buffer is attached, its position is stored in offset, and rewindToOffset()
 * moves back there. The no-argument constructor leaves the buffer null, so setBuffer or
 * attachAtEnd must come before any write.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferOutputStream extends OutputStream {
private ByteBuffer buffer;
private int offset;



    public ByteBufferOutputStream() {
        this.offset = 0;
        
        this.buffer = null;
    }

    public ByteBufferOutputStream(ByteBuffer buffer) {
        this.offset = 0;
        
        this.buffer = buffer;
        this.offset = buffer.position();
    }
    
    public final void write(int b) throws IOException {
        // ByteBuffer.put throws BufferOverflowException when no room remains before the limit.
        this.buffer.put((byte) b);
    }

    public final void write(byte[] b) throws IOException {
        this.buffer.put(b);
    }
    
    public final void write(byte[] b, int off, int len) throws IOException {
        this.buffer.put(b, off, len);
    }

    public final void close() throws IOException {
        // Closing buffer does nothing.
    }

    public final void flush() throws IOException {
        // Flushing buffer does nothing.        
    }

    public final ByteBuffer rewindToOffset() {
    	// This returns the same buffer with its position set back to where it stood when attached.
    	return (ByteBuffer) ((Buffer) buffer).position(offset);
    }
    
    public final ByteBuffer getBuffer() {
        return this.buffer;
    }
    
    public final void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
        this.offset = buffer.position();
    }
    
    /**
     * offset keeps the position from before the jump, while the buffer position is moved to its
     * limit.
     */
    public final void attachAtEnd(ByteBuffer buffer) {
        this.buffer = buffer;
        this.offset = buffer.position();
        ((Buffer) this.buffer).position(this.buffer.limit());
    }
}
