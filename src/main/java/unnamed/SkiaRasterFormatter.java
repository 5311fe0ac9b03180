/*
 * Turns a job file into a rewritten temporary file for raster printing. resolveSource registers a
 * temporary file and works out a page boundary: from a Skia parse pass when Skia is enabled,
 * otherwise a default layout. The factory's writer then reads the job file again from the start
 * and writes the result to the temporary file, whose name is returned. The result is null when the
 * file cannot be registered or no boundary is found. Timing is traced when error logging is on.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;

public final class SkiaRasterFormatter extends PrintThreadSpec {

    public SkiaRasterFormatter() {
        super(31, SkiaPrintThread.class, 30, RasterBandPrintThread.class);
    }

    @Override
    public final String resolveSource(String fileName, DocumentInfo docInfo, RasterJob rasterJob, Printer2 printer) throws Throwable {
        String resultFile = null;
        Date submittedSkia = null;
        // The start time is taken only when error logging is enabled; the timing block at the end
        // checks the same condition.
        if (LogFacade.isErrorEnabled()) {
            submittedSkia = new Date();
        }
        // Registers a temporary file using the extension at index 30 without its first character;
        // -1 means registration failed, and the method then returns null.
        int skiaProxyId = TempFileManager.registerFile(MimeTypes.getExtensionAt(30).substring(1));
        if (skiaProxyId != -1) {
            FileInputStream contentStream = new FileInputStream(fileName);
            PaperSetting pageSettings = null;
            PageLayout pageBoundary;
            try {
                PrintDriver driver = rasterJob.getDriver();
                if (driver instanceof Writable) {
                    ((Writable) driver).setOutputMode(
                            Duplex2.lastSides(printer.getOptions(), Duplex2.Sides.TWO_SIDED));
                }

                PaperSizeRegistry fontTable = driver.getPaperSizes();
                // Without a paper list, pageSettings stays null and is passed as null to SkiaJob
                // and to the writer.
                if (fontTable != null) {
                    pageSettings = fontTable.createSetting(docInfo.getPaperSize());
                }

                PrintablePicture destPicture = PrintablePictureHolder.getPrintablePicture();
                // When Skia is not enabled, no parse pass runs and a default PageLayout serves as
                // the boundary.
                if (isSkiaEnabled(destPicture)) {
                    SkiaJob skiaJob = new SkiaJob(destPicture, fileName, docInfo, pageSettings);
                    pageBoundary = skiaJob.parsePageBoundary(rasterJob);
                } else {
                    pageBoundary = new PageLayout();
                }
            } finally {
                StreamUtils2.closeQuietly(contentStream);
                // Reopen the content so it is read again from the start
                contentStream = new FileInputStream(fileName);
            }

            // Cache out the modified Skia stream
            if (pageBoundary == null) {
                // A null boundary is only logged, and resultFile stays null.
                LogFacade.info("SkiaViaRasterBandFormatter.convertContent() Error parsing skia file: FilePath is " + fileName);
            } else {
                OutputStream tempStream = TempFileManager.openOutputStream(skiaProxyId);
                SkiaFactoryRegistry.StreamWriter newStream;
                // Orientation 0 is passed as true, matching the portrait case in AbstractSkiaJob.
                newStream = SkiaFactoryRegistry.getFactory().createWriter(contentStream, docInfo.getOrientation() == 0, docInfo.getPriority(), docInfo.getOutline(), pageBoundary, pageSettings);

                StreamUtils2.closeQuietly(contentStream);
                newStream.writeTo(tempStream);
                tempStream.close();
                // The name is taken only after the output stream has been closed.
                resultFile = TempFileManager.getFileName(skiaProxyId);
            }
        }

        if (LogFacade.isErrorEnabled() && submittedSkia != null) {
            Date completedSkia = new Date();
            LogFacade.trace(String.format("SKIA stream converted %s", fileName));

            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
            LogFacade.trace("\tDate submitted:  " + df.format(submittedSkia));
            LogFacade.trace("\tDate completed:  " + df.format(completedSkia));

            long receivedTime = submittedSkia.getTime();
            long completedTime = completedSkia.getTime();
            long duration = completedTime - receivedTime;
            // Converts milliseconds to seconds, e.g. 2500 ms becomes 2.5.
            float durationSecs = duration / 1000.0f;
            LogFacade.trace("\tDuration (s):   " + Float.toString(durationSecs));
        }

        return resultFile;
    }

    @Override
    public final boolean hasAlternate() {
        PrintablePicture alt = PrintablePictureHolder.getPrintablePicture();
        // True when the enabled flag is set or Skia is not enabled for the current picture.
        return enabled || !isSkiaEnabled(alt);
    }

    private static boolean isSkiaEnabled(PrintablePicture alt) {
        // Skia rendering is always reported as disabled
        return false;
    }

}
