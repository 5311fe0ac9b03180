/*
 * Print thread that renders a job file through SkiaJob onto the thread's printer. doPrint requires
 * a printer and treats a false result from printPages as failure. printPages opens a session, sets
 * duplex output on writable drivers and builds a paper setting from the driver's paper list. It
 * then runs the job between the session's start and end.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public class SkiaPrintThread extends PrintThread {

    public SkiaPrintThread() {
        super("SkiaPrintThread");
    }

    @Override
    protected final void doPrint() throws Throwable {
        // A missing printer fails at once, without touching the job file.
        if (printer != null) {
            if (!printPages(job.getFilePath(), printer, pageSettings)) {
                throw new Exception();
            }
        } else {
            throw new Exception("No printer");
        }
    }

    /**
     * Returns false for a logged IOException; a StreamException, such as the cancellation raised
     * by SkiaJob, is rethrown to the caller.
     */
    private boolean printPages(final String fileName, final RasterJob p, DocumentInfo pageSettings2) throws StreamException {
        Closeable skiaStream = null;
        boolean success = true;
        try {
            final PrintablePicture alt = PrintablePictureHolder.getPrintablePicture();
            alt.isNativeLoaded();
            PrintJob2 session = p.createSession();
            session.setInfo(pageSettings2);
            PrintDriver driver = printer.getDriver();
            // Writable drivers are switched to the last sides option, with two-sided as the
            // default.
            if (driver instanceof Writable) {
                ((Writable) driver).setOutputMode(
                        Duplex2.lastSides(
                                this.session.getOptions(), Duplex2.Sides.TWO_SIDED));
            }

            PaperSizeRegistry fontTable = driver.getPaperSizes();
            // Without a paper list no setting can be built; this exception is not caught here and
            // leaves doPrint.
            if (fontTable == null) {
                throw new IllegalStateException("Driver paper list is null");
            }

            PaperSetting pageSettings = fontTable.createSetting(this.pageSettings.getPaperSize());
            SkiaJob j = new SkiaJob(alt, fileName, this.pageSettings, pageSettings);
            // end is reached only when runJob returns normally.
            session.start();
            j.runJob(printer, session);
            session.end();
        } catch (StreamException err) {
            throw err;
        } catch (IOException err) {
            success = false;
            LogFacade.logException(err);
        } finally {
            StreamUtils2.closeQuietly(skiaStream);
        }
        return success;
    }

    @Override
    protected final void onFinished() {
    }
}
