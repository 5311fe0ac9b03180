package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A {@link PageWriter} implementation which forwards its calls to another
 * {@link PageWriter} and also copies the {@link PageWriter#writeByte(byte)},
 * {@link PageWriter#write(byte[])} and {@link PageWriter#writeBytes(byte[], int)}
 * data to an {@link OutputStream} instance. The
 * {@link #setGraphicsState(int, boolean)} call copies the given temp file through
 * this {@link PageWriter} using {@link TempFiles#copyTempFile(PageWriter, int, boolean)}.
 */
final class TeePageWriter implements PageWriter {
    
    /**
     * The forwarded {@link PageWriter}
     */
    private PageWriter sink;
    
    /**
     * The additional {@link OutputStream}
     */
    private OutputStream output;
    
    /**
     * Constructor.
     * @param sink
     *      the forwarded {@link PageWriter}
     * @param output
     *      the additional {@link OutputStream}
     */
    public TeePageWriter( PageWriter sink, OutputStream output ) {
        // Either argument may be null; every method checks its field before use, so a missing sink
        // or output stream is skipped rather than failing.
        this.sink = sink;
        this.output = output;
    }
    
    /**
     * Detaches the sink {@link PageWriter} and closes the {@link OutputStream}.
     * After this call this {@link PageWriter} instance behaves the same like
     * after a call of {@link #close()}.
     *
     * @return
     *      the detached sink {@link PageWriter} instance
     */
    public final PageWriter detachSink() throws IOException {
        // The output stream is closed, but the sink is not. The returned sink stays open and the
        // caller must close it. Both fields end up null, so isOpen returns false and every later
        // write is dropped.
        if( output != null ) {
            output.close();
            output = null;
        }
        final PageWriter tmp = sink;
        sink = null;
        return tmp;
    }
    
    /**
     * Calls {@link PageWriter#flushOutput()} on the forwarded {@link PageWriter},
     * if it exists. The {@link OutputStream} is not touched by this call.
     * 
     * @see PageWriter#flushOutput()
     */
    @Override
    public final void flushOutput() {
        if( sink != null )
            sink.flushOutput();
    }

    /**
     * Closes the {@link OutputStream} and the forwarded {@link PageWriter}. Even
     * if closing the {@link OutputStream} throws an exception the forwarded
     * {@link PageWriter} will be closed, because this is done within the
     * <code>finally</code> part of the try-finally construction.
     * 
     * @see PageWriter#close()
     */
    @Override
    public final void close() throws IOException {
        
        // If both closes throw, the sink's exception replaces the output stream's, because an
        // exception thrown in finally discards the pending one.
        try {
            if( output != null ) {
                // The field is cleared only after a successful close. If close throws, the stream
                // stays set and a later close or finalize tries again.
                output.close();
                output = null;
            }
        }
        finally {
            if( sink != null ) {
                sink.close();
                sink = null;
            }
        }
    }

    /**
     * Finishes the current document on the forwarded {@link PageWriter} if one exists.
     * 
     * @see PageWriter#finishDocument()
     */
    @Override
    public final void finishDocument() throws IOException {
        if( sink != null )
            sink.finishDocument();
    }

    /**
     * Ends the current page on the forwarded {@link PageWriter} if one exists.
     * 
     * @see PageWriter#endPage()
     */
    @Override
    public final void endPage() throws IOException {
        if( sink != null )
            sink.endPage();
    }

    /**
     * Writes the {@link OutputPayload} under the given id to the forwarded
     * {@link PageWriter} if one exists.
     * 
     * @see PageWriter#writeObject(String, OutputPayload)
     */
    @Override
    public final void writeObject(String id, OutputPayload payload) throws IOException {
        if( sink != null )
            sink.writeObject(id, payload);
    }

    /**
     * Writes the {@link OutputPayload} under the given group and name
     * to the forwarded {@link PageWriter} if one exists.
     * 
     * @see PageWriter#writeNamedObject(String, String, OutputPayload)
     */
    @Override
    public final void writeNamedObject(String group, String name, OutputPayload payload) throws IOException {
        if( sink != null )
            sink.writeNamedObject(group, name, payload);
    }

    /**
     * Starts the page on the forwarded {@link PageWriter} if one exists.
     * 
     * @see PageWriter#startPage(PageSpec)
     */
    @Override
    public final void startPage(PageSpec source) throws IOException {
        if( sink != null )
            sink.startPage(source);
    }

    /**
     * Writes the byte data to the forwarded {@link PageWriter} if one exists and
     * to the {@link OutputStream} instance.
     * 
     * @see PageWriter#writeByte(byte)
     */
    @Override
    public final void writeByte(byte b) throws IOException {
        // The sink receives the byte first. If it throws, the output stream never sees it, so the
        // two copies can differ.
        if( sink != null )
            sink.writeByte(b);
        if( output != null )
            output.write(b);
    }

    /**
     * Writes the byte data to the forwarded {@link PageWriter} if one exists and
     * to the {@link OutputStream} instance.
     * 
     * @see PageWriter#write(byte[])
     */
    @Override
    public final void write(byte[] data) throws IOException {
        if( sink != null )
            sink.write(data);
        if( output != null )
            output.write(data);
    }

    /**
     * Writes the byte data to the forwarded {@link PageWriter} if one exists and
     * to the {@link OutputStream} instance.
     * 
     * @see PageWriter#writeBytes(byte[], int)
     */
    @Override
    public final void writeBytes(byte[] data, int count) throws IOException {
        if( sink != null )
            sink.writeBytes(data, count);
        // Only the first count bytes, starting at index 0, are copied, matching what writeBytes
        // forwards to the sink.
        if( output != null )
            output.write(data, 0, count);
    }

    /**
     * Passes the page range to the forwarded {@link PageWriter} if one exists
     * and does nothing for the {@link OutputStream} instance.
     * 
     * @see PageWriter#setPageRange(int, int)
     */
    @Override
    public final void setPageRange(int startPage, int endPage) throws IOException {
        if( sink != null )
            sink.setPageRange(startPage, endPage);
    }

    /**
     * If not closed at the time of the finalization, the {@link OutputStream}
     * gets closed here.
     * 
     * @throws Throwable
     *          on error
     */
    @Override
    protected final void finalize() throws Throwable {
        try {
            // Only the output stream is closed here. The sink is left to whoever holds it.
            if( output != null )
                output.close();
        }
        finally {
            super.finalize();
        }
    }

    /**
     * Delegates to the sink if assigned, returns <code>false</code> otherwise.
     * 
     * @see unnamed.PageWriter#isOpen()
     */
    @Override
    public final boolean isOpen() {
        return sink != null ? sink.isOpen() : false;
    }

    /**
     * Copies the temp file through this writer delegating to
     * {@link TempFiles#copyTempFile(PageWriter, int, boolean)}
     * 
     * @see unnamed.PageWriter#setGraphicsState(int, boolean)
     */
    @Override
    public final void setGraphicsState(final int tempFileID, final boolean deleteAfterTransfer) 
        throws IOException 
    {
        // The copy goes through this writer rather than the sink, so each chunk passes through
        // writeBytes and reaches both the sink and the output stream. With neither attached, the
        // file is still read and, when requested, deleted.
        TempFiles.copyTempFile(this, tempFileID, deleteAfterTransfer);
    }
}
