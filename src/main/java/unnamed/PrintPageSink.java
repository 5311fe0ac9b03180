/*
 * Contract for a page output target: it reports page layout and sizes, decides which one-based
 * page numbers print, and brackets each page between startPage and endPage.
 */
package unnamed;

import java.io.IOException;

public interface PrintPageSink {

    public static enum PathVerb {
        kMove_Verb(0),
        kLine_Verb(1),
        kQuad_Verb(2),
        kCubic_Verb(3),
        kClose_Verb(4),
        kDone_Verb(5);

        private final byte value;

        /**
         * Stores each ordinal as a byte; values run 0 to 5 in declaration order.
         */
        private PathVerb(int value) {
            this.value = (byte) value;
        }
    }

    PageLayout getPageBoundary();

    IntSize getImageableSize();

    IntSize getPrintableOffset();

    IntSize getPhysicalSize();

    void setPageBoundary(PageLayout pageBoundaries);

    void initPageSize(int width, int height);

    /**
     * @param page page number, one based.
     */
    boolean printThisPage(int page);

    void startPage() throws IOException;

    void endPage() throws IOException;
}
