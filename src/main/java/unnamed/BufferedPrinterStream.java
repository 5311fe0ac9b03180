package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An {@link OutputStream} implementation which stores byte data in an internal
 * buffer and flushes this buffer to a forwared {@link PageWriter} instance.
 * 
 */
public final class BufferedPrinterStream extends OutputStream {
    
    /**
     * The size of the buffer
     */
    private final static int BUFFER_SIZE = 4048;
    
    /**
     * The forwarded {@link PageWriter}
     */
    private final PageWriter sink;
    
    /**
     * The internal data buffer
     */
    private final byte[] buf = new byte[ BUFFER_SIZE ];
    
    /**
     * The count of bytes currently stored in the buffer
     */
    private int bufferCount;
    
    /**
     * Constructor.
     * 
     * @param sink
     *      the forwarded {@link PageWriter}
     */
    public BufferedPrinterStream( PageWriter sink ) {
        // close flushes the buffer, so buffered bytes reach the sink through flush, close,
        // a full buffer or write(byte[]).
        this.sink = sink;
    }

    /**
     * Writes the single byte to the buffer and flushes the buffer when the
     * buffer gets full.
     * 
     * @see java.io.OutputStream#write(int)
     */
    @Override
    public final void write(final int b) throws IOException {
        
        //put the data into the buffer
        buf[ bufferCount ] = (byte)b;
        // bufferCount stays below buf.length between calls, because reaching the length triggers
        // the write below. The next store therefore never overruns.
        bufferCount++;
        
        //when the buffer reached its limit then write the whole buffer out
        if( bufferCount == buf.length) {
            // A full buffer goes out through write, which takes the whole array. The count is
            // reset only if that call does not throw.
            sink.write( buf );
            bufferCount = 0;
        }
    }

    /**
     * Flushes the buffer and writes the byte data to the forwarded {@link PageWriter}
     * instance.
     * 
     * @see java.io.OutputStream#write(byte[])
     */
    @Override
    public final void write(byte[] b) throws IOException {
        // Pending single bytes are flushed first, so they stay ahead of this array in the output.
        flush();
        sink.write( b );
    }

    /**
     * Flushes the buffered data towads the forwarded {@link PageWriter} instance
     * and passes on any exception, keeping the pending bytes.
     * 
     * @see java.io.OutputStream#flush()
     */
    @Override
    public final void flush() throws IOException {
        if( bufferCount > 0 ) {
            try {
                // A failed write is logged and thrown. The count is reset below only if the
                // write succeeds, so the pending bytes are kept.
                sink.writeBytes( buf, bufferCount );
            }
            catch( IOException ioe ) {
                LogFacade.logException( ioe );
                throw ioe;
            }
            bufferCount = 0;
        }
    }    

    /**
     * Flushes the remaining buffered data before the stream is closed.
     * 
     * @see java.io.OutputStream#close()
     */
    @Override
    public void close() throws IOException {
        flush();
    }
}
