package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * {@link OutputStream} implementation which counts the number of bytes written
 * and returns this sum on the {@link #getCount()} call. The
 * different write methods ({@link #write(int)}, {@link #write(byte[])} and
 * {@link #write(byte[], int, int)}) are forwarded to the {@link PageWriter}
 * interface.
 * 
 */
public final class CountingOutputStream extends OutputStream {

    /**
     * The count of bytes written
     */
    private long count;

    /**
     * The forwarded {@link PageWriter} instance
     */
    private final PageWriter sink;

    /**
     * Constructor.
     * 
     * @param sink
     *          the forwarded {@link PageWriter} instance
     */
    public CountingOutputStream(PageWriter sink) {
        this.sink = sink;
    }

    /**
     * Returns the count of bytes written to this stream instance.
     * 
     * @return
     *      the count of bytes written
     */
    public final long getCount() {
        return count;
    }

    /**
     * Writes the single used byte of the given int value to the {@link PageWriter}
     * instance and adds 1 to the counter.
     * 
     * @see java.io.OutputStream#write(int)
     */
    @Override
    public final void write(final int b) throws IOException {
        // Only the low eight bits of b are written, as the OutputStream.write(int) contract
        // requires. The mask gives the same byte as the cast alone.
        sink.writeByte( (byte)(b & 255) );
        count++;
    }
    
    /**
     * Writes the bytes to the {@link PageWriter} instance when the given byte
     * array is not <code>null</code>. Adds the bytearray size to the counter.
     * 
     * @see java.io.OutputStream#write(byte[])
     */
    @Override
    public final void write(final byte[] data) throws IOException {
        // A null array is ignored and not counted, where OutputStream would throw
        // NullPointerException.
        if( data != null ) {
            sink.write( data );
            count += (long)data.length;
        }
    }
    

    /**
     * Writes the bytes from the given offset to the {@link PageWriter} instance and
     * increments the count by the length value. When the given byte array is
     * <code>null</code> nothing is done. When the offset
     * is 0 then the bytes gets just forwarded to the {@link PageWriter} instance. Otherwise
     * the len bytes from the offset gets extracted and then written.
     * 
     * @see java.io.OutputStream#write(byte[], int, int)
     */
    @Override
    public final void write(final byte[] buf, final int off, final int len) 
        throws IOException 
    {
        
        if( buf != null ) {
            
            if( off == 0) {
                // writeBytes takes only a count and starts at index 0, so offset 0 can be
                // forwarded directly. len is not checked against buf.length here.
                sink.writeBytes(buf, len);
            }
            else {
                
                // Because writeBytes has no offset parameter, the range is copied into a new array
                // starting at 0. A negative len throws NegativeArraySizeException, and an
                // out-of-range off or len makes arraycopy throw IndexOutOfBoundsException.
                byte[] tmp = new byte[ len ];
                System.arraycopy(buf, off, tmp, 0, len);
                sink.write( tmp );
            }
            
            count += len;
        }        
    }

}
