/*
 * Drives an SPLComposer through a print job. setPrintStream wraps the page writer in an
 * SplOutputStream, startJob registers a status listener, and the first startPage builds job
 * options and starts the composer job. Rendered rows are gathered by BandBuffer into 128-row bands
 * for composer.writeBand. endPage flushes the last partial band before ending the page, and close
 * destroys the composer. Paper ids map to composer media sizes, dimensions and margins through
 * parallel switch tables.
 */
package unnamed;

import com.sec.print.mobileprint.SPLComposer;
import com.sec.print.mobileprint.printoptionattribute.Chromaticity;
import com.sec.print.mobileprint.printoptionattribute.Duplex;
import com.sec.print.mobileprint.printoptionattribute.JobName;
import com.sec.print.mobileprint.printoptionattribute.MediaInfo;
import com.sec.print.mobileprint.printoptionattribute.PDLType;
import com.sec.print.mobileprint.printoptionattribute.PrintOptionAttributeSet;
import com.sec.print.mobileprint.printoptionattribute.SPLTypeInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public final class SplPrintJob extends RasterPrinterBase {

    /**
     * A static, mutable list that getSupportedPaperIds hands out directly; its ids match the cases
     * of the media lookup tables below.
     */
    private static final ArrayList<Integer> supportedIds = new ArrayList<Integer>();

    static {
        supportedIds.add(9);
        supportedIds.add(11);
        supportedIds.add(70);
        supportedIds.add(13);
        supportedIds.add(1);
        supportedIds.add(5);
        supportedIds.add(7);
        supportedIds.add(14);
    }

    /**
     * 0 or 1 selects the color profile and type info; any other value makes the first startPage
     * throw.
     */
    private final int deviceId;
    private final SplStatusListener statusListener;
    private final SPLComposer composer;

    private SplOutputStream outputStream;
    private boolean jobStarted;
    /**
     * Set while job options are built, then passed to composer.startPage for every page.
     */
    private int copies;

    /**
     * Count of white pixels placed before each rendered row, recomputed in every startPage.
     */
    private int leftOffset;

    private final BandBuffer bandBuffer;

    public SplPrintJob(int modelId) {
        composer = new SPLComposer();
        statusListener = new SplStatusListener();
        copies = 1;
        bandBuffer = new BandBuffer();
        deviceId = modelId;
    }

    /**
     * Must run before startJob, which throws FileNotFoundException when no output stream
     * exists.
     */
    @Override
    public final void setPrintStream(PageWriter channel) throws IOException {
        super.setPrintStream(channel);
        outputStream = new SplOutputStream(channel);
    }


    private final PrintOptionAttributeSet buildJobOptions(PageSpec pageSpec) throws IOException {
        PrintOptionAttributeSet optionSet = new PrintOptionAttributeSet();
        optionSet.add(new JobName(printJob.getName()));

        // Copies come from getCopyCount only when isSingleSided is false. Otherwise, or when the
        // count is zero or negative, one copy is used.
        if (!printJob.getInfo().isSingleSided()) {
            copies = printJob.getInfo().getCopyCount();
            if(copies <= 0) {
                copies = 1;
            }
        } else {
            copies = 1;
        }

        // The paper id read from getOrientation drives every media lookup. For example, id 9
        // passes 2480 from mediaHeightFor, then 3507 from mediaWidthFor, and margin 50 for all
        // four sides.
        int paperId = pageSpec.getOrientation();
        MediaInfo.EnumMediaType mediaType;
        // A getPageCopies value of 2 selects photo media; every other value selects plain.
        switch(printJob.getInfo().getPageCopies()) {
            case 2:
                mediaType = MediaInfo.EnumMediaType.MEDIA_TYPE_PHOTO;
                break;
            default:
                mediaType = MediaInfo.EnumMediaType.MEDIA_TYPE_PLAIN;
        }
        optionSet.add(new MediaInfo(mediaSizeFor(paperId), mediaHeightFor(paperId), mediaWidthFor(paperId),
                mediaType, mediaMarginFor(paperId),mediaMarginFor(paperId),mediaMarginFor(paperId),mediaMarginFor(paperId)));

        String profileName;
        if (deviceId == 0) {
            profileName = "1130.cts";
        } else if (deviceId == 1) {
            profileName = "1235cn.cts";
        } else {
            throw new IOException("Unrecognized device");
        }
        // The profile is copied once into a fixed folder under the cache directory and reused
        // while the file exists.
        String profilePath = TempFileManager.getCacheDirectory() +
                "/.ColorProfiles/" + profileName;
        File profileFile = new File(profilePath);
        if (!profileFile.exists()) {
            // copy the bundled color profile to the cache directory
            String resourcePath = "/com/syveza/color/profiles/" + profileName;
            InputStream profileStream = getClass().getResourceAsStream(resourcePath);
            // getResourceAsStream returns null when the resource is not on the classpath.
            if (profileStream == null) {
                throw new IOException("Failed to retrieve color profile resource stream");
            }
            try {
                File dir = profileFile.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // createNewFile returns false if the file appeared after the exists check, and
                // that is reported as a failure rather than overwritten.
                if (profileFile.createNewFile()) {
                    boolean copied = false;
                    try {
                        FileUtil.copyStreamToFile(profileStream, profileFile);
                        copied = true;
                    } finally {
                        // A failed copy deletes the partial file, so a later job copies again
                        // instead of using a truncated profile.
                        if (!copied) {
                            profileFile.delete();
                        }
                    }
                } else {
                    throw new IOException("Failed to copy color profile");
                }
            } finally {
                // The resource stream is closed on every path, and a close error is only logged so
                // it cannot replace an exception already thrown.
                try {
                    profileStream.close();
                } catch (IOException ioe) {
                    LogFacade.logException(ioe);
                }
            }
        }

        optionSet.add(new PDLType(PDLType.EnumPDLType.PDLTYPE_SPL, buildTypeInfo(deviceId, profilePath)));
        // getPageCount values 0, 1 and 2 map to one-sided, long-edge and short-edge duplex; any
        // other value adds no Duplex attribute.
        switch(printJob.getInfo().getPageCount()) {
            case 0:
                optionSet.add(new Duplex(Duplex.EnumDuplex.DUPLEX_ONE_SIDE));
                break;
            case 1:
                optionSet.add(new Duplex(Duplex.EnumDuplex.DUPLEX_TWO_SIDE_LONG_EDGE));
                break;
            case 2:
                optionSet.add(new Duplex(Duplex.EnumDuplex.DUPLEX_TWO_SIDE_SHORT_EDGE));
        }
        Chromaticity.EnumChromaticity colorSetting = null;
        // Color is chosen only for device 1 with isDraft true; device 0 always gets monochrome.
        if (deviceId == 0 ||
                ! printJob.getInfo().isDraft()) {
            colorSetting = Chromaticity.EnumChromaticity.MONOCHROME;
        } else {
            colorSetting = Chromaticity.EnumChromaticity.COLOR;
        }
        optionSet.add(new Chromaticity(colorSetting));

        return optionSet;
    }

    /**
     * Uses the same device ids as the profile choice, and the numbers and strings go to
     * SPLTypeInfo unchanged.
     */
    private static SPLTypeInfo buildTypeInfo(int deviceId, String profilePath) throws IOException {
        SPLTypeInfo info;
        if (deviceId == 0) {
            info = new SPLTypeInfo(profilePath,
                    3,
                    "FBXOR",
                    "Platform");
        } else if (deviceId == 1) {
            info = new SPLTypeInfo(profilePath,
                    5,
                    "Banded JBIG",
                    "Platform");
        } else {
            throw new IOException("Unrecognized device");
        }
        return info;
    }

    @Override
    public final synchronized void startJob(PrintJob2 printData) throws IOException {
        super.startJob(printData);

        // Checked after the base class has started the job, so a missing setPrintStream call fails
        // here before the listener is registered.
        if (outputStream == null) {
            throw new FileNotFoundException();
        }

        LogFacade.warn("splComposer.registerListener()");
        composer.registerListener(statusListener);
    }

    @Override
    public final synchronized void startPage(PageSpec pageSpec) throws IOException {
        // the job is started lazily with the first page
        if (!jobStarted) {
            LogFacade.warn("splComposer.startJob()");
            // The options need the first page's spec, so the composer job starts here. jobStarted
            // is never cleared in this class, so this runs at most once per instance.
            if (!composer.startJob(buildJobOptions(pageSpec), outputStream)) {
                LogFacade.info("Start job error");
                throw new IOException("StartJob failed");
            }
            jobStarted = true;
        }

        super.startPage(pageSpec);

        LogFacade.warn("splComposer.startPage()");
        if (!composer.startPage(copies, 32)) {
            LogFacade.info("Start page error");
            throw new IOException("StartPage failed");
        }

        // Example: a print-area left of 100 and a device width of 600 give 100 − round(82.0) = 18.
        // A negative result is clamped to 0.
        leftOffset = printerInfo.getPrintArea().getLeft() -
                Math.round(0.13666667f * printerInfo.getDeviceWidth());
        if(leftOffset < 0) {
            leftOffset = 0;
        }

        // Only the band index restarts at 0; bandRow is emptied by the flush in endPage.
        bandBuffer.reset();
    }

    /**
     * An endJob failure throws before super.endJob runs.
     */
    @Override
    public final synchronized void endJob() throws IOException {
        LogFacade.warn("splComposer.endJob()");
        if (!composer.endJob()) {
            LogFacade.info("End job failed");
            throw new IOException("EndJob failed");
        }
        super.endJob();
    }

    @Override
    public final synchronized void endPage() throws IOException {
        LogFacade.warn("splComposer.endPage()");

        // The last partial band must reach the composer before endPage. Because flush reports
        // errors only through writeFailed, the flag is checked here.
        bandBuffer.flush();
        if (bandBuffer.writeFailed) {
            throw new IOException("WriteBand failed");
        }

        if (!composer.endPage()) {
            LogFacade.info("End page failed");
            throw new IOException("EndPage failed");
        }
        printerInfo = null;
        super.endPage();
    }

    @Override
    public final void abortJob() {
        LogFacade.warn("splComposer.cancelJob()");
        composer.cancelJob();
        super.abortJob();
    }

    /**
     * Releases the composer, then removes the listener added in startJob.
     */
    @Override
    public final void close() {
        LogFacade.warn("splComposer.destroy()");
        composer.destroy();
        LogFacade.warn("splComposer.unRegisterListener()");
        composer.unRegisterListener(statusListener);
        super.close();
    }


    @Override
    public final synchronized void writeBand(Renderer renderer,
                                     IntSize size, int firstScanLine,
                                     int ignoredLines, boolean rasterize) throws IOException {
        super.writeBand(renderer, size, firstScanLine, ignoredLines, rasterize);

        // BandBuffer does not throw, so a failed composer write is turned into an IOException
        // here.
        bandBuffer.writeScanBlock(renderer, size, rasterize);
        if (bandBuffer.writeFailed) {
            throw new IOException("WriteBand failed");
        }
    }

    /**
     * Unknown ids give null here and 0 from the height and width tables.
     */
    private static MediaInfo.EnumMediaSize mediaSizeFor(int paperId) {
        MediaInfo.EnumMediaSize value;
        switch (paperId) {
            case 9:
                value = MediaInfo.EnumMediaSize.MEDIA_SIZE_A4;
                break;
            case 11:
                value = MediaInfo.EnumMediaSize.MEDIA_SIZE_A5;
                break;
            case 70:
                value = MediaInfo.EnumMediaSize.MEDIA_SIZE_A6;
                break;
            case 13:
                value = MediaInfo.EnumMediaSize.MEDIA_SIZE_JISB5;
                break;
            case 1:
                value = MediaInfo.EnumMediaSize.MEDIA_SIZE_LETTER;
                break;
            case 5:
                value = MediaInfo.EnumMediaSize.MEDIA_SIZE_LEGAL;
                break;
            case 7:
                value = MediaInfo.EnumMediaSize.MEDIA_SIZE_EXEC;
                break;
            case 14:
                value = MediaInfo.EnumMediaSize.MEDIA_SIZE_FOLIO;
                break;
            default:
                value = null;
        }
        return value;
    }

    private static int mediaHeightFor(int paperId) {
        int value;
        switch(paperId) {
            case 9:
                value = 2480;
                break;
            case 11:
                value = 1748;
                break;
            case 70:
                value = 1240;
                break;
            case 13:
                value = 2149;
                break;
            case 1:
                value = 2550;
                break;
            case 5:
                value = 2550;
                break;
            case 7:
                value = 2175;
                break;
            case 14:
                value = 2550;
                break;
            default:
                value = 0;
        }
        return value;
    }

    private static int mediaWidthFor(int paperId) {
        int value;
        switch(paperId) {
            case 9:
                value = 3507;
                break;
            case 11:
                value = 2480;
                break;
            case 70:
                value = 1748;
                break;
            case 13:
                value = 3035;
                break;
            case 1:
                value = 3300;
                break;
            case 5:
                value = 4200;
                break;
            case 7:
                value = 3150;
                break;
            case 14:
                value = 3900;
                break;
            default:
                value = 0;
        }
        return value;
    }

    /**
     * Id 11 uses 57 and every other id 50; the one value fills all four margins.
     */
    private static int mediaMarginFor(int paperId) {
        int value;
        switch(paperId) {
            case 11:
                value = 57;
                break;
            default:
                value = 50;
        }
        return value;
    }

    @Override
    protected final Collection<Integer> getSupportedPaperIds() {
        return supportedIds;
    }


    @Override
    public final boolean enableEmptyPageChecks() {
        return false;
    }

    @Override
    public final boolean supportsAttribute(DocumentInfo documentData) {
        return false;
    }

    @Override
    public final boolean isBandOutput() {
        return false;
    }

    // Collects scan lines into bands of 128 rows and hands them to the composer.
    final class BandBuffer {

        /**
         * Rows filled in the current band, from 0 to 128. It carries over between writeScanBlock
         * calls, so a band can collect rows from several renderer blocks.
         */
        private int bandRow;
        /**
         * Index passed to composer.writeBand; it is incremented per written band and reset per
         * page.
         */
        private int bandIndex;
        private boolean writeFailed;
        /**
         * Holds 128 rows at the current width; it grows when a wider block arrives and never
         * shrinks.
         */
        private int[] pixels;
        /**
         * Created once with leftOffset extra pixels and filled white. Rendering writes from
         * leftOffset on, so the columns before it stay white.
         */
        private LineBuffer lineBuffer;
        private IntSize scanArea;

        public void reset() {
            bandIndex = 0;
        }

        public void writeScanBlock(Renderer renderer,
                                   IntSize size, boolean isRasterize) {
            scanArea = size;

            ensurePixelBuffer(size);
            ensureLineBuffer(size);

            int[] target = lineBuffer.pixels;
            int row, height = scanArea.height;
            int scanLine0, ofs1, cnt1;

            // Each pass takes as many rows as fit in the current band. For example, with bandRow
            // at 100 and a 50-row block, the first pass renders rows 0–27 into band rows 100–127
            // and flushes. The second pass renders rows 28–49 into band rows 0–21.
            for (scanLine0 = 0; height > 0; scanLine0 += cnt1) {
                ofs1 = (128 - bandRow);
                if (height < ofs1) {
                    cnt1 = height;
                } else {
                    cnt1 = ofs1;
                }

                if (isRasterize) {
                    for (row = scanLine0, ofs1 = bandRow; row < scanLine0 + cnt1; row++, ofs1++) {
                        // The renderer writes the row starting at leftOffset, and copyTo then
                        // places size.width pixels at band row ofs1.
                        renderer.fillPixels(target, leftOffset, size.width, row);
                        lineBuffer.copyTo(pixels, (size.width * ofs1), size.width);
                    }
                } else { //is blank
                    // A blank block fills everything from the current band row to the end of the
                    // buffer with white, which covers the cnt1 rows of this pass.
                    ofs1 = bandRow * size.width;
                    Arrays.fill(pixels, ofs1, pixels.length, 0xffffffff);
                }

                height -= cnt1;
                bandRow += cnt1;

                // A full band is sent at once; a partial band waits for more rows or for endPage.
                if (bandRow >= 128) {
                    flush();
                }
            }
        }

        public void flush() {
            if (bandRow > 0) {
                // Width serves as both width and row stride, with a fixed height of 128 rows.
                // bandRow is reset even after a failure, so later rows still fill from the top.
                if (!composer.writeBand(bandIndex++, pixels, scanArea.width, scanArea.width, 128)) {
                    LogFacade.info("Error writing band");
                    writeFailed = true;
                }
                bandRow = 0;
            }
        }

        private void ensurePixelBuffer(IntSize size) {
            final int size1 = size.width * 128;
            if (pixels == null || pixels.length < size1)
                pixels = new int[size1];
        }

        private void ensureLineBuffer(IntSize size) {
            if (lineBuffer == null) {
                final int width = size.width + leftOffset;
                LogFacade.warn("Pixel width = " + width);
                lineBuffer = new LineBuffer(new int[width], width);
                Arrays.fill(lineBuffer.pixels,0xffffffff);
            }
        }
    }

}
