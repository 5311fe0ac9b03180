/*
 * Streams pages as run-length-encoded raster data. startJob writes a fixed document header once,
 * and each startPage writes a 32-byte page header and creates a fresh RleEncoder over the print
 * stream. writeBand feeds band rows into that encoder, and endPage finishes it. The encoder field
 * is per-page state, so startPage must come before writeBand and endPage on every page.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

public final class BandedPrintJob extends RasterPrinterBase {

    /**
     * Paper ids this printer accepts; getSupportedPaperIds returns a fixed-size list view backed
     * by this array.
     */
    private static final Integer[] supportedCodes = new Integer[]
            { 7, 1, 5, 4, 11, 9, 8, 13, 12, 43, 69, 37, 20, 27, 28, 34, 124, 121, 122, 123 };
    private RleEncoder encoder;
    private int[] lineBuffer;

    @Override
    protected final Collection<Integer> getSupportedPaperIds() {
        return Arrays.asList(supportedCodes);
    }

    @Override
    public final boolean enableEmptyPageChecks() {
        return true;
    }

    @Override
    public final void startJob(PrintJob2 printData) throws IOException {
        super.startJob(printData);
        UnistHeader.writeTo(printStream);
    }

    @Override
    public final void startPage(PageSpec pageSpec) throws IOException {
        super.startPage(pageSpec);
        HeaderWriter headerWriter = new HeaderWriter(printerInfo);
        headerWriter.setHeaderType();
        headerWriter.setDuplex(printJob.getInfo().getPageCount());
        headerWriter.setVersion();
        headerWriter.setColorMode();
        headerWriter.writeTo(printStream);
        encoder = new RleEncoder(printerInfo.getPrintArea(),
                new BufferedPrinterStream(printStream));
    }

    @Override
    public final void writeBand(Renderer renderer,
                        IntSize canvasSize, int firstScanLine,
                        int ignoredLines, boolean rasterize)
            throws IOException {
        super.writeBand(renderer, canvasSize, firstScanLine,
               ignoredLines, rasterize);
        if (rasterize) {
            // The buffer is reallocated only when the canvas width changes. Reusing it is harmless
            // because the encoder's run counter copies each line it stores.
            if (lineBuffer == null || lineBuffer.length != canvasSize.width) {
                lineBuffer = new int[canvasSize.width];
            }
            // Each band row is rendered into the buffer and passed on, and identical consecutive
            // rows collapse into one run inside the encoder.
            for (int y = 0; y < canvasSize.height; y++) {
                renderer.fillPixels(lineBuffer, 0, canvasSize.width, y);
                encoder.writeLine(lineBuffer);
            }
        } else {
            // Skipped bands become empty lines, which the encoder's run counter treats as equal to
            // any all-white row.
            encoder.writeBlankRows(canvasSize.height);
        }
    }

    @Override
    public final void endPage() throws IOException {
        super.endPage();
        // finish writes the bottom blank rows, flushes the pending run and flushes the buffered
        // stream; without it the page's last rows are never written.
        encoder.finish();
    }

    @Override
    public final boolean supportsAttribute(DocumentInfo documentData) {
        return false;
    }

    @Override
    public final boolean isBandOutput() {
        return true;
    }

    // 32-byte page header
    public static final class HeaderWriter {

        private static byte[] duplexCodes = new byte[]
                {0x01, (byte) 0x03, (byte) 0x02 };
        /**
         * Bytes not set below stay zero, and the three ints go at offsets 12, 16 and 20.
         */
        private final byte[] header = new byte[32];

        public HeaderWriter(PageSpec pageSpec) {
            // Bytes 0, 1 and 3 already hold what setHeaderType, setVersion and setColorMode write,
            // while byte 2 stays 0 until setDuplex stores a code.
            header[0] = 0x18;
            header[1] = 0x01;
            header[2] = 0x00;
            header[3] = 0x04;
            BigEndianCodec.writeInt(
                    pageSpec.getPageWidth(), header, 12);
            BigEndianCodec.writeInt(
                    pageSpec.getPageHeight(), header, 16);
            BigEndianCodec.writeInt(
                    pageSpec.getDeviceHeight(), header, 20);
        }

        public final void writeTo(
                PageWriter channel) throws IOException {
            channel.write(header);
        }

        public final void setHeaderType() {
            header[0] = 0x18;
        }

        public final void setVersion() {
            header[1] = 0x01;
        }

        public final void setDuplex(int mode) {
            final int modeCount = 3;
            // Only modes 0 to 2 index duplexCodes, and any other value falls back to mode 0. For
            // example, 5 writes 0x01 and 1 writes 0x03; the debug branch only adds a log message.
            if (mode < 0 || mode > modeCount - 1) {
                if(LogFacade.isDebugEnabled()){
                    LogFacade.debug("Invalid duplex setting - reset to simplex mode");
                    mode = 0;
                } else {
                    mode = 0;
                }
            }
            //even for simplex
            header[2] = duplexCodes[mode];
        }

        public final void setColorMode() {
            header[3] = 0x04;
        }
    }

    // Document header: magic bytes followed by four reserved bytes
    public static final class UnistHeader {

        private static final byte[] magicBytes =
                new byte[] {0x55, 0x4E, 0x49, 0x52, 0x41, 0x53, 0x54, 0x00 };
        private static final byte[] reserved =
                new byte[] { 0x00, 0x00, 0x00, 0x00 };

        public static final void writeTo(
                PageWriter channel) throws IOException {
            // Twelve bytes in all, written once before the first page header.
            channel.write(magicBytes);
            channel.write(reserved);
        }
    }

}
