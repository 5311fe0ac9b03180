/*
 * Drives a colour band printer by writing command values and encoded row data directly to
 * printStream. startJob writes a 1200-byte zero preamble and derives colorType and compressionMode
 * from the job's copy settings. startPage fixes the top and left offsets and writes the page
 * setup, and each ended writeBand sends its rows, each encoded against the row before it. endPage
 * emits the remaining vertical distance when a band was sent, then a form feed. The row buffers,
 * encodedBuffer, headerWritten and the row counters are per-page state, so calls must run
 * startJob, startPage, writeBand, endPage, endJob in that order.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;
import java.util.Locale;

/**
 * Raster printer driver that sends each band as encoded row data.
 */
public final class EpsonRasterPrinter extends RasterPrinterBase {

    /**
     * Byte 12, the ASCII form feed, which endPage writes at the end of every page while the stream
     * is open.
     */
    private static final byte[] FORM_FEED_BYTES = new byte[] { 12 };
    private static final byte[] EMPTY_BYTES = new byte[] {};

    /**
     * Handed to PaperCatalog only when getPapers first builds the catalog.
     */
    private int mediaSize;


    /**
     * Set in startJob and written into every page header after colorType.
     */
    private int compressionMode;
    /**
     * Device row where the next band starts: the print area top at startPage, then advanced by
     * each band's height, whether the band was ended or not.
     */
    private int pageTopRow;
    /**
     * Row the printer output has reached. It is kept at or below pageTopRow and set equal to it
     * after each ended band, so the gap before the next ended band can be measured.
     */
    private int pageTopOffset;
    /**
     * Blank pixels placed before each row's rendered pixels; never below 0.
     */
    private int leftOffset;
    /**
     * True once prepareBand has written this page's band header; endPage checks it and clears it.
     */
    private boolean headerWritten;

    /**
     * Receives each encoded row; allocated once per page at six bytes per buffered pixel.
     */
    private byte[] encodedBuffer;

    /**
     * Swapped with previousLine after every row, so previousLine always holds the last row sent,
     * and the next row is encoded against it.
     */
    private LineBuffer currentLine;
    private LineBuffer previousLine;
    private int colorType;

    private PaperSizeRegistry papers;

    public EpsonRasterPrinter() {
        super();
    }

    @Override
    protected final Collection<Integer> getSupportedPaperIds() {
        // Keys of the static PaperCatalog map, so every instance reports the same ids whatever its
        // mediaSize.
        return PaperCatalog.getKeys();
    }

    @Override
    public final boolean isColor() {
        return true;
    }

    @Override
    public final float getPageWidth(PaperSetting paper, boolean portrait) {
        // Scales the base width by 1.035, so 8.0 becomes 8.28; getPageHeight scales the height the
        // same way.
        return 1.035F * super.getPageWidth(paper, portrait);
    }

    @Override
    public final float getPageHeight(PaperSetting paper, boolean portrait) {
        return 1.035F * super.getPageHeight(paper, portrait);
    }

    @Override
    public final void endJob() throws IOException {
        // The trailer strings are written before super.endJob runs, and each write is skipped once
        // closed is set.
        writeString("");
        writeString("");
        writeString("");
        writeString("");
        writeString("");
        super.endJob();
    }

    @Override
    public final void endPage() throws IOException {

        // The closing distance is only written for pages that sent a band header. For example, a
        // page height of 13200 with pageTopOffset 12000 writes 1200.
        if (headerWritten) {
            writeFormattedInt("", printerInfo.getPageHeight() - pageTopOffset);
            headerWritten = false;
        }
        if (!closed) {
            printStream.write(FORM_FEED_BYTES);
        }

        // Dropping the buffers makes prepareBand allocate fresh ones, sized for the next page's
        // width and offset.
        encodedBuffer = null;
        currentLine = null;
        previousLine = null;
        super.endPage();
    }

    @Override
    public final void startJob(PrintJob2 job) throws IOException {
        // printJob is read only after super.startJob has run.
        super.startJob(job);

        DocumentInfo jobinfo = printJob.getInfo();

        if (!closed) {
            // 1200 bytes, all zero because new arrays start zeroed, go out ahead of the job
            // commands.
            byte out[] = new byte[1200];
            printStream.write(out);

            writeString("");
            writeString("");
            writeString("");
            writeString("");

            // Cleared here as well, so a new job writes its band header again.
            headerWritten = false;

            // A copy count of 1 or 2 passes through; any other count, including 0 or 3, becomes 0.
            int copies;
            int ncopy = jobinfo.getCopyCount();
            if (ncopy == 1) {
                copies = 1;
            } else if (ncopy == 2) {
                copies = 2;
            } else {
                copies = 0;
            }

            // 3 when getPageCopies returns 2, otherwise 0.
            int pageCopies = (jobinfo.getPageCopies() == 2) ? 3 : 0;

            colorType = copies;
            compressionMode = pageCopies;
        }
    }


    @Override
    public final void startPage(PageSpec pageSpec) throws IOException {
        super.startPage(pageSpec);

        int resolutionY = printerInfo.getDeviceHeight();
        int resolutionX = printerInfo.getDeviceWidth();

        // Worked example at 1200 dpi with a print area top of 310 and a left of 310: pageTopOffset
        // = round(47.24) = 47, and leftOffset = 310 - round(164.0) = 146.
        pageTopRow = printerInfo.getPrintArea().getTop();
        // MagicNumber 30 / 762
        pageTopOffset = Math.round(0.03937008f * resolutionY);
        // MagicNumber 3.5 / 25.6
        leftOffset = printerInfo.getPrintArea().getLeft()
                - Math.round(0.13666667f * resolutionX);

        // The offset may not pass the first band's row. The left offset is floored at 0 when the
        // print area starts closer to the edge than the subtracted amount.
        if (pageTopOffset > pageTopRow) {
            pageTopOffset = pageTopRow;
        }
        if (leftOffset < 0) {
            leftOffset = 0;
        }

        int bandWidth = printerInfo.getPrintWidth();
        // Full row length including the left offset; it is the last page setup value written.
        int printWidth = leftOffset + bandWidth;

        // Looked up in PaperCatalog's map by the value of getOrientation; 2 is used when the map
        // has no entry.
        Integer res = PaperCatalog.getMappedValue(printerInfo.getOrientation());
        int quality = (res != null) ? res.intValue() : 2;

        writeFormattedInt("", 1);
        writeFormattedInt("", colorType);
        writeFormattedInt("", compressionMode);
        writeFormattedInt("", 0);
        writeFormattedInt("", 0);
        writeFormattedInt("", resolutionX);
        writeFormattedInt("", resolutionY);
        writeFormattedInt("", quality);

        if (printJob.getInfo().isLandscape()) {
            int bogus = resolutionX / 10;
            writeValues("", new int[] {});
            writeValues("", new int[] {});
        }

        writeFormattedInt("", 0);
        writeFormattedInt("", -2);
        writeFormattedInt("", 0);
        writeFormattedInt("", printWidth);
    }

    /**
     * Runs at the start of every ended band. It refuses a null or closed stream with an
     * IOException whose cause is a SessionException, and it accepts only 8-bit format 0. On the
     * page's first ended band it writes the band header once and allocates the row buffers, sized
     * to size.width plus leftOffset.
     */
    private final void prepareBand(IntSize size, int bandFormat, int bandFormatBits) throws IOException {
        if (printStream == null || closed) {
            IOException e = new IOException();
            e.initCause(new SessionException());
            throw e;
        }

        if (bandFormatBits != 8 || bandFormat != 0) {
            throw new UnsupportedOperationException();
        }

        int bufferLength = size.width + leftOffset;

        if (!headerWritten && !closed) {
            writeFormattedInt("", 12);
            printStream.write(EMPTY_BYTES);
            // Device width and height go out as two-byte big-endian values.
            writeShort(printerInfo.getDeviceWidth());
            writeShort(printerInfo.getDeviceHeight());
            writeByte(10);
            writeByte(1);
            writeByte(32);
            writeByte(1);

            writeString("");
            headerWritten = true;
        }

        boolean prevCreated = false;
        if (previousLine == null) {
            previousLine = new LineBuffer(new int[bufferLength],
                                          bufferLength);
            prevCreated = true;
        }
        // A new currentLine is filled with -1, every bit set, which getPixel reads as 0xffffff.
        // The left offset pixels are never rendered into, so they keep this fill.
        if (currentLine == null) {
            currentLine = new LineBuffer(new int[bufferLength],
                                         bufferLength);
            int[] buf0;
            int i;
            buf0 = currentLine.pixels;
            for (i = 0; i < bufferLength; ++i) {
                buf0[i] = -1;
            }
        }
        if (encodedBuffer == null) {
            // For example, 9600 buffered pixels give 57600 bytes.
            encodedBuffer = new byte[bufferLength * 3 * 2];
        }

        // When output lags the band's row, the gap is written and previousLine is reset to -1, so
        // the first row is encoded against a blank row. Otherwise the reset happens only for a
        // freshly created previousLine, and consecutive ended bands keep the last row as
        // reference. With pageTopRow 310 and pageTopOffset 47, the first band writes 263.
        boolean initPrev = true;
        if (pageTopOffset < pageTopRow) {
            writeFormattedInt("",
                              pageTopRow - pageTopOffset);
        } else {
            initPrev = prevCreated;
        }

        if (initPrev) {
            int[] buf1;
            buf1 = previousLine.pixels;
            for (int l = 0; l < buf1.length; ++l) {
                buf1[l] = -1;
            }
        }
    }

    @Override
    public final void writeBand(Renderer renderer, IntSize size, int bandFormat, int bandFormatBits, boolean endLine) throws IOException {
        // Bands with endLine false send nothing but still advance pageTopRow, so they become part
        // of the gap written before the next ended band.
        super.writeBand(renderer, size, bandFormat, bandFormatBits, endLine);

        if (endLine) {
            prepareBand(size, bandFormat, bandFormatBits);
            // Stops early if the stream closes mid-band; pageTopRow still advances by the full
            // height.
            for (int i = 0; i < size.height && !closed; i++) {
                renderer.fillPixels(currentLine.pixels, leftOffset, size.width, i);
                // Encodes leftOffset + size.width pixels against previousLine into encodedBuffer
                // and returns the byte count. That count is written before the bytes themselves.
                int ln = Mode10Compressor.encode(currentLine,
                                           previousLine,
                                           leftOffset + size.width,
                                           encodedBuffer);
                writeFormattedInt("", ln);
                if (!closed) {
                    printStream.writeBytes(encodedBuffer, ln);
                }

                LineBuffer lb = previousLine;
                previousLine = currentLine;
                currentLine = lb;
            }
            pageTopRow += size.height;
            // Marks output as caught up: a 64-row band at row 310 leaves both values at 374, so
            // the next ended band writes no gap and keeps previousLine.
            pageTopOffset = pageTopRow;
        } else {
            pageTopRow += size.height;
        }
    }

    private void writeFormattedInt(String format, int val) throws IOException {
        // Locale.US keeps the number's digits the same whatever the default locale is.
        writeString(String.format(Locale.US, format, new Integer(val)));
    }

    private void writeString(String s) throws IOException {
        if (!closed) {
            printStream.write(s.getBytes(""));
        }
    }

    /**
     * Big-endian, high byte first, keeping only the low 16 bits: 9600 (0x2580) becomes 0x25, 0x80.
     */
    private void writeShort(int val) throws IOException {
        if (!closed) {
            byte buf[] = new byte[2];
            buf[0] = (byte) (val >> 8);
            buf[1] = (byte) val;

            printStream.write(buf);
        }
    }

    /**
     * Keeps only the low 8 bits of val.
     */
    private void writeByte(int val) throws IOException {
        if (!closed) {
            byte b = (byte) val;

            printStream.write(new byte[] { b });
        }
    }

    private void writeValues(String cmd, int[] vals)
            throws IOException {
        // Writes the count 5, then vals[0] to vals[4] as single bytes.
        int len = 5;
        writeFormattedInt(cmd, len);
        for (int i = 0; i < len; ++i) {
            writeByte(vals[i]);
        }
    }

    @Override
    public final PaperSizeRegistry getPapers() {
        // Built once, on the first call, with the mediaSize current at that moment; later
        // setMediaSize calls do not reach it.
        if (papers == null) {
            papers = new PaperCatalog(mediaSize);
        }
        return papers;
    }

    @Override
    public final boolean supportsAttribute(DocumentInfo info) {
        return false;
    }

    @Override
    public final boolean isBandOutput() {
        return true;
    }

    /**
     * Sets the media size handed to the paper catalog.
     */
    public final void setMediaSize(int mediaSize) {
        this.mediaSize = mediaSize;
    }
}
