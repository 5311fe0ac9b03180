package unnamed;

import com.syveza.skia.SkiaFacade;

import java.io.IOException;

public final class SkiaJob extends AbstractSkiaJob {

    /**
     * Creates a new instance of <code>SkiaJob</code>.
     */
    public SkiaJob(PrintablePicture picture, String fileName, DocumentInfo docInfo,
                   PaperSetting pageSettings) {
        super(picture, fileName, docInfo, true, pageSettings, false);
    }

    /**
     * Prints a raster job.
     *
     */
    public final void runJob(RasterJob rasterJob, PrintJob2 session)
            throws IOException {

        SkiaFacade printSession = null;
        SkiaFacade parseSession = null;

        OutputPage page = createRequest(session);

        printSession = new SkiaFacade(rasterJob, page, session);

        final PrintablePicture pic = (PrintablePicture) picture;

        try {
            if (this.parseFirst) {
                parseSession = new SkiaFacade(rasterJob, page, session);
                pic.printPage(parseSession, session.isFinished());

                if (parseSession.hasFailed()) {
                    // If a failure occurred, throw an IOException
                    throw new IOException("Error occurred while parsing the job.");
                } else if (parseSession.isCancelled()) {
                    // If the job was cancelled, throw a StreamException
                    throw new StreamException("Cancelled while parsing the job.");
                } else {
                    printSession.setPageBoundary(parseSession.getPageBoundary());
                }
            }

            pic.printPages(printSession, this.parseFirst, session.isFinished());
            if (printSession.hasFailed()) {
                // If a failure occurred, throw an IOException
                throw new IOException("Error occurred while processing the job.");
            } else if (printSession.isCancelled()) {
                // If the job was cancelled, throw a StreamException
                throw new StreamException("Cancelled while processing the job.");
            }
        } finally {
            // Free resources. It is important to note that the parse session is
            // closed BEFORE the picture is released
            printSession.close();
            if (parseSession != null) {
                parseSession.close();
            }
            picture.release();
        }
    }

    /**
     * Finds the page boundaries.
     * <p/>
     * This method will not print anything but will try to find and return the
     * page boundaries.
     *
     */

    public final PageLayout parsePageBoundary(RasterJob rasterJob)
            throws IOException {
        SkiaFacade session = new SkiaFacade(rasterJob, null, null);

        try {
            ((PrintablePicture) this.picture).printPage(session, false);
            if (session.hasFailed()) {
                // If a failure occurred, throw an IOException
                throw new IOException("Error occurred while processing the job.");
            } else if (session.isCancelled()) {
                // If the job was cancelled, throw a StreamException
                throw new StreamException("Cancelled while processing the job.");
            } else {
                return session.getPageBoundary();
            }
        } finally {
            // Free resources
            session.close();
            this.picture.release();
        }
    }
}
