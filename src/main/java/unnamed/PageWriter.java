package unnamed;

import java.io.IOException;

/**
 * Receives the output of a page.
 */
public interface PageWriter {


    /**
     * Ends the current page.
     *
     * @throws IOException the iO exception
     */
    void endPage() throws IOException;

    /**
     * Sets the range of pages to print.
     *
     * @param startPage the first page
     *
     * @param endPage the last page
     *
     * @throws IOException the iO exception
     */
    void setPageRange( final int startPage, final int endPage ) throws IOException;

    /**
     * Sends the object to the output stream.
     *
     * @param fa the first string argument
     *
     * @param payload the object to be written
     *
     * @throws IOException if an I/O error occurs
     */
    void writeObject( final String fa, final OutputPayload payload) throws IOException;

    /**
     * Sends the object to the output stream with a name.
     *
     * @param name the name of the object to output
     *
     * @param dest the destination
     *
     * @param payload the object to be written
     *
     * @throws IOException if an I/O error occurs
     */
    void writeNamedObject(final String name, final String dest, final OutputPayload payload) throws IOException;

    /**
     * Starts a page.
     *
     * @param out the page's geometry
     * @throws IOException if an I/O error occurs
     */
    void startPage( final PageSpec out) throws IOException;

    /**
     * Closes this writer.
     *
     * @throws IOException  if an I/O error occurs.
     */
    void close() throws IOException;


    /**
     * Both the mode and the enable flag are passed on every call.
     */
    void setGraphicsState( final int mode, final boolean enable ) throws IOException;

    /**
     * This reports state without declaring IOException, unlike close and the write methods.
     */
    boolean isOpen();

    void writeByte( final byte b ) throws IOException;

    void write( final byte[] buffer ) throws IOException;

    void writeBytes( final byte[] data, final int n ) throws IOException;

    /**
     * Unlike the other output methods, this declares no IOException, so implementations must deal
     * with I/O errors themselves.
     */
    void flushOutput();

    /**
     * Signals that the final page was written.
     *
     * @throws IOException if an I/O error occurs
     */
    void finishDocument() throws IOException;
}
// end PageWriter
