/*
 * Writes each page as rows of 4-byte pixels, framed by margin pixels, through a
 * CompressingOutputStream into a per-page temporary file. startPage creates the file, takes
 * margins from the subclass hooks and opens the stream sized to the framed image. writeBand adds
 * the top margin before the first row, left and right margin around each row, and the bottom
 * margin after the last print row. endPage closes the stream, can copy the file out and deletes it
 * when the subclass allows. abortJob closes and deletes whatever exists.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

/**
 * Base class for printers that write each page as raw ARGB pixel data,
 * surrounded by white margins, to a temporary file.
 */
public abstract class RasterPrinter extends RasterPrinterBase {

    /**
     * -1 means no temp file, and deleteTempFile and getTempFileSize rely on that.
     */
    private int tempFileId = -1;
    /**
     * Negative subclass values are clamped to 0.
     */
    private final IntRect margins = new IntRect();
    private CompressingOutputStream bandWriter;
    /**
     * Counts print rows and bottom margin rows but not top margin rows, so 0 still means no print
     * row has been written yet.
     */
    private int rowsWritten;

    protected RasterPrinter() {
    }

    @Override
    public void startPage(PageSpec pageSpec) throws IOException {
        super.startPage(pageSpec);

        tempFileId = TempFileManager.createTempFile();

        margins.setLeft(Math.max(0, getLeftMargin()));
        margins.setTop(Math.max(0, getTopMargin()));

        // For a fixed-size page, the right and bottom margins are 0 and the print size grows by
        // the offsets; for example, width 4800 with a horizontal offset of 100 becomes 4900.
        if (isFixedSize()) {
            margins.setRight(0);
            margins.setBottom(0);
            printerInfo.setPrintSize(new FloatSize(
                    getHorizontalOffset() + printerInfo.getPrintWidth(),
                    getVerticalOffset() + printerInfo.getPrintHeight()));
        } else {
            margins.setRight(Math.max(0, getRightMargin()));
            margins.setBottom(Math.max(0, getBottomMargin()));
        }

        rowsWritten = 0;
        // The stream is sized after the print size change above: a left margin of 50, a right
        // margin of 50 and a width of 4800 give 4900-pixel rows.
        bandWriter = new CompressingOutputStream(
                TempFileManager.openOutputStream(tempFileId),
                new IntSize(
                margins.getLeft() + margins.getRight() + printerInfo.getPrintWidth(),
                margins.getTop() + margins.getBottom() + printerInfo.getPrintHeight()));
    }

    @Override
    public void endPage() throws IOException {
        // The stream is flushed and closed before the file is copied or deleted.
        flushAndClose();

        // Optionally copy the page image into the output directory.
        if (SettingsFacade.isHidden()) {
            File srcFile = new File(TempFileManager.getPath(tempFileId));
            File destFile = new File(outputDir.replaceFirst("file://", "") + "/page" + pageNumber + ".jpeg");
            if (destFile.exists()) {
                destFile.delete();
            }
            LogFacade.warn("Dumping page image to: " + destFile.getAbsolutePath());
            destFile.createNewFile();

            FileChannel inputChannel = null;
            FileChannel outputChannel = null;
            try {
                inputChannel = new FileInputStream(srcFile).getChannel();
                outputChannel = new FileOutputStream(destFile).getChannel();
                // Copies the whole source from position 0; both channels close in finally even
                // when the copy fails.
                outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
            } finally {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            }
        }
        // A kept file keeps its id, so getTempFileSize still reports it.
        if (isDeleteTempFile(tempFileId)) {
            deleteTempFile();
        }

        super.endPage();
    }

    @Override
    public void writeBand(Renderer renderer, IntSize size, int bandFormat, int bandFormatBits, boolean bandsEndedFlag) throws IOException {
        super.writeBand(renderer, size, bandFormat, bandFormatBits, bandsEndedFlag);

        if (bandFormat != 0 || bandFormatBits != 8) {
            throw new IOException("Unsupported raster format");
        }

        // Rows must be exactly the print width, because the margins are sized around that width.
        if (size.width != printerInfo.getPrintWidth()) {
            throw new IOException("Unexpected band width");
        }

        // blank rows for the top margin before the first band
        if (rowsWritten == 0) {
            for (int j = 0; j != margins.getTop(); ++j) {
                writeBlankPixels(margins.getLeft() + printerInfo.getPrintWidth() + margins.getRight());
            }
        }
        int pixbuf[] = new int[size.width];
        for (int i = 0; i < size.height && !closed; i++) {
            renderer.fillPixels(pixbuf, 0, size.width, i);
            writeBlankPixels(margins.getLeft());

            {   // write page ARGB data
                // ByteBuffer is big-endian by default, so each int goes out high byte first:
                // 0xFFFF0000 becomes FF FF 00 00.
                ByteBuffer dest = ByteBuffer.allocate(pixbuf.length * 4);
                IntBuffer intDest = dest.asIntBuffer();
                intDest.put(pixbuf);
                bandWriter.write(dest.array());
            }

            writeBlankPixels(margins.getRight());
            ++rowsWritten;
        }
        // blank rows for the bottom margin after the last band
        if (rowsWritten == printerInfo.getPrintHeight()) {
            for (int j = 0; j != margins.getBottom(); ++j) {
                writeBlankPixels(margins.getLeft() + printerInfo.getPrintWidth() + margins.getRight());
                ++rowsWritten;
            }
        }
    }

    @Override
    public void abortJob() {
        // Close failures are only logged, so the temp file is still deleted.
        try {
            flushAndClose();
        } catch (IOException e) {
            LogFacade.logException(e);
        }
        deleteTempFile();

        super.abortJob();
    }

    protected abstract int getLeftMargin();

    protected abstract int getRightMargin();

    protected abstract int getTopMargin();

    protected abstract int getBottomMargin();

    protected abstract int getVerticalOffset();

    protected abstract int getHorizontalOffset();

    protected abstract boolean isFixedSize();

    /**
     * endPage asks this whether the page's temp file should be deleted.
     */
    public abstract boolean isDeleteTempFile(int tempFileId) throws IOException;

    /**
     * Returns the size of the page's temporary file, or -1 if there is none.
     */
    public final long getTempFileSize() {
        return tempFileId != -1
               ? TempFileManager.getFileSize(tempFileId)
               : -1;
    }

    //----------------------------------------------------------------------

    /** Writes the given number of white pixels. */
    private void writeBlankPixels(int count) throws IOException {
        // Every byte is 0xFF, so each 4-byte pixel is 0xFFFFFFFF; zero or negative counts write
        // nothing.
        if (count > 0) {
            byte buf[] = new byte[count * 4];
            Arrays.fill(buf, (byte) -1);
            bandWriter.write(buf);
        }
    }

    private void deleteTempFile() {
        // Resets the id, so a second call does nothing.
        if (tempFileId != -1) {
            TempFileManager.delete(tempFileId);
            tempFileId = -1;
        }
    }

    /**
     * Close runs even if flush failed. The first failure is thrown and a later one is only logged,
     * and bandWriter is cleared before the throw, so a repeat call is a no-op.
     */
    private void flushAndClose() throws IOException {
        IOException e = null;

        if (bandWriter != null) {
            try {
                bandWriter.flush();
            } catch (IOException ioe) {
                e = ioe;
            }

            try {
                bandWriter.close();
            } catch (IOException ioe) {
                if (e == null) {
                    e = ioe;
                } else {
                    LogFacade.logException(ioe);
                }
            }
            bandWriter = null;
        }

        if (e != null) {
            throw e;
        }
    }
}
