/*
 * Base for Skia print jobs. The constructor loads the picture from a file and reads the paper
 * code, orientation and rotation from the document info. It then converts the chosen layout's
 * margin, content and print-area sizes at a fixed resolution of 300. Finally it sets scale so that
 * the picture's width fills the print-area width. createRequest hands these stored values to the
 * session to get an output page, so it depends on the constructor having finished. The constructor
 * throws if the loaded picture has a zero width or height.
 */
package unnamed;

abstract class AbstractSkiaJob {
    /**
     * Shared with subclasses; the picture is loaded in the constructor before any size is read
     * from it.
     */
    protected final PictureHolder picture;

    protected final int resolution;

    private final short paperCode;

    private final boolean portrait;
    private final int rotation;
    /**
     * Not final, so subclasses can change it after construction; SkiaJob reads it to decide
     * whether a parse pass runs first.
     */
    protected boolean parseFirst;

    /**
     * Holds the page margin in converted units, not the content size; createRequest passes it as
     * the last size argument.
     */
    protected FloatSize bounds;

    /**
     * The content bounds of the job
     */
    protected final int contentWidth;
    protected final int contentHeight;

    /**
     * Print-area size in converted units; fullWidth is also the numerator of scale.
     */
    protected final int fullWidth;
    protected final int fullHeight;
    /**
     * Ratio of print-area width to picture width, e.g. 2400 / 600 = 4.0.
     */
    protected float scale;

    /**
     * Creates a new instance of <code>AbstractSkiaJob</code>.
     */
    public AbstractSkiaJob(PictureHolder picture, String fileName, DocumentInfo docInfo, boolean parseFirst, PaperSetting pageSettings, boolean handleLegacyTics) {
        // Set parameters
        this.picture = picture;
        // Must run before getWidth and getHeight below, which read the loaded picture.
        this.picture.setPicture(fileName, false);
        this.resolution = 300;
        this.paperCode = docInfo.getPaperSize();

        // Only orientation 1 gives landscape; 0 and any other value, e.g. 2, fall into the
        // portrait case.
        switch (docInfo.getOrientation()) {
            default:
            case 0:
                portrait = true;
                break;
            case 1:
                portrait = false;
                break;
        }

        this.rotation = docInfo.getRotation();
        this.parseFirst = parseFirst;

        bounds = new FloatSize();
        PageLayout2 pageLayout;
        IntSize pageMargin;
        // The orientation picks which layout supplies the margin, content bounds and print area.
        if (portrait) {
            pageLayout = pageSettings.portraitLayout;
            pageMargin = pageSettings.portraitLayout.margin;
        } else {
            pageLayout = pageSettings.landscapeLayout;
            pageMargin = pageSettings.landscapeLayout.margin;
        }

        this.bounds.width = pageSettings.scaleToPoints(pageMargin.width, this.resolution);
        this.bounds.height = pageSettings.scaleToPoints(pageMargin.height, this.resolution);
        this.contentWidth = pageSettings.scaleToPoints(pageLayout.bounds.width, this.resolution);
        this.contentHeight = pageSettings.scaleToPoints(pageLayout.bounds.height, this.resolution);
        this.fullWidth = pageSettings.scaleToPoints(pageLayout.printArea.width, this.resolution);
        this.fullHeight = pageSettings.scaleToPoints(pageLayout.printArea.height, this.resolution);

        float w = this.picture.getWidth();
        float h = this.picture.getHeight();
        // Checked before the division below so that a zero width cannot produce an infinite scale.
        if (w == 0 || h == 0)
            throw new RuntimeException("Picture width and/or height is 0");

        this.scale = fullWidth / w;
    }

    /**
     * Builds fresh size objects on each call; the local bounds shadows the margin field, which is
     * passed separately as this.bounds.
     */
    protected final OutputPage createRequest(PrintJob2 session) {
        // The content bounds
        FloatSize bounds = new FloatSize(contentWidth, contentHeight);

        // The full page bounds
        FloatSize pageBounds = new FloatSize(this.fullWidth, this.fullHeight);

        // The page resolution
        FloatSize resolution = new FloatSize(this.resolution, this.resolution);

        return session.createBestPage(
                paperCode,
                portrait,
                rotation,
                resolution,
                bounds,
                pageBounds,
                this.bounds, 0);
    }
}
