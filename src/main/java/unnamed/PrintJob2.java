/*
 * Runs one print job against a PrintDriver. start hands the job to the driver's execute, and end
 * calls the driver's finishDocument. createPage looks for a paper setting with the requested id in
 * the driver's registry and builds the page from it. If none matches, createBestPage scores every
 * setting with PenaltyCalculator and keeps the lowest. createPageFor picks the page class from the
 * pane code and sets its resolution. getInfo creates default JobSettings the first time it is
 * called.
 */
package unnamed;

import java.io.IOException;

public class PrintJob2 {


    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int DEFAULT_SIZE = 600;
    private DocumentInfo info;
    private boolean finished;
    private final PrintDriver driver;
    private String jobName;

    /**
     * Shared by every job; each construction increments it before naming the job, so the first job
     * is "Job number 1".
     */
    private static int jobCounter;

    public PrintJob2(PrintDriver pd) {
        this( pd, (byte) 0 );
    }


    private PrintJob2(final PrintDriver src, byte p) {
        // A null driver is rejected before the counter moves, so a failed construction does not
        // use up a job number.
        if (src == null)
            throw new NullPointerException( "null driver" );
        ++jobCounter;
        jobName = "Job number " + Integer.toString( jobCounter );
        driver = src;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final String getName() {
        return jobName;
    }

    public final void start() throws IOException {
        driver.execute( this );
    }

    public final OutputPage createPage( final short id,
                                        final boolean portrait,
                                        final int rotation,
                                        final FloatSize size ) {
        final PaperSizeRegistry fonts = driver.getPaperSizes();
        final PaperSetting[] ts = fonts.settings;
        PaperSize sz = null;
        PaperSetting vector = null;
        // Linear search; the first setting whose id equals the requested id wins.
        for (PaperSetting t : ts) {
            if (t.id == id) {
                vector = t;
                break;
            }
        }
        final OutputPage page;
        // With no registered setting, the found paper's width and height are multiplied by the
        // size components. That product is passed as both geom and origin, with a zero pane and
        // method 0.
        if (vector == null) {
            sz = Paper.findPaper( id );
            final float w = (float) sz.getWidthIn( 0 );
            final float h = (float) sz.getHeightIn( 0 );
            final FloatSize infra = new FloatSize( w * size.width, h * size.height );
            page = createBestPage( id, portrait, rotation, size, infra, infra, new FloatSize( 0f, 0f ), 0 );
        } else {

            // Method 0 gives a PageElement, the same as method 1.
            page = createPageFor( vector, size.width, size.height, portrait, rotation, 0 );
        }
        return page;
    }

    public final OutputPage createBestPage( final short id,
                                            final boolean portrait,
                                            final int rotation,
                                            final FloatSize size,
                                            final FloatSize geom,
                                            final FloatSize origin,
                                            final FloatSize pane,
                                            final int method ) {
        PaperSetting best = null;
        final PaperSizeRegistry fonts = driver.getPaperSizes();
        final PaperSetting[] ts = fonts.settings;

        // Because the test is strictly less-than, a tie keeps the earlier setting.
        int penalty, outer = Integer.MAX_VALUE;
        FloatSize m = size;
        // Non-positive dimensions fall back to 600. For example, with m.width 300 and geom.width
        // 600, width becomes round(600 * 72 / 300) = 144, while result is round(72 / 300) = 0.
        if (Float.compare( m.width, 0f ) <= 0 ) m = new FloatSize( DEFAULT_SIZE, m.height );
        if (Float.compare( m.height, 0f ) <= 0 ) m = new FloatSize( m.width, DEFAULT_SIZE );

            final int width = Math.round( geom.width * 72f / m.width );
            final int height = Math.round( geom.height * 72f / m.height );

            final int geomWidth = Math.round( origin.width * 72f / m.width );
            final int geomHeight = Math.round( origin.height * 72f / m.height );

            final int fontWidth = Math.round( pane.width * 72f / m.width );
            final int fontHeight = Math.round( pane.height * 72f / m.height );

            final int result = Math.round( 72f / m.width );
            final int unitHeight = Math.round( 72f / m.height );

        for (int i = 0; i < ts.length; i++) {
                final PaperSetting metric = ts[ i ];

                // A lower penalty means a better fit for the requested id, orientation and scaled
                // sizes.
                penalty = PenaltyCalculator.computePenalty( id, portrait, width, height, geomWidth, geomHeight, fontWidth, fontHeight, result, unitHeight, metric );

                if (penalty < outer) {
                    outer = penalty;
                    best = metric;
                }
            }
        // best stays null only when no penalty is below Integer.MAX_VALUE; the first setting is
        // used then.
        if (best == null )
            best = ts[ 0 ];

        // Passes the possibly defaulted m, not the caller's size, as the resolution.
        return createPageFor( best, m.width, m.height, portrait, rotation, method );
    }

    public final OutputPage repaginate(final OutputPage page, final int pane) {
        final OutputPage result;
        // The page must be a PageElement, or the casts throw ClassCastException; its x and y
        // become the new page's resolution.
        result = createPageFor( ((PageElement) page).getPaperSetting(), page.getX(), page.getY(), ((PageElement) page).isPortrait(), ((PageElement) page).getRotation(), pane );
        return result;
    }

    public final void end() throws IOException {
        driver.finishDocument();
    }

    public final void setInfo(  final DocumentInfo info ) {
        this.info = info;
    }

    public final DocumentInfo getInfo() {
        // The created object is kept, so later calls return the same instance until setInfo
        // replaces it.
        if (info == null)
            info = new JobSettings();
        return info;
    }


    private OutputPage createPageFor(final PaperSetting ts,
                                     final float width,
                                     final float height,
                                     final boolean portrait,
                                     final int rotation,
                                     final int pane) {
        final OutputPage page;
        // Pane 0 or 1 gives a PageElement and 2 a TilePage; any other value is logged and throws
        // IllegalArgumentException.
        switch( pane ) {
            case 0:
            case 1:
                page = new PageElement(driver, ts, portrait, rotation);
                break;
            case 2:
                page = new TilePage(driver, ts, portrait, rotation);
                break;
            default:
                LogFacade.info( "Unsupported output page" );
                throw new IllegalArgumentException();
        }
        // The resolution is set after construction, so both page kinds receive the same width and
        // height.
        page.setResolution( width, height );
        return page;
    }
}
