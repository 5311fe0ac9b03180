/*
 * Declares what a print driver offers as a drawing canvas: font and glyph lookup, a paper-size
 * registry, a connected PageWriter, and page and document output. PrintJob2 drives it by passing
 * itself to execute from start, asking getPaperSizes for the settings it builds pages from, and
 * calling finishDocument from end. PageLayout holds the numeric layout codes 1 to 3.
 */
package unnamed;

import java.io.IOException;

public interface PrintDriver extends Canvas2 {

    void flushOutput() throws IOException;


    void finishDocument() throws IOException;

    FontEntry2[] getFonts();

    boolean isReady();

    boolean isEnabled();

    float getPageWidth( final PaperSetting paper,
                     final boolean portrait);

    /**
     * Writes a page.
     *
     * @param page the page to write
     */
    void writePage( final OutputPage page ) throws IOException;

    void setPageWriter( final PageWriter printer ) throws IOException;

    /**
     * PrintJob2 scans the settings array of this registry to match or score paper when it creates
     * pages.
     */
    PaperSizeRegistry getPaperSizes();

    PageWriter getPageWriter();

    int[] getSupportedMediaTypes();

    boolean hasGraphics();

    boolean hasImages();

    boolean startsOwnPages();

    int getPageLayout();

    float getPageHeight( final PaperSetting paper, final boolean portrait );

    GlyphLookup getCharInfo( StyleSink2 ctx, int codePoint );

    TextStyle resolveFont( final StyleSink2 ctx ) throws TransferException;

    TextStyle loadFont( final StyleSink2 ctx ) throws TransferException;

    void setPaperSizes( final short[] ids );

    void close();

    /**
     * PrintJob2.start passes the job itself here.
     */
    void execute( final PrintJob2 job) throws IOException;

    void endPage() throws IOException;

    /**
     * Gets the data type produced by the driver.
     *
     * @return the data type.
     */
    String getDataType();

    /**
     * Numeric page layout constants.
     */
    final class PageLayout {

        public static final int ONE_UP = 1;
        public static final int TWO_UP = 2;
        public static final int THREE_UP = 3;

        protected PageLayout() {
        }

        /**
         * Lists the three layout codes in ascending order.
         */
        private static final int[] VALUES = {ONE_UP, TWO_UP, THREE_UP};
    }
}
