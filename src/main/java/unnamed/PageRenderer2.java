package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Renders page data to a raster job
 */
public interface PageRenderer2 {

    /**
     * Render page data
     *
     * @param pageW
     * @param pageH
     * @param background
     * @param mainGroupData
     * @param printer
     * @param decoder
     * @param pdfColor
     * @param cs
     * @param nuFont
     * @throws IOException
     * @throws LookupException
     */
    void renderPage(
            final int pageW,
            final int pageH,
            final boolean background,
            final Vector<Element4> mainGroupData,
            final RasterJob printer,
            final OutputPage decoder,
            final ColorKey pdfColor,
            final int cs, FontCollection2 nuFont) throws IOException, LookupException;

    /**
     * Release the renderer
     */
    void recycle();
}
