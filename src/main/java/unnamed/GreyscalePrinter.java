/*
 * Turns each page into an 8-bit greyscale bitmap of 1728-pixel rows in a temporary file, centred
 * both ways and padded with white rows. It then dithers the bitmap through the native bitmap
 * utilities and passes the dithered file's id to printStream. startPage loads the native library,
 * sizes the bitmap from the paper setting and opens a RasterFile. writeBand adds the top padding
 * and the band rows, and endPage pads the bottom and dithers. rowsWritten counts every row in the
 * file and ties the three steps together.
 */
package unnamed;

import com.syveza.bitmaputils.BitmapUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

/**
 * Deliver greyscale images using native utilities.
 */
public final class GreyscalePrinter extends RasterPrinterBase {
    /**
     * The one media type id that getSupportedMediaTypes reports.
     */
    private static final int[] MEDIA_TYPES = new int[] { 1 };

    private final BitmapUtils bitmapUtils = new BitmapUtils();

    private RasterFile rasterFile;
    /**
     * Reused padding row. startPage fills it with 255 and padAndFlush sets it to 0 for the last
     * two rows, so the refill in startPage is needed before every page.
     */
    final byte[] blankLine = new byte[1728];
    private int bitmapWidth;
    private int bitmapHeight;
    private int topPadding;
    private int imageHeight;
    private int rowsWritten;
    /**
     * Supplies getPapers, the supported ids and each page's setting.
     */
    private final ShapeCache paperCatalog = new ShapeCache();

    public GreyscalePrinter() {
        super();
    }

    @Override
    public final void startPage(PageSpec pageSpec) throws IOException {
        super.startPage(pageSpec);
        NativeBitmapLoader.loadNativeLibrary();

        // The page's orientation value is used as the paper id, and the bitmap takes the size of
        // the portrait layout's bounds.
        PaperSetting paperSetting = paperCatalog.createSetting((short)pageSpec.getOrientation());
        bitmapWidth = paperSetting.portraitLayout.bounds.width;
        bitmapHeight = paperSetting.portraitLayout.bounds.height;
        // Centres the image vertically using integer division: a 2400-row bitmap with a 2000-row
        // print height gives 200 rows above.
        topPadding = ((bitmapHeight - pageSpec.getPrintHeight()) / 2);
        imageHeight = (pageSpec.getPrintHeight());

        Arrays.fill(blankLine, (byte)255);
        rowsWritten = 0;
        // rowsWritten restarts for each page's new file.
        rasterFile = new RasterFile(bitmapHeight);
    }

    @Override
    public final void endPage() throws IOException {
        padAndFlush();
        super.endPage();
    }

    /**
     * Pads only when exactly topPadding + imageHeight rows were written: white rows up to two
     * short of bitmapHeight, then two rows of 0. Continuing the example, 2200 written rows get 198
     * white rows and 2 zero rows, 2400 in all. Any other count leaves the file as it is before
     * dithering.
     */
    private void padAndFlush() throws IOException {
        // pad out the image and send it to the printer
        if (rowsWritten == topPadding + imageHeight) {
            // Source image was written
            while (rowsWritten < bitmapHeight-2) {
                rasterFile.write(blankLine);
                ++rowsWritten;
            }

            Arrays.fill(blankLine, (byte)0);
            while (rowsWritten < bitmapHeight) {
                rasterFile.write(blankLine);
                ++rowsWritten;
            }
        }

        // ditherToFile closes the file, dithers it into a new temp file and deletes the source;
        // the new id goes to setGraphicsState with true.
        int temp = rasterFile.ditherToFile();

        printStream.setGraphicsState(temp, true);
    }

    @Override
    public final void writeBand(Renderer renderer, IntSize size, int bandFormat, int bandFormatBits, boolean bandsEndedFlag) throws IOException {
        super.writeBand(renderer, size, bandFormat, bandFormatBits, bandsEndedFlag);
        // Top padding goes in before the first band only, because rowsWritten already meets
        // topPadding for later bands.
        while (rowsWritten < topPadding) {
            rasterFile.write(blankLine);
            ++rowsWritten;
        }

        // Only formats 0 and 1 are accepted, and the check comes after the top padding is written.
        if (bandFormat != 0
            && 1 != bandFormat) {
            throw new IOException("Unexpected band format: " + bandFormat);
        }

        // Filled with -1 once per band. fillPixels overwrites only the centred span, so the side
        // margins stay -1 for every row.
        int[] pixbuf = new int[1728];

        Arrays.fill(pixbuf, -1);
        
        // centre the band horizontally
        int leftPad = ((1728 - printerInfo.getPrintWidth()) / 2);

        for (int i = 0; i != size.height; ++i) {
            renderer.fillPixels(pixbuf, leftPad, size.width, i);
            
            // Converts one 1728-pixel row to one byte per pixel and appends it to the file.
            byte[] bands = bitmapUtils.ConvertToGreyscale8Bit(pixbuf, 1728, 1);
            rasterFile.write(bands);
            ++rowsWritten;
        }
    }

    @Override
    public final void abortJob() {
        // Nulling the field after the abort makes a repeated abortJob skip this step.
        if (rasterFile != null) {
            rasterFile.abort();
            rasterFile = null;
        }
        super.abortJob();
    }

    @Override
    public final PaperSizeRegistry getPapers() {
        return paperCatalog;
    }

    @Override
    protected final Collection<Integer> getSupportedPaperIds() {
        return paperCatalog.getSupportedKeys();
    }

    @Override
    public final int[] getSupportedMediaTypes() {
        return MEDIA_TYPES;
    }

    @Override
    public final boolean isColor() {
        return false;
    }

    @Override
    public final boolean supportsAttribute(DocumentInfo info) {
        return false;
    }

    @Override
    public final boolean isBandOutput() {
        return false;
    }

    /**
     * Temp file of 1728-byte rows. Its output stream opens on the first write, and width and
     * height are passed to the dithering.
     */
    final class RasterFile {
        int tempId;
        FileOutputStream stream;
        int width;
        int height;

        public RasterFile(int height) {
            tempId = -1;
            width = 1728;
            this.height = height;
            tempId = TempFileManager.createTempFile();
        }

        public final void abort() {
            if (stream != null) {
                StreamUtils2.closeQuietly(stream);
            }
            stream = null;
            // The file is deleted whether or not a stream was ever opened.
            TempFileManager.delete(tempId);
        }

        public final int ditherToFile() {
            StreamUtils2.closeQuietly(stream);
            stream = null;

            String inPath = TempFileManager.getPath(tempId);
            int tempId2 = TempFileManager.createTempFile();
            String outPath = TempFileManager.getPath(tempId2);
            bitmapUtils.DitherFile(inPath, outPath, width, height);
            TempFileManager.delete(tempId);
            return tempId2;
        }

        public final void write(final byte[] buf) throws IOException {
            if (stream == null) {
                stream = new FileOutputStream(TempFileManager.getFile(tempId));
            }
            stream.write(buf);
        }
    }
}
