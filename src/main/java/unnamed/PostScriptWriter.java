/*
 * Turns the page-drawing calls of its PathPrinter base into a PostScript document, streamed to the
 * PageWriter set through setPageWriter. The first writePage writes the DSC header, the prolog
 * procedures and the page-device setup. Each page gets a matrix that maps device pixels to points,
 * and finishDocument writes the trailer with the page count. Path, text, pattern, gradient and
 * image operations append operator text to one shared StringBuffer, which the write helpers drain,
 * while a FontState mirror of colour, matrix, clip, line width and font lets unchanged settings be
 * skipped. gsave and grestore are paired with a stack of FontState copies, and the font registry
 * and built-in fonts are static, loaded once under the class lock.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class PostScriptWriter extends PathPrinter {

    /**
     * Font entries taken from the registry after the built-in fonts are inserted; shared by every
     * writer and cleared only by reloadFonts.
     */
    public static FontEntry2[] fonts;
    private static FontCollection2 fontRegistry;
    /**
     * Built-in fonts read from bundled resources; the font at index i was registered with index i,
     * which isCached and createFontAt rely on.
     */
    private static FontFile2[] builtinFonts;
    /**
     * Text procedures written at most once per writer, before the first text that needs them,
     * guarded by prologWritten.
     */
    private static final String prologDefs;
    private boolean documentInitialized;
    /**
     * Written into each %%Page comment and into the trailer's %%Pages; reset to 0 when the header
     * is written.
     */
    private int pageNumber;
    private boolean prologWritten;
    private AffineTransform pageMatrix;
    /**
     * Set when writePage writes the header and cleared by endPage and execute; the trailer writes
     * an extra pop only when it is true and pstate is set.
     */
    private boolean pageOpen;
    /**
     * Created by fillPath the first time a fill has alpha below 1, then reused; close detaches it
     * from the output.
     */
    private PatternSink transparencySimulator;
    /**
     * Copied from the document info's draft flag in writeHeader; true selects RGB colour
     * operators, colour spaces and image data, false selects gray output with luminance
     * conversion.
     */
    private boolean rgbColor;
    /**
     * Scratch text shared by nearly all helpers: setters such as setLineCap only append, and the
     * text goes out with the next write or flushBuffer, which then empty it.
     */
    private final StringBuffer buffer;
    /**
     * Copies of graphicsState pushed by saveGraphicsState and popped by restoreGraphicsState, kept
     * in step with the interpreter's gsave and grestore stack.
     */
    private final Stack<FontState> stateStack;
    private final int psLevel;
    private final boolean pjlEnabled;
    /**
     * Record of what has already been written (colour, matrix, clip, line width, font, defined
     * patterns, current point), so that repeated settings produce no output.
     */
    private FontState graphicsState;

    static {
        // bshow takes a string and a line width: it shows the string, strokes the glyph outlines
        // at that width, puts the old width back and leaves the current point where show left it.
        // sfshow shows and then strokes the outlines at the current width. sshow only strokes the
        // outlines and then moves by the string width.
        prologDefs = new String("/bshow {currentpoint 3 index show currentpoint 4 2 roll moveto currentlinewidth 5 -1 roll false charpath 4 -1 roll setlinewidth stroke setlinewidth moveto} def\n/sfshow {currentpoint 2 index show currentpoint 4 2 roll moveto 3 -1 roll false charpath stroke moveto} def\n/sshow {currentpoint 2 index false charpath stroke moveto stringwidth rmoveto} def\n");
    }

    /**
     * The state mirror starts fresh; its bit sets are sized later in prepareFonts, once the font
     * count is known.
     */
    public PostScriptWriter(int psLevel, boolean pjlEnabled) {
        this.buffer = new StringBuffer();
        this.stateStack = new Stack<FontState>();
        this.psLevel = psLevel;
        this.pjlEnabled = pjlEnabled;
        this.graphicsState = new FontState();
    }

    /**
     * Each of the three static fields is filled only while it is null, all under the class lock,
     * so concurrent writers share one registry and repeated calls do nothing. When the built-in
     * fonts cannot be read, an empty array takes their place so later length checks still work.
     */
    public static final void loadFonts() {
        FontFile2[] fonts;
        synchronized (PostScriptWriter.class) {
            if (PostScriptWriter.fontRegistry == null) {
                PostScriptWriter.fontRegistry = FontCacheManager.createFontCollection();
                // Restricts the registry to font files with these extensions.
                PostScriptWriter.fontRegistry.applyFontNames(".ttf;.ttc;.otf");
            }
            if (PostScriptWriter.builtinFonts == null) {
                fonts = readBuiltinFonts();
                if (fonts != null) {
                    PostScriptWriter.builtinFonts = fonts;
                } else {
                    PostScriptWriter.builtinFonts = new FontFile2[0];
                }
                // Built-in font i is registered under index i, so registry slots can be mapped
                // back to builtinFonts.
                for (int i = 0; i < PostScriptWriter.builtinFonts.length; ++i) {
                    PostScriptWriter.fontRegistry.insertFont(PostScriptWriter.builtinFonts[i].getEntry().getMetrics(), i);
                }
            }
            // Taken after the built-in fonts are inserted, so the array includes them.
            if (PostScriptWriter.fonts == null) {
                PostScriptWriter.fonts = PostScriptWriter.fontRegistry.getEntries();
            }
        }
    }

    /**
     * Deletes and clears the shared registry and font arrays under the lock, then rebuilds them
     * through loadFonts. Writers that have already run prepareFonts keep the fontSlots array they
     * sized earlier, because documentInitialized stays set.
     */
    public static final void reloadFonts() {
        synchronized (PostScriptWriter.class) {
            PostScriptWriter.builtinFonts = null;
            PostScriptWriter.fonts = null;
            if (PostScriptWriter.fontRegistry != null) {
                PostScriptWriter.fontRegistry.delete();
                PostScriptWriter.fontRegistry = null;
            }
        }
        loadFonts();
    }

    /**
     * Parses each resource in the list as a FontFile2. Any IOException, including the one thrown
     * for a resource whose stream is null, is logged and makes the result null for the whole set;
     * a partial array is never returned.
     */
    private static final FontFile2[] readBuiltinFonts() {
        FontFile2[] fonts = null;
        try {
            final ResourceList list = new ResourceList("/com/syveza/ntm/", "pslevel1.dat");
            fonts = new FontFile2[list.size()];
            for (int i = 0; i < fonts.length; ++i) {
                final InputStream in = list.openStream(i);
                if (in == null) {
                    throw new IOException("Missing resource" + list.getPath(i));
                }
                fonts[i] = new FontFile2(in);
                in.close();
            }
        } catch (IOException e) {
            LogFacade.logException(e);
            fonts = null;
        }
        return fonts;
    }

    @Override
    protected final void prepareFonts() {
        synchronized (PostScriptWriter.class) {
            if (!this.documentInitialized) {
                loadFonts();
                this.fontSlots = new FontInfo[PostScriptWriter.fonts.length];
                this.graphicsState.allocateBits(this.fontSlots.length);
                this.documentInitialized = true;
            }
        }
    }

    /**
     * True once page is null. writeHeader sets page to null after writing, so writePage writes the
     * header only while page is still set, and endPage and the trailer act only after that.
     */
    private final boolean isHeaderPending() {
        return this.page == null;
    }

    @Override
    public final void execute(final PrintJob2 printJob) throws IOException {
        super.execute(printJob);
        this.pageOpen = false;
    }

    /**
     * Writes the DSC header, the prolog dictionary and the page-device setup in one pass, then
     * sets page to null so isHeaderPending becomes true and the header is not written again. When
     * page is already null, nothing is written.
     */
    private final void writeHeader() throws IOException {
        if (this.page != null) {
            final DocumentInfo info = this.page.getInfo();
            this.writeLanguageSwitch(true);
            this.writeLine("%!PS-Adobe-" + this.psLevel + ".0");
            this.writeLine("%%Creator: " + DriverRegistry2.CREATOR);
            this.writeLine("%%Pages: (atend)");
            this.writeLine("%%EndComments");
            this.writeLine("%%BeginProlog");
            this.writeLine("%%BeginResource: PostScript_procs");
            this.writeLine("/PostScript_procs 100 dict def PostScript_procs begin");
            // snpx maps the user origin to device space, rounds it with a quarter-unit offset and
            // translates there. For example, a device x of 10.6 gives round(10.85) - 0.25 = 10.75.
            // It then moves to the new origin.
            this.writeLine("/snpx{0 0 transform .25 add round .25 sub exch .25 add round .25 sub exch itransform translate 0 0 moveto } bind def");
            // Short names used by the path writers: m is moveto, l a relative line, h and v
            // relative horizontal and vertical lines, c curveto and cp closepath.
            this.writeLine("/m /moveto load def\n/l /rlineto load def\n/h {0 rlineto} def\n/v {0 exch rlineto} def\n/c /curveto load def\n/cp /closepath load def\n");
            // When the resource is missing, nothing is written and the header continues.
            this.copyResource("/com/syveza/psdriver/errhndlr.ps");
            this.writeLine("\nend");
            this.writeLine("%%EndResource");
            // These two begin operators are closed by the "end end" that the trailer writes.
            this.writeLine("PostScript_procs begin");
            this.writeLine("userdict begin");
            // ErrHandler is called only if a dictionary on the dictionary stack defines it.
            this.writeLine("\n/ErrHandler where {pop ErrHandler} if");
            this.writeLine("%%EndProlog");
            this.writeLine("%%BeginSetup");
            this.pageNumber = 0;
            // A single-sided job asks for one copy here; several copies are then produced through
            // beginCopies instead of #copies.
            this.writeLine("userdict begin /#copies " + (info.isSingleSided() ? 1 : info.getCopyCount()) + " def end");
            final StringBuffer buffer = new StringBuffer();
            // The page-count value selects the duplex keys: 1 gives Duplex with Tumble false, 2
            // gives Duplex with Tumble true, and any other value turns Duplex off.
            switch (info.getPageCount()) {
                case 1: {
                    buffer.append("{<</Duplex true /Tumble false ");
                    break;
                }
                case 2: {
                    buffer.append("{<</Duplex true /Tumble true ");
                    break;
                }
                default: {
                    buffer.append("{<</Duplex false ");
                    break;
                }
            }
            // A page-copies value of 2 asks for Gloss media; every other value asks for Plain.
            switch (info.getPageCopies()) {
                case 2: {
                    buffer.append(" /MediaType(Gloss) ");
                    break;
                }
                default: {
                    buffer.append(" /MediaType(Plain) ");
                    break;
                }
            }
            this.rgbColor = info.isDraft();
            // Because setpagedevice runs inside stopped followed by pop, the job goes on when the
            // interpreter rejects one of these keys.
            this.writeLine(buffer.append(">> setpagedevice} stopped pop").toString());
            this.writeLine("%%EndSetup");
            if (info.isSingleSided() && info.getCopyCount() > 1) {
                this.beginCopies();
            }
        }
        this.page = null;
    }

    @Override
    public final void writePage(final OutputPage outputPage) throws IOException {
        if (this.aborted) {
            throw new IOException("Aborted");
        }
        if (!this.isHeaderPending()) {
            this.writeHeader();
            this.pageOpen = true;
        }
        ++this.pageNumber;
        // The DSC page comment carries the page number twice, as label and as ordinal.
        this.flushBuffer(new StringBuffer("%%Page: ").append(this.pageNumber).append(" ").append(this.pageNumber));
        this.writeLine("%%BeginPageSetup");
        final PaperSetting paper = ((PageElement) outputPage).getPaperSetting();
        if (!this.graphicsState.matchesRegion(paper)) {
            // The paper operator is run inside stopped, so a paper name the interpreter does not
            // know does not end the job.
            this.writeLine(new StringBuffer("{").append(paper.name).append("} stopped pop").toString());
            this.graphicsState.setRegion(paper);
        }
        this.pageMatrix = new AffineTransform();
        // Portrait flips y; landscape rotates by 90 degrees and mirrors x, turning the top-down
        // pixel grid into PostScript's bottom-up space.
        if (outputPage.isPortrait()) {
            this.pageMatrix.scale(1.0, -1.0, false);
        } else {
            this.pageMatrix.rotateDegrees(90.0, false);
            this.pageMatrix.scale(-1.0, 1.0, false);
        }
        // Pixel-to-point scale: at 300 dpi one device pixel becomes 72 / 300 = 0.24 points.
        this.pageMatrix.scale(72.0f / this.dpiX, 72.0f / this.dpiY, false);
        float tx;
        float ty;
        // The translation shifts the flipped page back by its height, and in landscape also by its
        // width, in device pixels, taken as layout bounds times dpi divided by paper.scale.
        if (outputPage.isPortrait()) {
            tx = 0.0f;
            ty = -paper.portraitLayout.bounds.height * this.dpiY / paper.scale;
        } else {
            final float xSize = paper.landscapeLayout.bounds.width * this.dpiX / paper.scale;
            ty = -paper.landscapeLayout.bounds.height * this.dpiY / paper.scale;
            tx = -xSize;
        }
        this.pageMatrix.translate(tx, ty, false);
        // reset writes initmatrix, this matrix, snpx and matrix currentmatrix, so the snapped
        // matrix stays on the operand stack for restoreMatrix to copy later.
        this.applyMatrix(this.pageMatrix, true);
        // Starts the page with the default clip.
        this.resetClip();
        this.writeLine("%%EndPageSetup");
    }

    @Override
    public final void endPage() throws IOException {
        if (this.aborted) {
            throw new IOException("Aborted");
        }
        if (this.isHeaderPending()) {
            this.applyMatrix(null, false);
            this.writeLine("pop");
            this.graphicsState.setStyle((byte) 0, 0);
            this.writeLine("showpage");
            this.pageOpen = false;
        }
    }

    @Override
    public final void finishDocument() throws IOException {
        if (this.aborted) {
            throw new IOException("Aborted");
        }
        this.loadFontFiles(false);
    }

    @Override
    protected final void loadFontFiles(final boolean pstate) throws IOException {
        if (!this.aborted) {
            if (this.copyBuffer != null) {
                this.endCopies();
            }
            if (this.isHeaderPending()) {
                if (pstate && this.pageOpen) {
                    this.writeLine("pop");
                }
                this.writeLine("%%Trailer");
                this.writeLine("end end");
                this.flushBuffer(new StringBuffer("%%Pages: ").append(this.pageNumber));
                this.writeLine("%%EOF");
                this.writeLanguageSwitch(false);
            }
        }
    }

    /**
     * Runs only when PJL is enabled. Entering writes the PJL universal exit sequence with no line
     * break, followed by the ENTER LANGUAGE command. Leaving writes only the exit sequence, on a
     * line of its own.
     */
    private void writeLanguageSwitch(final boolean enter) throws IOException {
        if (this.isPjlEnabled()) {
            if (enter) {
                this.write("\u001b%-12345X");
                this.writeLine("@PJL ENTER LANGUAGE = POSTSCRIPT");
            } else {
                this.writeLine("\u001b%-12345X");
            }
        }
    }

    private boolean isPjlEnabled() {
        return this.pjlEnabled;
    }

    @Override
    public final void setPageWriter(final PageWriter pageWriter) throws IOException {
        if (pageWriter == null) {
            throw new IOException("Invalid print stream.");
        }
        this.fontSource = pageWriter;
    }

    @Override
    public final TextSegment getRunSource() {
        return new ScaledFontGraphics(this);
    }

    @Override
    protected final void drawFont(final TextShape tshape) throws IOException {
        final Paint2 fillPaint = tshape.getStyle();
        StrokeProperties strokeProp = tshape.getStroke();
        Paint2 strokePaint;
        if (strokeProp != null) {
            strokePaint = strokeProp.getPaint();
        } else {
            strokePaint = null;
        }
        PathContainer clip = tshape.getContents();
        AffineTransform tx = tshape.getTransform();
        final AffineTransform matrix = this.extractTransform(tshape);
        // The clip is copied before the transform is prepended, so the shape's own clip object is
        // left unchanged.
        if (clip != null && tx != null) {
            clip = clip.copy();
            clip.prependTransform(tx);
        }
        if (this.graphicsState.isNested()) {
            this.saveGraphicsState();
        }
        this.applyClip(clip, true, false);
        final TextStyle style = tshape.getTextRun();
        final float tjx = tshape.getX();
        final float tjy = tshape.getY() + style.getBaseline();
        final TextSegment tobj = this.getRunSource();
        tobj.init(style, style.getFont(), style.getTransform(), tshape.getText());
        if (fillPaint != null) {
            switch (fillPaint.getCapStyle()) {
                case 0:
                case 5: {
                    boolean drawn = false;
                    if (fillPaint instanceof SolidPaint) {
                        final int fillARGB = ((SolidPaint) fillPaint).getColor();
                        // A solid stroke whose colour equals the solid fill is merged into the
                        // fill pass: drawn is passed to advance as true, the prolog and line width
                        // are written now, and strokeProp and strokePaint are nulled, which skips
                        // the separate stroke pass below.
                        if (strokePaint != null && strokePaint.getCapStyle() == 0 && ((SolidPaint) strokePaint).getColor() == fillARGB) {
                            drawn = true;
                            this.writeStrokeSetup(strokeProp);
                            strokeProp = null;
                            strokePaint = null;
                        } else {
                            drawn = false;
                        }
                        this.setRGBColor(fillARGB);
                    } else if (fillPaint instanceof PatternPaint) {
                        // The pattern's transform is combined with the text transform for this
                        // fill only, then set back, so the paint object ends up unchanged.
                        final AffineTransform position = fillPaint.getTransform();
                        final AffineTransform paintTransform = new AffineTransform(fillPaint.getTransform());
                        paintTransform.concatenate(tx);
                        fillPaint.setTransform(paintTransform);
                        this.applyMatrix(paintTransform, false);
                        this.writePattern((PatternPaint) fillPaint);
                        fillPaint.setTransform(position);
                    }
                    this.applyMatrix(matrix, false);
                    this.moveTo(tjx, tjy);
                    while (tobj.hasMoreText()) {
                        // When setTransform reports a change for this segment, the recorded font
                        // mode is set to -1, so a later selectFont does not take its slot
                        // comparison from the cache.
                        if (((PostScriptFont) tobj.getFont()).setTransform(tobj.getStyle())) {
                            this.graphicsState.setMode(-1);
                        }
                        tobj.advance(drawn, true);
                        tobj.setFontSize(style.getAscent());
                        this.write(tobj.getBuffer());
                    }
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    // Gradient fills (caps 1 to 3) write the glyphs with both advance flags false,
                    // then paint the gradient over the run's bounds, but only when those bounds
                    // have a positive width and height.
                    this.applyMatrix(matrix, false);
                    this.moveTo(tjx, tjy);
                    while (tobj.hasMoreText()) {
                        if (((PostScriptFont) tobj.getFont()).setTransform(tobj.getStyle())) {
                            this.graphicsState.setMode(-1);
                        }
                        tobj.advance(false, false);
                        tobj.setFontSize(style.getAscent());
                        this.write(tobj.getBuffer());
                    }
                    final FloatBounds bounds = tshape.hitTest(null);
                    if (bounds.getWidth() > 0.0f && bounds.getHeight() > 0.0f) {
                        final AffineTransform transform = ShapeUnion.intersectBounds(tshape, fillPaint);
                        switch (fillPaint.getCapStyle()) {
                            case 1: {
                                this.helper.renderAxial((LinearGradient) fillPaint, bounds, transform);
                                break;
                            }
                            case 2: {
                                this.helper.renderRadial((RadialGradient2) fillPaint, bounds, transform);
                                break;
                            }
                            case 3: {
                                this.helper.renderFunction((SweepGradient) fillPaint, bounds, transform);
                                break;
                            }
                        }
                    }
                    // The clip is reset after the gradient, so later output at the top level
                    // starts unclipped.
                    this.resetClip();
                    break;
                }
                case 4: {
                    this.applyMatrix(matrix, false);
                    // The image placement is computed once, and the image is drawn after each text
                    // segment.
                    final AffineTransform imageTransform = ShapeUnion.intersectBounds(tshape, tshape.getStyle());
                    this.moveTo(tjx, tjy);
                    while (tobj.hasMoreText()) {
                        if (((PostScriptFont) tobj.getFont()).setTransform(tobj.getStyle())) {
                            this.graphicsState.setMode(-1);
                        }
                        tobj.advance(false, false);
                        tobj.setFontSize(style.getAscent());
                        this.write(tobj.getBuffer());
                        this.drawImage((ImageElement) fillPaint, imageTransform);
                    }
                    this.resetClip();
                    break;
                }
                default: {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            }
        }
        // Separate stroke pass, skipped when it was merged into the fill above. A solid stroke
        // uses its opaque colour, and a pattern is selected before the line width is set.
        if (strokeProp != null && strokePaint != null) {
            switch (strokePaint.getCapStyle()) {
                case 0:
                case 5: {
                    if (strokePaint instanceof SolidPaint) {
                        this.setRGBColor(((SolidPaint) strokePaint).getOpaqueColor());
                    } else if (strokePaint instanceof PatternPaint) {
                        this.writePattern((PatternPaint) strokePaint);
                    }
                    this.writeStrokeSetup(strokeProp);
                    this.applyMatrix(matrix, false);
                    this.moveTo(tjx, tjy);
                    while (tobj.hasMoreText()) {
                        tobj.advance(true, false);
                        tobj.setFontSize(style.getAscent());
                        this.write(tobj.getBuffer());
                    }
                    break;
                }
                default: {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            }
        }
        if (this.graphicsState.isNested()) {
            this.restoreGraphicsState();
        }
    }

    @Override
    public final void accept(final Collection<AbstractPolygonTool.ShapeFill> matteFills, final float opacity) throws IOException {
        for (final AbstractPolygonTool.ShapeFill shape : matteFills) {
            final Path2 path = shape.getShape();
            this.applyMatrix(path.getTransform(), false);
            try {
                this.drawPath(path);
            } catch (QuotaException e) {
                LogFacade.logException(e);
            }
            final SolidPaint solid = new SolidPaint(shape.getChannels());
            solid.setOpacity(opacity);
            this.fillPaint(solid, (byte) 1, false);
        }
    }

    @Override
    public final void writeShape(final PathShape shape) throws IOException {
        final PathElement el = (PathElement) shape;
        final AffineTransform tx = shape.getTransform();
        // This matrix is applied before the path is drawn, and it is also passed to
        // ShapePath.fromCurve to build the clip outline in the gradient and image branches.
        final AffineTransform matrix = ShapeUnion.intersectShape(shape, shape.getSegments());
        final Path2 path = el.getSegments();
        if (path != null) {
            PathContainer clip = shape.getContents();
            if (clip != null && tx != null) {
                clip = clip.copy();
                clip.prependTransform(tx);
            }
            Paint2 fillPaint = el.getStyle();
            final StrokeProperties strokeProp = el.getStroke();
            boolean filled = false;
            ShapePath curveEl = null;
            if (this.graphicsState.isNested()) {
                this.saveGraphicsState();
            }
            if (fillPaint != null) {
                final Paint2 fillPaint2 = el.getFill();
                final byte cap = fillPaint.getCapStyle();
                // an image used as the secondary fill forces the image path
                switch (fillPaint2 != null && fillPaint2 instanceof ImageElement ? (byte) 4 : cap) {
                    case 0:
                    case 5: {
                        // When drawPath hits its quota, filled stays false, so the stroke branch
                        // draws the path itself.
                        this.applyClip(clip, true, false);
                        try {
                            this.applyMatrix(matrix, false);
                            this.drawPath(path);
                            filled = true;
                        } catch (QuotaException e) {
                            LogFacade.logException(e);
                            filled = false;
                        }
                        final AffineTransform position = fillPaint.getTransform();
                        // A pattern (cap 5) has its transform combined with the shape transform
                        // for this fill only; the original transform is restored right after.
                        if (fillPaint.getCapStyle() == 5) {
                            final AffineTransform paintTransform = new AffineTransform(fillPaint.getTransform());
                            paintTransform.concatenate(tx);
                            fillPaint.setTransform(paintTransform);
                            this.applyMatrix(paintTransform, false);
                        }
                        // When a stroke follows, fillPaint wraps the fill in gsave and grestore.
                        // Because fill clears the current path, that grestore brings the path back
                        // for the stroke.
                        this.fillPaint(fillPaint, el.getType(), strokeProp != null);
                        fillPaint.setTransform(position);
                        break;
                    }
                    case 1:
                    case 2:
                    case 3: {
                        // A gradient is clipped to the shape outline added to any existing clip;
                        // with no clip, the outline starts in a new empty container. The helper
                        // then paints the gradient inside that clip.
                        PathContainer fillClip;
                        if (clip != null) {
                            fillClip = clip.copy();
                        } else {
                            fillClip = MutableFontRequest.create();
                        }
                        final AffineTransform position = shape.getTransform();
                        curveEl = ShapePath.fromCurve(path, matrix);
                        fillClip.addAll(curveEl);
                        this.applyClip(fillClip, true, false);
                        this.helper.renderItem(shape, fillPaint, position);
                        break;
                    }
                    case 4: {
                        AffineTransform imageTransform = ShapeUnion.intersectBounds(shape, shape.getStyle());
                        PathContainer fillClip;
                        if (clip != null) {
                            fillClip = clip.copy();
                        } else {
                            fillClip = MutableFontRequest.create();
                        }
                        ScanlineTracker tracker = null;
                        // A single image fill may carry mask runs. When runs exist, they are added
                        // to the clip as a rectclip list, placed by the image transform combined
                        // with the shape transform.
                        if (fillPaint2 == null && fillPaint instanceof ImageElement) {
                            tracker = ((ImageElement) fillPaint).getContainer().extractMaskRuns();
                            if (tracker != null && !tracker.getFinished().isEmpty()) {
                                final AffineTransform rastr = new AffineTransform(((ImageElement) fillPaint).computeTransform());
                                rastr.concatenate(tx);
                                tracker.setTransform(rastr);
                                fillClip.addQuad(tracker);
                            }
                        }
                        if (fillPaint2 != null && fillPaint2 instanceof ImageElement) {
                            if (fillPaint instanceof ImageElement) {
                                final ImageElement matte = (ImageElement) fillPaint;
                                final ImageElement partial = (ImageElement) fillPaint2;
                                final ImageDecoder target = partial.getContainer();
                                // A 1-bit secondary image is turned into clip runs. A deeper one
                                // is merged with the primary image into one decoder, whose source
                                // bounds are then set to the whole merged size.
                                if (target.getBitDepth() == 1) {
                                    tracker = ImageDecoder.extractRuns(target);
                                    tracker.setTransform(partial.computeTransform());
                                    fillClip.addQuad(tracker);
                                } else {
                                    final ImageDecoder combiner = ImageDecoder.combine(matte.getContainer(), partial.getContainer());
                                    matte.setContainer(combiner);
                                    final IntSize size = combiner.getSize();
                                    matte.setSourceBounds(new IntRect2(0, 0, size.width, size.height));
                                }
                            } else {
                                // With a solid or pattern primary and an image secondary, the
                                // colour or pattern is set first. The secondary image is then
                                // drawn, placed through a temporary PathElement that shares this
                                // shape's transform.
                                if (cap == 0) {
                                    this.setRGBColor(((SolidPaint) fillPaint).getOpaqueColor());
                                } else if (cap == 5) {
                                    this.writePattern((PatternPaint) fillPaint);
                                }
                                final PathElement shape2 = new PathElement();
                                shape2.setTransform(el.getTransform());
                                shape2.setStyle(fillPaint2);
                                imageTransform = ShapeUnion.intersectBounds(shape2, shape2.getStyle());
                                fillPaint = fillPaint2;
                            }
                        }
                        curveEl = ShapePath.fromCurve(path, matrix);
                        fillClip.addAll(curveEl);
                        this.applyClip(fillClip, true, false);
                        this.drawImage((ImageElement) fillPaint, imageTransform);
                        this.resetClip();
                        // The mask runs are cleared once the image has been drawn.
                        if (tracker != null) {
                            tracker.clear();
                        }
                        break;
                    }
                    default: {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                }
            }
            if (strokeProp != null) {
                // The dash, join, cap and miter operators are only appended to the buffer here;
                // they go out with the next write. setmiterlimit receives
                // strokeProp.getDashOffset().
                this.writeDashPattern(strokeProp.getDashes(), strokeProp.getDashCount());
                this.setLineJoin(strokeProp.getJoin());
                this.setLineCap(strokeProp.getLineCap());
                this.writeMiterLimit(strokeProp.getDashOffset());
                final Paint2 paint = strokeProp.getPaint();
                switch (paint.getCapStyle()) {
                    case 0:
                    case 5: {
                        // After a fill that succeeded, the path is current again thanks to the
                        // fill's grestore, so it is drawn here only when no fill happened.
                        if (!filled) {
                            this.applyClip(clip, true, false);
                            try {
                                this.applyMatrix(matrix, false);
                                this.drawPath(path);
                            } catch (QuotaException e) {
                                LogFacade.logException(e);
                            }
                        }
                        this.strokePath(strokeProp);
                        break;
                    }
                    case 4: {
                        // Image stroke: the outline, reused from the fill branch when present,
                        // becomes a clip through strokepath at getCap() width, and the image is
                        // painted inside it.
                        final AffineTransform imageTransform = ShapeUnion.intersectBounds(shape, paint);
                        this.applyClip(clip, true, false);
                        final ShapePath strokeCurve = curveEl == null ? ShapePath.fromCurve(path, matrix) : curveEl;
                        final PathContainer strokeClip = MutableFontRequest.create();
                        strokeClip.addAll(strokeCurve);
                        this.writeLineWidth(strokeProp.getCap());
                        this.applyClip(strokeClip, false, true);
                        this.drawImage((ImageElement) paint, imageTransform);
                        this.resetClip();
                        break;
                    }
                    default: {
                        throw new UnsupportedOperationException("Not supported yet.");
                    }
                }
            }
            if (this.graphicsState.isNested()) {
                this.restoreGraphicsState();
            }
        }
    }

    @Override
    public final boolean isCached(final int index) {
        return index >= 0 && index < PostScriptWriter.builtinFonts.length;
    }

    @Override
    public final FontCollection2 getFontCollection() {
        return PostScriptWriter.fontRegistry;
    }

    @Override
    protected final FontInfo createFontAt(final int index) {
        return (index < PostScriptWriter.builtinFonts.length) ? new FontEncodingWriter(index, PostScriptWriter.builtinFonts[index]) : null;
    }

    @Override
    public final void close() {
        this.abortCopies();
        if (this.transparencySimulator != null) {
            this.transparencySimulator.setStream(null);
        }
        super.close();
    }

    @Override
    protected final PaperSizeRegistry createPaperSizes() {
        return new PostScriptPaperRegistry();
    }

    /**
     * Replaces PostScript delimiter characters with '*' and maps bytes outside
     * printable ASCII to lower-case letters.
     */
    public static String sanitizeName(final String s) {
        // Bytes come from the platform default charset. Printable characters among % ( ) \ / . ,
        // become '*', so "a(b)" becomes "a*b*". Every other byte is reduced modulo 26 by the loop
        // and mapped to a letter: byte 0 gives 'a', and byte 233 gives 233 - 8 * 26 = 25, which is
        // 'z'.
        final byte[] buf = s.getBytes();
        for (int i = 0; i != buf.length; ++i) {
            final byte b = buf[i];
            int c = b & 0xFF;
            if (c > 32 && c <= 126) {
                if (b == 32 || b == 37 || b == 40 || b == 41 || b == 92 || b == 47 || b == 46 || b == 44) {
                    buf[i] = 42;
                }
            } else {
                while (c >= 26) {
                    c -= 26;
                }
                buf[i] = (byte) (97 + c);
            }
        }
        return new String(buf);
    }

    /**
     * Copies a classpath resource straight to the output. It returns false and writes nothing when
     * the resource is not found, and a failure while closing the stream is only logged.
     */
    private final boolean copyResource(final String resourcePath) throws IOException {
        InputStream in = null;
        boolean copied = false;
        try {
            in = this.getClass().getResourceAsStream(resourcePath);
            if (in != null) {
                this.copyStream(in);
                copied = true;
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogFacade.logException(e);
                }
            }
        }
        return copied;
    }

    /**
     * At the top level, writes initclip and forgets the tracked clip. When the state is nested, it
     * writes nothing and keeps the tracked clip.
     */
    private final void resetClip() throws IOException {
        if (!this.graphicsState.isNested()) {
            this.writeLine("initclip");
            this.graphicsState.setTarget((PathContainer) null);
        }
    }

    /**
     * Does nothing when the tracked clip already matches. Otherwise each item intersects the clip
     * in turn, under its own transform. A path is clipped with clip or eoclip; in stroke mode
     * strokepath is written first and the nonzero rule is used. Scanline runs become one array
     * rectclip, and a rectangle becomes a four-number rectclip. A quota failure is logged and
     * skips the remaining items.
     */
    private final void applyClip(final PathContainer clip, final boolean reset, final boolean stroke) throws IOException {
        if (!this.graphicsState.matchesTarget(clip)) {
            if (clip == null) {
                this.resetClip();
            } else {
                if (reset) {
                    this.resetClip();
                }
                this.graphicsState.setTarget(clip);
                try {
                    final Iterator iter = clip.iterator();
                    while (iter.hasNext()) {
                        final Object lastClip = iter.next();
                        if (lastClip instanceof Path2) {
                            final Path2 path = (Path2) lastClip;
                            this.applyMatrix(path.getTransform(), false);
                            this.drawPath(path);
                            if (stroke) {
                                this.buffer.append("strokepath");
                                this.flushBuffer(this.buffer);
                            }
                            this.writeClip(stroke ? 0 : path.getFillType());
                        } else if (lastClip instanceof ScanlineTracker) {
                            final ScanlineTracker tracker = (ScanlineTracker) lastClip;
                            this.applyMatrix(tracker.getTransform(), false);
                            final List<IntRect2> runs = tracker.getFinished();
                            this.writeLine("[");
                            for (int i = 0; i < runs.size(); ++i) {
                                final IntRect2 rectI = runs.get(i);
                                this.writeLine(Integer.toString(rectI.left) + " " + Integer.toString(rectI.top) + " " + Integer.toString(rectI.width) + " " + Integer.toString(rectI.height));
                            }
                            this.writeLine("] rectclip");
                        } else if (lastClip instanceof RectF2) {
                            final RectF2 rectF = (RectF2) lastClip;
                            this.applyMatrix(rectF.getTransform(), false);
                            this.writeLine(Float.toString(rectF.left) + " " + Float.toString(rectF.top) + " " + Float.toString(rectF.width) + " " + Float.toString(rectF.height) + " rectclip");
                        }
                        this.flushBuffer(this.buffer);
                    }
                    if (stroke) {
                        this.graphicsState.invalidate();
                    }
                } catch (QuotaException e) {
                    LogFacade.logException(e);
                }
            }
        }
    }

    /**
     * Copies in 8096-byte chunks until read returns 0 or -1; an aborted job throws before anything
     * is copied.
     */
    private final void copyStream(final InputStream in) throws IOException {
        if (this.aborted) {
            throw new IOException("Aborted");
        }
        final byte[] buffer = new byte[8096];
        for (int bytes = in.read(buffer); bytes > 0; bytes = in.read(buffer)) {
            this.fontSource.writeBytes(buffer, bytes);
        }
    }

    /**
     * Empties the buffer after writing it, so the shared buffer is ready for the next operator.
     */
    private final void write(final StringBuffer buffer) throws IOException {
        this.write(buffer.toString());
        buffer.setLength(0);
    }

    private final void write(final String line) throws IOException {
        if (this.aborted) {
            throw new IOException("Aborted");
        }
        this.fontSource.write(line.getBytes());
    }

    /**
     * Works like write(StringBuffer), except that writeLine ends the text with CR LF.
     */
    private final void flushBuffer(final StringBuffer buffer) throws IOException {
        this.writeLine(buffer.toString());
        buffer.setLength(0);
    }

    /**
     * Every line ends with CR LF, and the abort check runs before any byte is sent.
     */
    private final void writeLine(final String line) throws IOException {
        if (this.aborted) {
            throw new IOException("Aborted");
        }
        this.fontSource.write(line.getBytes());
        this.fontSource.write("\r\n".getBytes());
    }

    /**
     * Writes "/name [ byte-name ] def" for the character code the first time its CharTables bit
     * value is missing from the state, then records that value. A later call with the same value
     * writes nothing and returns false. The result tells selectFont that something changed.
     */
    private boolean defineCharEncoding(final byte c) throws IOException {
        boolean modified = false;
        final long[] values = CharTables.getLongValues();
        final long value = values[c];
        if (!this.graphicsState.hasStyle(value)) {
            this.buffer.append("/");
            this.buffer.append(CharTables.getNames()[c]);
            this.buffer.append(" [ ");
            this.buffer.append(CharTables.getByteName(c));
            this.buffer.append(" ] def");
            this.flushBuffer(this.buffer);
            this.graphicsState.addStyle(value);
            modified = true;
        }
        return modified;
    }

    /**
     * Writes the glyph data for the code through the writer only the first time its bit is set for
     * this channel; after that it returns false.
     */
    private boolean emitFontGlyph(final FormatWriter writer, final int gslot, final int channel, final byte charCode, final BufferedPrinterStream out) throws IOException {
        boolean selected = false;
        final long[] values = CharTables.getLongValues();
        final long value = values[charCode];
        if (!this.graphicsState.hasFontFlag(channel, value)) {
            this.graphicsState.setFontFlag(channel, value);
            writer.writeIfPresent(out, charCode);
            selected = true;
        }
        return selected;
    }

    /**
     * Makes a font current for one character code. It writes the text procedures once, and for
     * scalable fonts the reencode procedure once and the code's encoding as needed, then the
     * glyph. The font selection itself is written when any of these changed, or when the code,
     * size or font slot differs from the last selection. Returns whether a selection was written.
     */
    final boolean selectFont(final FormatWriter writer, final float size, final byte charCode) throws IOException {
        boolean selected = false;
        final PostScriptFont pfont = (PostScriptFont) writer;
        final BufferedPrinterStream out = new BufferedPrinterStream(this.fontSource);
        if (!this.prologWritten) {
            this.buffer.append(PostScriptWriter.prologDefs);
            this.flushBuffer(this.buffer);
            this.prologWritten = true;
        }
        final int gslot = pfont.getCount();
        if (pfont.isScalable()) {
            if (!this.graphicsState.isDefaultsSet()) {
                // reencode copies every entry except FID from a base font into a new dictionary.
                // It gives the copy a StandardEncoding array overwritten from index 0 by the names
                // in the array argument, and defines the result under the new name.
                this.writeLine("/reencode{ /basefontdict exch findfont def /newname exch def /newfont basefontdict maxlength dict def newfont begin basefontdict { exch dup /FID ne { exch def } { pop pop } ifelse } forall /Encoding 256 array def StandardEncoding Encoding copy pop 0 exch { Encoding 2 index 2 index put pop 1 add } forall pop end newname newfont definefont pop } def");
                this.graphicsState.markDefaultsSet();
                selected = true;
            }
            selected |= this.defineCharEncoding(charCode);
        }
        selected |= this.emitFontGlyph(pfont, 0, gslot, charCode, out);
        // Converts points to device pixels at the horizontal resolution: 12 pt at 300 dpi gives 12
        // * 300 / 72 = 50.
        final float fsize = this.dpiX * size / 72.0f;
        if (!this.graphicsState.isKind(charCode) || !this.graphicsState.matchesBaseValue(fsize) || !this.graphicsState.isMode(gslot)) {
            this.graphicsState.setKind(charCode);
            this.graphicsState.setMode(gslot);
            this.graphicsState.setBaseValue(fsize);
            selected = true;
        }
        if (selected) {
            pfont.writeValue(out, charCode, fsize);
        }
        return selected;
    }

    @Override
    protected final void moveTo(final float toX, final float toY) throws IOException {
        this.appendNumber(toX);
        this.append(" ");
        this.appendNumber(toY);
        this.append(" m\n");
        this.graphicsState.savePosition(toX, toY);
        this.write(this.buffer);
    }

    @Override
    protected final void horizontalTo(final float toX) throws IOException {
        this.appendNumber(toX - this.graphicsState.getPosX());
        this.append(" h\n");
        this.commitPoint(toX, this.graphicsState.getPosY());
    }

    @Override
    protected final void verticalTo(final float toY) throws IOException {
        this.appendNumber(toY - this.graphicsState.getPosY());
        this.append(" v\n");
        this.commitPoint(this.graphicsState.getPosX(), toY);
    }

    /**
     * A zero-length segment writes nothing, and purely vertical or horizontal moves use the
     * shorter v or h forms. From (10,5) to (10,9) this writes "4 v".
     */
    @Override
    protected final void lineTo(final float toX, final float toY) throws IOException {
        final float dx = toX - this.graphicsState.getPosX();
        final float dy = toY - this.graphicsState.getPosY();
        if (dx != 0.0f || dy != 0.0f) {
            if (dx == 0.0f) {
                this.verticalTo(toY);
            } else if (dy == 0.0f) {
                this.horizontalTo(toX);
            } else {
                this.appendNumber(toX - this.graphicsState.getPosX());
                this.append(" ");
                this.appendNumber(toY - this.graphicsState.getPosY());
                this.append(" l\n");
                this.commitPoint(toX, toY);
            }
        }
    }

    /**
     * Cuts the value toward zero at four decimals and prints whole numbers without ".0": 1.23456
     * is written as 1.2345, 3.0 as 3, and -0.00009 as 0.
     */
    private void appendNumber(final float value) {
        final float vFixed = roundToPrecision(value);
        if ((int) vFixed == vFixed) {
            this.buffer.append((int) vFixed);
        } else {
            this.buffer.append(vFixed);
        }
    }

    private void append(final String str) {
        this.buffer.append(str);
    }

    @Override
    protected final void cubicTo(final float c1x, final float c1y, final float c2x, final float c2y, final float toX, final float toY) throws IOException {
        this.appendNumber(c1x);
        this.append(" ");
        this.appendNumber(c1y);
        this.append(" ");
        this.appendNumber(c2x);
        this.append(" ");
        this.appendNumber(c2y);
        this.append(" ");
        this.appendNumber(toX);
        this.append(" ");
        this.appendNumber(toY);
        this.append(" c\n");
        this.commitPoint(toX, toY);
    }

    @Override
    protected final void quadTo(final float c1x, final float c1y, final float toX, final float toY) throws IOException {
        // quadratic control point converted to the two cubic control points
        this.appendNumber((c1x * 2.0f + this.graphicsState.getPosX()) / 3.0f);
        // For example, from (0,0) with control (3,3) to (6,0), the cubic controls are (2,2) and
        // (4,2).
        this.append(" ");
        this.appendNumber((c1y * 2.0f + this.graphicsState.getPosY()) / 3.0f);
        this.append(" ");
        this.appendNumber((c1x * 2.0f + toX) / 3.0f);
        this.append(" ");
        this.appendNumber((c1y * 2.0f + toY) / 3.0f);
        this.append(" ");
        this.appendNumber(toX);
        this.append(" ");
        this.appendNumber(toY);
        this.append(" c\n");
        this.commitPoint(toX, toY);
    }

    @Override
    protected final void drawCurve(final ArcCurve curve) throws IOException {
        final float[] center = new float[2];
        if (curve.findIntersection(center) > 0) {
            final AffineTransform ctm = new AffineTransform();
            ctm.scale(curve.coords[2], curve.coords[3], true);
            ctm.rotateDegrees(curve.coords[4], true);
            ctm.translate(center[0], center[1], true);
            final AffineTransform inv = new AffineTransform(ctm);
            inv.invert();
            final float[] pfrom = inv.transformCoords(curve.coords, 0, 2);
            final float[] pto = inv.transformCoords(curve.coords, 7, 2);
            // The angles are in degrees: an end point mapped to (0, 1) gives atan2(1, 0) = 90.
            final float afrom = (float) (Math.atan2(pfrom[1], pfrom[0]) * 180.0 / 3.141592653589793);
            final float angleTo = (float) (Math.atan2(pto[1], pto[0]) * 180.0 / 3.141592653589793);
            // The current matrix is kept in SavedMatrix and set back after the arc, so the ellipse
            // matrix shapes only this arc and later coordinates are not affected.
            this.append("/SavedMatrix matrix currentmatrix def ");
            this.writeMatrix(ctm);
            this.append(" ");
            this.append("0 0 1 ");
            this.appendNumber(afrom);
            this.append(" ");
            this.appendNumber(angleTo);
            // A sweep arc uses arc, which runs counter-clockwise in user space; otherwise arcn is
            // used.
            if (curve.isSweep()) {
                this.append(" arc");
            } else {
                this.append(" arcn");
            }
            this.append(" SavedMatrix setmatrix\r\n");
            this.commitPoint(curve.coords[7], curve.coords[8]);
        } else {
            this.lineTo(curve.coords[7], curve.coords[8]);
        }
    }

    /**
     * Stores the segment end as the new current point, then writes the buffered operator.
     */
    private void commitPoint(final float newx, final float newy) throws IOException {
        this.graphicsState.reapplyPosition();
        this.graphicsState.setPosition(newx, newy);
        this.write(this.buffer);
    }

    @Override
    protected final void closePath() throws IOException {
        this.buffer.append("cp\n");
        this.graphicsState.restorePosition();
        this.write(this.buffer);
    }

    /**
     * Runs after initmatrix and the page matrix. snpx snaps the origin, and matrix currentmatrix
     * pushes the snapped matrix onto the operand stack. The tracked transform is cleared, so the
     * next applyMatrix writes a full matrix.
     */
    private final void writeSnapMatrix() throws IOException {
        this.writeLine("snpx");
        this.buffer.append("matrix currentmatrix");
        this.flushBuffer(this.buffer);
        this.graphicsState.clearTransform();
    }

    private final void updateMatrixState(final AffineTransform trans) {
        this.graphicsState.setTransform(trans);
    }

    /**
     * dup setmatrix copies the base matrix left on the operand stack and makes it current, undoing
     * every concat since the page setup. The tracked transform is cleared afterwards.
     */
    private final void restoreMatrix() throws IOException {
        this.buffer.append("dup setmatrix");
        this.flushBuffer(this.buffer);
        this.graphicsState.clearTransform();
    }

    /**
     * Fixed point with four decimals: 0.00004 becomes 0, which lets applyMatrix skip translations
     * too small to print.
     */
    private static long toFixed(final float val) {
        return (long) (val * 10000.0f);
    }

    private static float fromFixed(final long val) {
        return val / 10000.0f;
    }

    private static float roundToPrecision(final float val) {
        return fromFixed(toFixed(val));
    }

    /**
     * Writes the change from the tracked matrix to the new one. reset starts from initmatrix and
     * ends with snapping; null returns to the base matrix; an equal matrix writes nothing. A
     * matrix with the same scale and shear writes only a translate, and any other matrix first
     * returns to the base matrix and then concatenates the full matrix.
     */
    private final void applyMatrix(final AffineTransform matrix, final boolean reset) throws IOException {
        boolean delta = false;
        final float[] deltas = new float[2];
        if (reset) {
            this.buffer.append("initmatrix ");
        } else {
            final AffineTransform lastTrans = this.graphicsState.getTransform();
            if (matrix == null) {
                if (lastTrans != null) {
                    this.restoreMatrix();
                }
                return;
            }
            if (lastTrans != null) {
                if (lastTrans.equals(matrix)) {
                    return;
                }
                // same linear part: only emit the translation difference
                if (DoubleComparisons.doublesEqual(lastTrans.scaleX, matrix.scaleX) && DoubleComparisons.doublesEqual(lastTrans.shearY, matrix.shearY) && DoubleComparisons.doublesEqual(lastTrans.shearX, matrix.shearX) && DoubleComparisons.doublesEqual(lastTrans.scaleY, matrix.scaleY)) {
                    // Example: going from [2 0 0 2 10 0] to [2 0 0 2 30 0], the difference (20, 0)
                    // is mapped through the inverse scale to (10, 0), because translate works in
                    // current user units, and "10 0 translate" is written.
                    delta = true;
                    deltas[0] = (float) (matrix.translateX - lastTrans.translateX);
                    deltas[1] = (float) (matrix.translateY - lastTrans.translateY);
                    final AffineTransform work = new AffineTransform(lastTrans);
                    work.translateY = 0.0;
                    work.translateX = 0.0;
                    work.invert();
                    work.transformCoordsInPlace(deltas);
                } else {
                    this.restoreMatrix();
                }
            }
        }
        // A NaN scale is only logged at debug level; the matrix is still written.
        if (Double.isNaN(matrix.scaleX)) {
            LogFacade.debug("NANANANANANANAN");
        }
        if (delta) {
            if (toFixed(deltas[0]) != 0L || toFixed(deltas[1]) != 0L) {
                this.writeTranslate(deltas[0], deltas[1]);
            }
        } else {
            this.writeMatrix(matrix);
        }
        // The buffer is flushed only when something was appended, so a delta that rounds to zero
        // writes no empty line.
        if (this.buffer.length() > 0) {
            this.flushBuffer(this.buffer);
        }
        if (reset) {
            this.writeSnapMatrix();
        } else {
            // The new matrix becomes the tracked transform that the next call compares against.
            this.updateMatrixState(matrix);
        }
    }

    /**
     * Writes the six entries in PostScript order (a b c d tx ty) followed by concat, which
     * combines them with the current matrix instead of replacing it.
     */
    private final void writeMatrix(final AffineTransform m) {
        this.append("[");
        this.appendNumber((float) m.scaleX);
        this.append(" ");
        this.appendNumber((float) m.shearY);
        this.append(" ");
        this.appendNumber((float) m.shearX);
        this.append(" ");
        this.appendNumber((float) m.scaleY);
        this.append(" ");
        this.appendNumber((float) m.translateX);
        this.append(" ");
        this.appendNumber((float) m.translateY);
        this.append("] concat");
    }

    private final void writeTranslate(final float dx, final float dy) {
        this.appendNumber(dx);
        this.append(" ");
        this.appendNumber(dy);
        this.append(" translate");
    }

    @Override
    protected final PointF getCurrentPoint() {
        return new PointF(this.graphicsState.getPosX(), this.graphicsState.getPosY());
    }

    private final void setRGBColor(final int argb) throws IOException {
        // A colour is written only while graphicsState.isOutermost() holds and the colour differs
        // from the tracked style 0 value, and then it becomes the tracked value.
        if (this.graphicsState.isOutermost() && !this.graphicsState.matchesStyle((byte) 0, argb)) {
            this.writeColorComponents(argb);
            if (this.rgbColor) {
                this.buffer.append(" setrgbcolor\r\n");
            } else {
                this.buffer.append(" setgray\r\n");
            }
            this.graphicsState.setStyle((byte) 0, argb);
            this.write(this.buffer);
        }
    }

    /**
     * Alpha is ignored. RGB mode writes each channel as a fraction, so 0xFF8000 gives 1.0
     * 0.5019608 0.0. Gray mode writes the luminance of the 0 to 255 values, divided by 255.
     */
    private void writeColorComponents(final int argb) {
        final float red = (float) ((argb & 0xFF0000) >> 16) / 255.0f;
        final float green = (float) ((argb & 0xFF00) >> 8) / 255.0f;
        final float blue = (float) ((argb & 0xFF) >> 0) / 255.0f;
        if (this.rgbColor) {
            this.buffer.append(red);
            this.buffer.append(" ");
            this.buffer.append(green);
            this.buffer.append(" ");
            this.buffer.append(blue);
        } else {
            final float lum = ColorUtils.luminance((int) (red * 255.0f), (int) (green * 255.0f), (int) (blue * 255.0f));
            this.buffer.append(lum / 255.0);
        }
    }

    /**
     * Defines /ProcN from the shapes, written while the state is marked nested. The trailing pop
     * removes the matrix that the pattern's PaintProc pushes before calling it.
     */
    private final void writeProcedure(final int id, final List<PathShape> pathSequence) throws IOException {
        this.writeLine("/Proc" + Integer.toString(id) + " {");
        if (pathSequence != null) {
            this.beginProcedure();
            for (final PathShape s : pathSequence) {
                this.writeShape(s);
            }
            this.endProcedure();
        }
        this.writeLine("pop\n} def");
    }

    /**
     * Each pattern id is defined once: its shapes become ProcN, then a coloured tiling pattern
     * with a BBox and steps of XStep by YStep is made and stored as PatN. setpattern is written
     * only when that pattern is not already the tracked style 5 value.
     */
    private final void writePattern(final PatternPaint paint) throws IOException {
        final int id = paint.getPatternId();
        if (!this.graphicsState.isCached(id)) {
            this.writeProcedure(id, paint.getElements());
            final String xStr = Float.toString(paint.getXStep());
            final String yStr = Float.toString(paint.getYStep());
            this.buffer.append("<<");
            this.buffer.append("  /PaintType 1\n");
            this.buffer.append("  /PatternType 1\n");
            this.buffer.append("  /TilingType 1\n");
            this.buffer.append("  /BBox [0 0 " + xStr + " " + yStr + "]\n");
            this.buffer.append("  /XStep " + xStr + " /YStep " + yStr + "\n");
            // PaintProc is called with the pattern dictionary on the operand stack. ProcN's own
            // pop removes the pushed matrix, and the pop that follows removes the dictionary.
            this.buffer.append("  /PaintProc {\n");
            this.buffer.append("    matrix currentmatrix\n");
            this.buffer.append("    Proc" + Integer.toString(id) + "\n");
            this.buffer.append("    pop\n");
            this.buffer.append("  }\n");
            this.buffer.append(">> matrix makepattern /Pat" + Integer.toString(id) + " exch def\n");
            this.graphicsState.markCached(id);
            this.write(this.buffer);
        }
        if (!this.graphicsState.matchesStyle((byte) 5, id)) {
            this.buffer.append("Pat" + Integer.toString(id) + " setpattern\n");
            this.graphicsState.setStyle((byte) 5, id);
            this.write(this.buffer);
        }
    }

    /**
     * Chooses by cap style: a solid colour or a pattern fills the current path, while gradients
     * write nothing here, because the helper paints them. When pushed is set, the fill runs
     * between gsave and grestore, and the finally block writes the grestore even if the fill
     * throws.
     */
    private final void fillPaint(final Paint2 fillPaint, final byte fillMode, final boolean pushed) throws IOException {
        final byte cap = fillPaint.getCapStyle();
        if (pushed) {
            this.saveGraphicsState();
        }
        try {
            switch (cap) {
                case 0: {
                    final SolidPaint solidFill = (SolidPaint) fillPaint;
                    this.setRGBColor(solidFill.getOpaqueColor());
                    this.fillPath(fillMode, solidFill.getEffectiveOpacity());
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    break;
                }
                case 5: {
                    this.writePattern((PatternPaint) fillPaint);
                    this.fillPath(fillMode, 1.0f);
                    break;
                }
                default: {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            }
        } finally {
            if (pushed) {
                this.restoreGraphicsState();
            }
        }
    }

    /**
     * Fill type 0 clips with the nonzero rule and type 1 with the even-odd rule; newpath then
     * drops the path, because clip leaves it current.
     */
    private void writeClip(final int fillMode) {
        switch (fillMode) {
            case 0: {
                this.buffer.append("clip");
                break;
            }
            case 1: {
                this.buffer.append("eoclip");
                break;
            }
            default: {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        }
        this.buffer.append(" newpath");
    }

    /**
     * Follows rgbColor: /DeviceRGB or /DeviceGray.
     */
    private String getDeviceColorSpace() {
        return new StringBuilder("/Device").append(this.rgbColor ? "RGB" : "Gray").toString();
    }

    /**
     * An opaque fill writes fill or eofill. With alpha below 1, the fill is handed to a pattern
     * sink that writes to the same output; the sink is created once per writer, and its compressed
     * setting follows rgbColor. A sink that cannot be created throws IllegalStateException.
     */
    private void fillPath(final int fillMode, final float alpha) throws IOException {
        if (alpha < 1.0f) {
            if (this.transparencySimulator == null) {
                this.transparencySimulator = TransparencyFactory.createPatternSink();
                if (this.transparencySimulator == null) {
                    throw new IllegalStateException("Cannot simulate transparency should never have been called!");
                }
                this.transparencySimulator.setStream(new PrintStream(new BufferedPrinterStream(this.fontSource)));
                this.transparencySimulator.setCompressed(this.rgbColor);
            }
            this.transparencySimulator.writePattern(fillMode, alpha);
        } else {
            switch (fillMode) {
                case 0: {
                    this.buffer.append("fill\r\n");
                    break;
                }
                case 1: {
                    this.buffer.append("eofill\r\n");
                    break;
                }
                default: {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            }
            this.write(this.buffer);
        }
    }

    /**
     * The width is written only when it differs from the tracked value.
     */
    private final void writeLineWidth(final float width) throws IOException {
        if (width != this.graphicsState.getLimit()) {
            this.appendNumber(width);
            this.append(" setlinewidth");
            this.flushBuffer(this.buffer);
            this.graphicsState.setLimit(width);
        }
    }

    /**
     * The width comes from getMiterLimit. A missing paint, or a width of zero or less, writes
     * newpath, which drops the path without painting it.
     */
    private final void strokePath(final StrokeProperties strokeProp) throws IOException {
        final Element3 paint = (Element3) strokeProp.getPaint();
        final float miterLimit = strokeProp.getMiterLimit();
        if (paint != null && miterLimit > 0.0f) {
            switch (paint.getCapStyle()) {
                case 0: {
                    this.setRGBColor(((SolidPaint) paint).getOpaqueColor());
                    break;
                }
                case 5: {
                    this.writePattern((PatternPaint) paint);
                    break;
                }
                default: {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            }
            this.writeLineWidth(miterLimit);
            this.buffer.append("stroke\r\n");
            this.write(this.buffer);
        } else {
            this.buffer.append("newpath\r\n");
            this.write(this.buffer);
        }
    }

    /**
     * Makes sure the text procedures exist before text that is filled and stroked in one pass,
     * then sets the stroke width.
     */
    private final void writeStrokeSetup(final StrokeProperties strokeProp) throws IOException {
        if (!this.prologWritten) {
            this.append(PostScriptWriter.prologDefs);
            this.flushBuffer(this.buffer);
            this.prologWritten = true;
        }
        this.writeLineWidth(strokeProp.getMiterLimit());
    }

    /**
     * Pushes a copy of the tracked state, so restoreGraphicsState can put the mirror back in step
     * with the interpreter after grestore.
     */
    private final void saveGraphicsState() throws IOException {
        this.buffer.append("gsave\r\n");
        this.flushBuffer(this.buffer);
        this.stateStack.push(new FontState(this.graphicsState));
    }

    /**
     * With an empty stack, grestore is still written and the tracked state stays as it is.
     */
    private final void restoreGraphicsState() throws IOException {
        this.buffer.append("grestore\r\n");
        this.flushBuffer(this.buffer);
        if (!this.stateStack.empty()) {
            this.graphicsState = this.stateStack.pop();
        }
    }

    /**
     * Draws an image through a matrix that maps the unit square onto the target bounds; format
     * codes 1 to 6 and 100 are accepted, and any other code throws. The first colour model and bit
     * depth are chosen, and the data is converted for gray output or a colour matrix. At the top
     * level the image is written inline as ASCII85, and otherwise as hex strips, always between
     * gsave and grestore.
     */
    private final void drawImage(final ImageElement imageFill, final AffineTransform matrix) throws IOException {
        final ImageDecoder image = imageFill.getContainer();
        final IntRect2 target = imageFill.getTargetBounds();
        if (image != null && target != null) {
            int type = 1;
            final byte usage = image.getFormatCode();
            final ColorMatrix2 colorMatrix = imageFill.getStyle();
            final boolean hasColorMatrix = colorMatrix != null && !colorMatrix.isIdentity();
            final boolean isTopLevel = !this.graphicsState.isNested();
            switch (usage) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 100: {
                    // JPEG data stays compressed (type 2, read back through DCTDecode) only at the
                    // top level, with RGB output and no colour matrix.
                    if (canPassThroughJpeg(image) && isTopLevel && this.rgbColor && !hasColorMatrix) {
                        type = 2;
                    }
                    final IntSize isize = image.getSize();
                    String modelName = image.getColourModels()[0];
                    image.setColourModel(modelName);
                    final int bitDepth = image.getBitDepths()[0];
                    image.setBitDepth(bitDepth);
                    InputStream inp = image.openStream(type);
                    // Channel mapping for the colour matrix: an RGB source keeps 3 channels for
                    // RGB output or drops to 1 for gray output. Another source goes from 1 to 3
                    // channels, and is then described as RGB, for RGB output, or otherwise stays
                    // at 1.
                    if (hasColorMatrix) {
                        int srcChans = 3;
                        int dstChans = 1;
                        if (modelName.compareToIgnoreCase("RGB") == 0 && this.rgbColor) {
                            srcChans = 3;
                            dstChans = 3;
                        } else if (modelName.compareToIgnoreCase("RGB") == 0) {
                            srcChans = 3;
                            dstChans = 1;
                        } else if (this.rgbColor) {
                            srcChans = 1;
                            dstChans = 3;
                            modelName = "RGB";
                        } else {
                            dstChans = (srcChans = 1);
                        }
                        inp = new ColorMatrixStream(inp, colorMatrix, srcChans, dstChans);
                    } else if (modelName.compareToIgnoreCase("RGB") == 0 && !this.rgbColor) {
                        inp = new RgbPackStream(inp);
                    }
                    // Compressed JPEG data that is not complete passes through
                    // JpegMarkerStripStream first.
                    if (type == 2 && image instanceof JpegImage && !((JpegImage) image).isComplete()) {
                        inp = new JpegMarkerStripStream(inp);
                    }
                    if (inp != null) {
                        try {
                            this.saveGraphicsState();
                            if (isTopLevel) {
                                this.setImageMatrix(matrix, target);
                                this.writeFullImage(imageFill, type, isize, modelName, inp);
                            } else {
                                // inside a procedure the image is written as hex strips of at most 64 KiB
                                int dataSize = this.computeDataSize(image, isize);
                                // slack counts the rows not yet written, and yrem counts the full
                                // strips already written.
                                int slack = isize.height;
                                int yrem = 0;
                                IntSize stripSize2 = new IntSize(isize);
                                IntRect2 stripTarget = new IntRect2(target.left, target.top, target.width, target.height);
                                // Rows that fit in 65535 bytes of image data. PostScript strings are
                                // limited to 65535 bytes, so each hex strip must stay within that.
                                // For example, a width of 1000 at 8 bits with 3 channels in RGB
                                // mode gives 3000 bytes per row, so 65535 / 3000 = 21 rows.
                                final int rowsPerStrip = 65535 / this.computeRowBytes(image, isize);
                                IntRect2 stripSource = imageFill.getSourceBounds();
                                // Example: 50 rows of 3000 bytes make 150000 bytes. At 21 rows per
                                // strip the loop writes 50 / 21 = 2 full strips, slack ends at 8,
                                // and the last strip holds those 8 rows. Data of at most 65535
                                // bytes skips the loop and goes out as a single strip.
                                if (dataSize > 65535) {
                                    stripSource = new IntRect2(stripSource.left, stripSource.top, stripSource.width, rowsPerStrip);
                                    yrem = 0;
                                    while (yrem < isize.height / rowsPerStrip) {
                                        stripSize2.height = rowsPerStrip;
                                        // Strip tops step by one scaled strip height from the
                                        // target top. The source-to-target ratio is reapplied per
                                        // strip through setImageMatrix.
                                        stripTarget.top = target.top + scaleImageHeight(rowsPerStrip, imageFill) * yrem;
                                        stripTarget.height = scaleImageHeight(rowsPerStrip, imageFill);
                                        this.setImageMatrix(matrix, stripTarget);
                                        this.writeImageStrip(imageFill, stripSize2, modelName, inp, stripSource);
                                        slack -= stripSize2.height;
                                        ++yrem;
                                    }
                                }
                                if (slack > 0) {
                                    stripTarget.top = target.top + yrem * scaleImageHeight(rowsPerStrip, imageFill);
                                    stripTarget.height = scaleImageHeight(slack, imageFill);
                                    this.setImageMatrix(matrix, stripTarget);
                                    stripSource.height = slack;
                                    stripSize2.height = slack;
                                    this.writeImageStrip(imageFill, stripSize2, modelName, inp, stripSource);
                                }
                            }
                            this.restoreGraphicsState();
                        } finally {
                            // The data stream is closed even when writing fails; the decoder is
                            // closed only after a normal return.
                            StreamUtils2.closeQuietly(inp);
                        }
                    }
                    image.close();
                    break;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }
    }

    /**
     * Scales a row count to target units with integer arithmetic: a target 100 high over a 50-row
     * source maps 21 rows to 42.
     */
    private static int scaleImageHeight(final int srcHeight, final ImageElement imageFill) {
        return imageFill.getTargetBounds().height * srcHeight / imageFill.getSourceBounds().height;
    }

    /**
     * Combines a matrix that scales the unit square to bounds and moves it to the bounds origin
     * with the given matrix, then applies the result.
     */
    private void setImageMatrix(final AffineTransform matrix, final IntRect2 bounds) throws IOException {
        final AffineTransform local = new AffineTransform(bounds.width, 0.0, 0.0, bounds.height, bounds.left, bounds.top);
        local.concatenate(matrix);
        this.applyMatrix(local, false);
    }

    /**
     * Writes an ImageType 1 dictionary whose ImageMatrix maps the source rectangle, followed by
     * ASCII85 data read from currentfile. One-channel 1-bit images without a palette use imagemask
     * and have no colour space. A MessageException truncates the buffer back to mark and is
     * logged.
     */
    private void writeFullImage(final ImageElement imageFill, final int type, final IntSize isize, final String modelName, final InputStream inp) throws IOException {
        final int mark = this.buffer.length();
        try {
            boolean bitmap = true;
            final ImageDecoder image = imageFill.getContainer();
            final IntRect2 source = imageFill.getSourceBounds();
            final int bitDepth = image.getBitDepths()[0];
            // The largest sample value, for example 255 at 8 bits; it sets the palette Decode
            // range and the number of palette entries read.
            final int maxIndex = (1 << bitDepth) - 1;
            boolean palette;
            if (modelName.compareToIgnoreCase("RGB PAL") == 0) {
                palette = true;
            } else {
                palette = false;
            }
            if (image.getChannelCount() != 1 || image.getBitDepth() != 1 || palette) {
                bitmap = false;
            }
            if (!bitmap) {
                this.writeColorSpace(image, modelName, maxIndex, palette);
            }
            this.buffer.append("<<\n /ImageType 1\n /Width " + Integer.toString(isize.width) + "\n /Height " + Integer.toString(isize.height) + "\n /ImageMatrix [" + Integer.toString(source.width) + " 0 0 " + Integer.toString(source.height) + " " + Integer.toString(source.left) + " " + Integer.toString(source.top) + "]\n");
            this.buffer.append("/RawData currentfile /ASCII85Decode filter def\n");
            if (type == 2) {
                this.buffer.append("/DataSource RawData << >> /DCTDecode filter\n");
            } else {
                this.buffer.append("/DataSource RawData\n");
            }
            this.buffer.append("/BitsPerComponent " + Integer.toString(bitDepth) + "\n/Decode ");
            // Gray samples decode with [0 1], inverted to [1 0] when the image has transparency.
            // Palette indexes decode over 0 to maxIndex, and RGB output uses three 0 1 pairs.
            if (modelName.compareToIgnoreCase("GRAY") == 0) {
                if (image.hasTransparency()) {
                    this.buffer.append("[1 0]");
                } else {
                    this.buffer.append("[0 1]");
                }
            } else if (modelName.compareToIgnoreCase("RGB PAL") == 0) {
                this.buffer.append("[0 " + Integer.toString(maxIndex) + "]");
            } else if (this.rgbColor) {
                this.buffer.append("[0 1 0 1 0 1]");
            } else {
                this.buffer.append("[0 1]");
            }
            this.buffer.append("\n>> image");
            if (bitmap) {
                this.buffer.append("mask");
            }
            this.buffer.append("\n");
            this.write(this.buffer);
            this.writeEncodedStream(inp);
        } catch (DetailedMessageException e) {
            this.buffer.setLength(mark);
            LogFacade.logException(e);
        } catch (MessageException e2) {
            this.buffer.setLength(mark);
            LogFacade.logException(e2);
        }
    }

    /**
     * Writes the same dictionary as writeFullImage, except that the data is an inline hex string
     * of this strip's bytes rather than a currentfile filter, and the source rectangle comes from
     * the caller.
     */
    private void writeImageStrip(final ImageElement imageFill, final IntSize isize, final String modelName, final InputStream inp, final IntRect2 source) throws IOException {
        final int mark = this.buffer.length();
        try {
            boolean bitmap = true;
            final ImageDecoder image = imageFill.getContainer();
            final int bitDepth = image.getBitDepths()[0];
            final int maxIndex = (1 << bitDepth) - 1;
            boolean palette;
            if (modelName.compareToIgnoreCase("RGB PAL") == 0) {
                palette = true;
            } else {
                palette = false;
            }
            if (image.getChannelCount() != 1 || image.getBitDepth() != 1 || palette) {
                bitmap = false;
            }
            if (!bitmap) {
                this.writeColorSpace(image, modelName, maxIndex, palette);
            }
            this.buffer.append("<<\n /ImageType 1\n /Width " + Integer.toString(isize.width) + "\n /Height " + Integer.toString(isize.height) + "\n /ImageMatrix [" + Integer.toString(source.width) + " 0 0 " + Integer.toString(source.height) + " " + Integer.toString(source.left) + " " + Integer.toString(source.top) + "]\n");
            this.writeHexData(image, isize, inp);
            this.buffer.append("/BitsPerComponent " + Integer.toString(bitDepth) + "\n/Decode ");
            if (modelName.compareToIgnoreCase("GRAY") == 0) {
                if (image.hasTransparency()) {
                    this.buffer.append("[1 0]");
                } else {
                    this.buffer.append("[0 1]");
                }
            } else if (modelName.compareToIgnoreCase("RGB PAL") == 0) {
                this.buffer.append("[0 " + Integer.toString(maxIndex) + "]");
            } else if (this.rgbColor) {
                this.buffer.append("[0 1 0 1 0 1]");
            } else {
                this.buffer.append("[0 1]");
            }
            this.buffer.append("\n>> image");
            if (bitmap) {
                this.buffer.append("mask");
            }
            this.buffer.append("\n");
            this.write(this.buffer);
        } catch (DetailedMessageException e) {
            this.buffer.setLength(mark);
            LogFacade.logException(e);
        } catch (MessageException e2) {
            this.buffer.setLength(mark);
            LogFacade.logException(e2);
        }
    }

    /**
     * Encodes and writes one chunk at a time until encodeChunk returns 0 or less, emptying the
     * byte buffer after each chunk; finishEncoding then adds the closing output.
     */
    private void writeEncodedStream(final InputStream input) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
        final Ascii85Encoder encoder = new Ascii85Encoder(input, out);
        int count;
        do {
            count = encoder.encodeChunk();
            this.write(out.toString());
            out.reset();
        } while (count > 0);
        encoder.finishEncoding();
        this.write(out.toString());
        this.buffer.append("\n");
        this.write(this.buffer);
    }

    /**
     * Reads computeDataSize bytes from the stream and writes each as two hex digits inside one
     * angle-bracket string.
     */
    private void writeHexData(final ImageDecoder image, final IntSize isize, final InputStream inp) throws IOException {
        this.buffer.append("/DataSource\n");
        this.buffer.append("<");
        final int dataSize = this.computeDataSize(image, isize);
        for (int i = 0; i < dataSize; ++i) {
            this.buffer.append(FileUtil.toHexByte(inp.read()));
        }
        this.buffer.append(">\n");
    }

    private int computeDataSize(final ImageDecoder image, final IntSize isize) {
        return this.computeRowBytes(image, isize) * isize.height;
    }

    /**
     * Rows are padded to whole bytes: 10 pixels at 1 bit need (10 + 7) / 8 = 2 bytes. In RGB mode
     * this is multiplied by the channel count.
     */
    private int computeRowBytes(final ImageDecoder image, final IntSize isize) {
        final int rowBytes = (isize.width * image.getBitDepth() + 7) / 8;
        if (this.rgbColor) {
            return rowBytes * image.getChannelCount();
        }
        return rowBytes;
    }

    /**
     * Writes /DeviceGray, an Indexed space over the device colour space, or the device space
     * itself, followed by setcolorspace. A missing palette stream throws MessageException, which
     * both image writers catch and log.
     */
    private void writeColorSpace(final ImageDecoder image, final String modelName, final int maxIndex, final boolean palette) throws MessageException, IOException {
        if (modelName.compareToIgnoreCase("GRAY") == 0) {
            this.buffer.append("/DeviceGray");
        } else if (palette) {
            // hival is plen - 1, while entries are read for indexes 0 to maxIndex until the stream
            // runs out.
            final int plen = image.getPaletteSize();
            this.buffer.append("[/Indexed " + this.getDeviceColorSpace() + " " + Integer.toString(plen - 1) + " <\n");
            final InputStream palin = image.getPaletteStream();
            if (palin == null) {
                throw new MessageException("Missing palette data");
            }
            int limit = 0;
            int c = -1;
            final int[] vec = new int[3];
            for (int index = 0; index <= maxIndex; ++index) {
                limit = 0;
                int gray = 0;
                while (limit < 3) {
                    c = palin.read();
                    if (c == -1) {
                        break;
                    }
                    c &= 0xFF;
                    vec[limit] = c;
                    // The three bytes are packed into one value: 0x10 0x20 0x30 gives 0x102030,
                    // written as six hex digits. Gray output replaces it with the luminance,
                    // written as two.
                    gray = (gray << 8) + c;
                    ++limit;
                }
                if (c == -1) {
                    break;
                }
                if (!this.rgbColor) {
                    gray = ColorUtils.luminanceOf(vec);
                }
                this.buffer.append(HexCodec.toHex(gray, this.rgbColor ? 6 : 2) + " ");
                // A line break follows every eighth entry.
                if ((index & 0x7) == 0x7) {
                    this.buffer.append("\n");
                }
            }
            this.buffer.append("\n> ]");
        } else {
            this.buffer.append(this.getDeviceColorSpace());
        }
        this.buffer.append(" setcolorspace\n");
    }

    private void beginProcedure() {
        this.graphicsState.beginNested(false);
    }

    private void endProcedure() {
        this.graphicsState.endNested();
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final FontEntry2[] getFonts() {
        this.prepareFonts();
        return PostScriptWriter.fonts;
    }

    /**
     * Appends setdash without flushing: {3, 2} with offset 0 gives "[ 3 2 ] 0 setdash", and null
     * gives a solid line, "[ ] 0 setdash".
     */
    private void writeDashPattern(final int[] distances, final int paramOffset) {
        final StringBuffer b = new StringBuffer("[");
        if (distances == null) {
            b.append(" ] 0");
        } else {
            for (int i = 0; i < distances.length; ++i) {
                b.append(" ");
                b.append(distances[i]);
            }
            b.append(" ] ");
            b.append(paramOffset);
        }
        b.append(" setdash\n");
        this.buffer.append(b.toString());
    }

    /**
     * Only appends to the buffer; the operator goes out with the next write.
     */
    private void setLineCap(final int lineCap) {
        this.buffer.append(lineCap);
        this.buffer.append(" setlinecap\n");
    }

    private void setLineJoin(final int lineJoin) {
        this.buffer.append(lineJoin);
        this.buffer.append(" setlinejoin\n");
    }

    private void writeMiterLimit(final float lim) {
        this.buffer.append(lim);
        this.buffer.append(" setmiterlimit\n");
    }

    @Override
    public final String getDataType() {
        return null;
    }

    @Override
    protected final void beginPath() throws IOException {
    }

    /**
     * Compressed JPEG output needs isOldFormat to hold and a format value other than 4.
     */
    private static final boolean canPassThroughJpeg(final ImageDecoder idecoder) {
        return isOldFormat(idecoder) && idecoder.getFormat() != 4;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

}
