/*
 * Turns the Emitter drawing callbacks for paths, transforms, colour, text, images and pages into
 * calls on a RasterJob print session. One PathDrawer, currentState, holds the current path,
 * transform, colour index, opacity and pen, and nearly every callback works through it. docStart
 * opens the session, pageStart opens a page and a RecordingCanvas (varStore) that all painting
 * goes to, and pageEnd and docEnd close them again. gsave/grestore stack copies of the state,
 * while saveGS/restoreGS and saveMatrix/restoreMatrix keep copies under a name. Painting is
 * dropped by shouldSkip unless an enabled page is open. imageStart, imageBytes and imageEnd must
 * come in that order, as must repeatLoopHead and repeatLoopTail.
 */
package com.syveza.directoffice.emitter;

import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.PointD;
import com.syvinex.zmps.conversion.params.Emitter;
import com.syvinex.zmps.conversion.params.EmitterContext;
import com.syvinex.zmps.conversion.params.FontDescriptor;
import com.syvinex.zmps.conversion.params.FontMetrics;
import com.syvinex.zmps.conversion.params.MultiMasterFonts;
import com.syvinex.zmps.conversion.params.TargetFontStyle;
import com.syvinex.zmps.conversion.postscript.DocumentHandle;
import com.syvinex.zmps.conversion.postscript.FillRuleSource;
import com.syvinex.zmps.conversion.postscript.FontFace;
import com.syvinex.zmps.conversion.postscript.FontStyle;
import com.syvinex.zmps.conversion.postscript.ImageFormat;
import com.syvinex.zmps.conversion.slide.IntPair;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;

import unnamed.AffineTransform;
import unnamed.BinaryReader;
import unnamed.BmpGlyphImage;
import unnamed.CodePointString;
import unnamed.ColorUtils;
import unnamed.DocumentInfo;
import unnamed.DriverDataStore;
import unnamed.FloatSize;
import unnamed.FontSubstitutionTable;
import unnamed.GlyphSource;
import unnamed.ImageRenderer2;
import unnamed.LogFacade;
import unnamed.LookupException;
import unnamed.OutlineNode;
import unnamed.OutputPage;
import unnamed.Paint2;
import unnamed.Paper;
import unnamed.PaintState;
import unnamed.PathDrawer;
import unnamed.PenStyle;
import unnamed.PointF;
import unnamed.PositionedText;
import unnamed.PrintJob2;
import unnamed.RasterJob;
import unnamed.RecordingCanvas;
import unnamed.TextShape;
import unnamed.TextStyle;
import unnamed.TransferException;
import unnamed.Vector2;

/**
 * Works on the inherited suppressed flag and context field of Emitter, and leaves that type's
 * callback order to its caller.
 */
public class PrintEngineGlue extends Emitter
{
    /**
     * The state every path, transform and colour callback changes; grestore and restoreGS swap in
     * another object rather than editing this one.
     */
    private PathDrawer currentState;
    /**
     * gsave pushes the old state here and carries on with a copy; grestore pops with no empty
     * check, so an unmatched grestore gets java.util.Stack's EmptyStackException.
     */
    private final Stack<PathDrawer> gstateStack = new Stack<>();
    /**
     * Named states for saveGS/restoreGS, created on first save; saving under an existing name
     * replaces the entry.
     */
    private Map<String, PathDrawer> savedStates;
    /**
     * Lives on the emitter rather than in a PathDrawer, so clipSave and clipRestore share one
     * stack across every gsave level.
     */
    private final Stack<PaintState> clipStack;
    /**
     * Pen saved by saveClipState at pageEnd and around emboldened text; while null,
     * restoreClipState does nothing.
     */
    private TextStyle savedClipPath = null;
    /**
     * Colour index saved together with savedClipPath and only restored along with it.
     */
    private int savedPattern;
    /**
     * Named transforms; the TreeMap keeps names sorted, and releaseResources empties it.
     */
    private final Map<String, AffineTransform> savedMatrices = new TreeMap<>();
    /**
     * Set by imageStart and cleared by imageEnd or releaseResources, so non-null means an image is
     * being collected.
     */
    private ImageRenderer2 imageCapture;
    /**
     * Canvas of the current enabled page; strokes, fills, text and loop recording all go to it,
     * and each enabled pageStart replaces it.
     */
    private RecordingCanvas varStore;
    public final RasterJob job;
    /**
     * Session opened by docStart; null when suppressed, after docEnd and after releaseResources.
     */
    private PrintJob2 printJob;
    /**
     * Non-null only between an enabled pageStart and pageEnd; shouldSkip relies on that.
     */
    private OutputPage pageJob;
    /**
     * One-based number of the current page, counted only while not suppressed and reset by
     * docStart.
     */
    private int pageCount;
    /**
     * Whether the document outline lets the current page be drawn.
     */
    private boolean pageEnabled;
    /**
     * Source of paper size and rotation, and the info set on the session.
     */
    private final DocumentInfo jobSettings;
    /**
     * Current point stored on the first pass of emboldened text, read back by restoreCurrentPoint
     * on the painted pass.
     */
    private PointF savedPoint;
    /**
     * Faces from the driver's font set; lookupFont scans them in order.
     */
    private final FontFace[] fonts;
    private final FontSubstitutionTable fontSet;
    /** The slant, in degrees, of an italic that the driver emulates (as GlyphSource asks for). */
    private final int depth = 15;

    /**
     * Gets the font set for the driver class, lets PenStyle faces take the driver transform once,
     * and starts with a fresh state for the job.
     */
    public PrintEngineGlue(RasterJob rasterJob, DocumentInfo doc)
    {
        fontSet = DriverDataStore.getInstance().get(rasterJob.getDriverClass());
        // The multi-master file set that the glyph loaders name follows the pass in force.
        MultiMasterFonts.chooseFileNames();
        fonts = fontSet.getFonts();
        // Only PenStyle faces are adjusted here; FontDescriptor faces are bound later, per lookup,
        // in lookupFont.
        for (FontFace font : fonts)
            if (font instanceof PenStyle)
                ((PenStyle) font).applyTransform(rasterJob.getDriver());
        job = rasterJob;
        jobSettings = doc;
        currentState = new PathDrawer(rasterJob);
        clipStack = new Stack<>();
        context = new EmitterContext();
    }

    /**
     * Both forward the page-cache flag to DriverDataStore, which the constructor later asks for
     * the font set.
     */
    public static final void init(boolean enablePageCache) { DriverDataStore.initialise(enablePageCache); }
    public static final void reset(boolean enablePageCache) { DriverDataStore.reset(enablePageCache); }

    /**
     * Frees image temp data and matrices if the object is collected without docEnd; finally makes
     * sure super.finalize runs even when the release throws.
     */
    @Override
    protected void finalize() throws Throwable
    {
        try { releaseResources(); }
        finally { super.finalize(); }
    }

    //-------------------------------------------------------------------------
    public static MetricsException wrapException(Throwable rootCause)
    {
        // Keeps the IOException or other throwable as the cause, so callbacks can rethrow it as a
        // MetricsException.
        MetricsException exc = new MetricsException();
        exc.initCause(rootCause);
        return exc;
    }

    //-------------------------------------------------------------------------
    @Override
    public void suppress(boolean suppress)
    {
        // While set, docStart opens no session and pageStart opens no page, so painting is
        // skipped.
        suppressed = suppress;
    }

    //-------------------------------------------------------------------------
    @Override
    public void gsave()
    {
        // Pushing the live object and working on a copy means every change made after gsave is
        // undone by grestore.
        gstateStack.push(currentState);
        currentState = new PathDrawer(currentState);
    }

    //-------------------------------------------------------------------------
    @Override
    public void grestore()
    {
        currentState = gstateStack.pop();
    }

    //-------------------------------------------------------------------------
    @Override
    public void moveTo(int x, int y, boolean relative)
    {
        // The relative flag is not read; x and y are always handed to PathDrawer.moveTo as given.
        currentState.moveTo(x, y);
    }

    //-------------------------------------------------------------------------
    @Override
    public void rMoveTo(int dx, int dy)
    {
        currentState.moveBy(dx, dy);
    }

    //-------------------------------------------------------------------------
    @Override
    public void lineTo(int x, int y)
    {
        currentState.lineTo(x, y);
    }

    //-------------------------------------------------------------------------
    @Override
    public void rLineTo(int dx, int dy)
    {
        currentState.lineBy(dx, dy);
    }

    //-------------------------------------------------------------------------
    @Override
    public void setRGBColor(int rgb24)
    {
        // The colour is stored after ColorUtils.swapRedBlueCopy, and opacity goes back to 1 so an
        // opacity from setShadingPattern does not carry over.
        currentState.index = ColorUtils.swapRedBlueCopy(rgb24);
        currentState.opacity = 1;
    }

    //-------------------------------------------------------------------------
    @Override
    public void setLineWidth(double width)
    {
        // Line width is kept in zoom, which drawShading also reads to pad its hatch lines.
        currentState.zoom = width;
    }

    //-------------------------------------------------------------------------
    @Override
    public void setNoDash()
    {
        // While no enabled page is open the dash state is left unchanged, so a setting made
        // between pages is lost.
        if (!shouldSkip())
            currentState.setDashPattern(null, 0);
    }

    //-------------------------------------------------------------------------
    @Override
    public void comment(String comment) { }

    //-------------------------------------------------------------------------
    @Override
    public void scale(double xScale, double yScale)
    {
        currentState.transform.scale(xScale, yScale, false);
    }

    //-------------------------------------------------------------------------
    @Override
    public void pageStart(DocumentHandle handle, double pgHeight, double pgWidth)
    {
        // A paper size of 0 or -1 in the job settings means none was set, and the closest known
        // size is looked up instead.
        short sz = jobSettings.getPaperSize();
        int paperId;
        if ((sz == 0) || (sz == -1))
        {
            // Passing the smaller side first makes the lookup ignore orientation; 842 by 595 and
            // 595 by 842 both ask for 595 by 842.
            paperId = Paper.findClosestId
                (
                    Math.min(pgWidth, pgHeight),
                    Math.max(pgWidth, pgHeight)
                );
            LogFacade.warn(String.format("Paper ID %d selected for %g x %g", paperId, pgWidth, pgHeight));
        } else
        {
            paperId = sz;
            LogFacade.warn(String.format("Paper ID %d in job settings", sz));
        }
        final FloatSize res = new FloatSize(1440, 1440);
        // Reset before the suppressed check, so every page, drawn or not, starts from an identity
        // transform.
        currentState.transform.reset();
        if (!suppressed)
        {
            // From the second page on, the pen and colour saved by the previous pageEnd are put
            // back.
            if (pageCount > 0)
                restoreClipState();
            pageCount++;
            // With an outline node as session info, only pages it reports as expanded for this
            // page number are drawn; with none, every page is drawn.
            final OutlineNode node = (OutlineNode) printJob.getInfo().getValue();
            if (node != null)
                pageEnabled = node.isExpanded(pageCount);
            else
                pageEnabled = true;
            if (pageEnabled)
            {
                final FloatSize pg = new FloatSize((float) pgWidth, (float) pgHeight);
                final FloatSize off = new FloatSize(0, 0);
                // The portrait flag is pgWidth < pgHeight, so a square page counts as landscape;
                // 595 by 842 gives true.
                pageJob = printJob.createBestPage
                (
                    (short) paperId,
                    pgWidth < pgHeight,
                    jobSettings.getRotation(),
                    res,
                    pg,
                    pg,
                    off,
                    0
                );
                // A new canvas per page, so recorded loops and painting never cross pages.
                varStore = new RecordingCanvas(pageJob);
                // Centres the content on the page chosen; a page 12240 wide holding content 11906
                // wide gives dx = (12240 - 11906) / 2 = 167.
                final double dx = (pageJob.getWidth() - pgWidth) / 2;
                final double dy = (pageJob.getHeight() - pgHeight) / 2;
                currentState.transform.translate(dx, dy, false);
                try
                {
                    // Started only after the centring translation is on the transform.
                    pageJob.start();
                } catch (IOException err)
                {
                    throw wrapException(err);
                }
            }
        }
    }

    //-------------------------------------------------------------------------
    @Override
    public void pageEnd(DocumentHandle handle)
    {
        // Pages that were disabled or suppressed leave pageJob null, so nothing is ended for them.
        if (pageJob != null)
        {
            // Saves pen and colour so the next pageStart can restore them on the new page.
            saveClipState();
            try
            {
                pageJob.end();
            } catch (IOException err)
            {
                throw wrapException(err);
            }
            // Clearing this makes shouldSkip drop painting between pages.
            pageJob = null;
        }
    }

    //-------------------------------------------------------------------------
    @Override
    public void newPath()
    {
        currentState.resetPath();
    }

    //-------------------------------------------------------------------------
    @Override
    public void closePath()
    {
        currentState.closePath();
    }

    //-------------------------------------------------------------------------
    @Override
    public void clip()
    {
        // Turns the current path into clipping on the current state; unlike rectClip, the path is
        // not reset afterwards.
        currentState.applyClipState();
    }

    //-------------------------------------------------------------------------
    public void clipPath() { }

    //-------------------------------------------------------------------------
    @Override
    public void clipSave()
    {
        // Save and restore go through the emitter-wide clipStack, not through the gsave stack.
        currentState.saveState(clipStack);
    }

    //-------------------------------------------------------------------------
    @Override
    public void clipRestore()
    {
        currentState.restoreState(clipStack);
    }

    //-------------------------------------------------------------------------
    @Override
    public void setLineCap(int capStyle)
    {
        // Cap and join styles are stored through setWidth and setHeight, and only while an enabled
        // page is open.
        if (!shouldSkip())
            currentState.setWidth(capStyle);
    }

    //-------------------------------------------------------------------------
    @Override
    public void setLineJoin(int joinStyle)
    {
        if (!shouldSkip())
            currentState.setHeight(joinStyle);
    }

    //-------------------------------------------------------------------------
    @Override
    public void stroke()
    {
        // Paints the current path onto the page canvas with the state's colour, width and dash.
        if (!shouldSkip())
            currentState.paint(varStore);
    }

    //-------------------------------------------------------------------------
    public void restoreCurrentPoint()
    {
        // Needs savedPoint set by an earlier textOut; the coordinates are truncated to int before
        // moving.
        moveTo((int) savedPoint.x, (int) savedPoint.y, false);
    }

    //-------------------------------------------------------------------------
    @Override
    public void shadeGeoAxial
    (
        PointD startPoint,
        PointD endPoint,
        int startColor,
        int endColor,
        boolean noExtend
    )
    {
        // gsave/grestore keep the gradient from staying on the state; the gradient takes the
        // current transform so its end points are user coordinates.
        if (!shouldSkip())
        {
            gsave();
            try
            {
                final Paint2 fsh = RasterJob.createLinearGradient
                (
                    ColorUtils.swapRedBlueCopy(startColor),
                    ColorUtils.swapRedBlueCopy(endColor),
                    (float) startPoint.x,
                    (float) startPoint.y,
                    (float) endPoint.x,
                    (float) endPoint.y,
                    noExtend ? 0 : 3
                );
                fsh.setTransform(currentState.transform);
                currentState.paintShape(varStore, fsh);
            } catch (LookupException err)
            {
                // A failed lookup is only logged; grestore below still runs, because it follows
                // the try.
                LogFacade.logException(err);
            }
            grestore();
        }
    }

    //-------------------------------------------------------------------------
    @Override
    public void shadeGeoRadial
    (
        PointD centre,
        double innerRadius,
        double outerRadius,
        int startColor,
        int endColor,
        boolean noExtend
    )
    {
        if (!shouldSkip())
        {
            gsave();
            try
            {
                // Centred on centre with outerRadius as its radius; the mode is chosen from
                // noExtend as in shadeGeoAxial.
                final Paint2 fsh = RasterJob.createRadialGradient
                (
                    ColorUtils.swapRedBlueCopy(startColor),
                    ColorUtils.swapRedBlueCopy(endColor),
                    (float) centre.x,
                    (float) centre.y,
                    (float) outerRadius,
                    noExtend ? 0 : 3
                );
                fsh.setTransform(currentState.transform);
                currentState.paintShape(varStore, fsh);
            } catch (LookupException err)
            {
                LogFacade.logException(err);
            }
            grestore();
        }
    }

    //-------------------------------------------------------------------------
    @Override
    public void docStart()
    {
        /*
          Release resources left over from a previous job.
        */
        releaseResources();
        // Leftovers of an earlier job are released first; a session is opened only when not
        // suppressed, but pageCount is reset in both cases.
        if (!suppressed)
        {
            printJob = job.createSession();
            // Info goes on before start, and pageStart later reads it back to find the outline.
            printJob.setInfo(jobSettings);
            try
            {
                printJob.start();
            } catch (IOException err)
            {
                throw wrapException(err);
            }
        }
        pageCount = 0;
    }

    //-------------------------------------------------------------------------
    @Override
    public void drawSimpleBox
    (
        double xpos,
        double ypos,
        double width,
        double height,
        double borderWidth,
        int borderColour,
        int fillColour
    )
    {
        // -1 means no fill or no border; other colours are masked to their low 24 bits, so
        // 0xFF336699 fills with 0x336699.
        gsave();
        if (fillColour != -1)
        {
            setRGBColor(fillColour & 0xffffff);
            // Filling first puts the border on top of the fill; gsave keeps the colour, width and
            // dash changes from leaking out.
            rectFill(xpos, ypos, width, height);
        }
        if (borderColour != -1)
        {
            setLineWidth(borderWidth);
            setRGBColor(borderColour & 0xffffff);
            setNoDash();
            rectStroke(xpos, ypos, width, height);
        }
        grestore();
    }

    //-------------------------------------------------------------------------
    @Override
    public void drawLine(PointD from, PointD to, boolean doSaveRestore)
    {
        // End points are rounded with Units.roundDouble; without doSaveRestore the path stays on
        // the caller's state.
        if (doSaveRestore)
            gsave();
        moveTo(Units.roundDouble(from.x), Units.roundDouble(from.y), false);
        lineTo(Units.roundDouble(to.x), Units.roundDouble(to.y));
        stroke();
        if (doSaveRestore)
            grestore();
    }

    //-------------------------------------------------------------------------
    @Override
    public void drawWave(int xpos, int xend, int y, double angle, double ampl)
    {
        // Builds a zigzag: a 12-unit half step, i full 24-unit steps of alternating sign, and a
        // partial step for the fraction f left over.
        if (!shouldSkip())
        {
            // For xpos 0 and xend 100: i = 88 / 24 = 3 and f = (88 - 72) / 24 ≈ 0.667, so the last
            // step is (int) (24 * 0.667) = 16 units wide.
            final int i = (xend - xpos - 12) / 24;
            final float f = (xend - xpos - 12 - i * 24) / 24f;
            currentState.resetPath();
            moveTo(xpos, y, false);
            currentState.lineBy(12.0, -(int) (ampl / 2));
            int a = (int) ampl;
            for (int k = 0; k < i; k++)
            {
                currentState.lineBy(24.0, a);
                a = -a;
            }
            // The sign of the last rise depends on whether i is odd, so that it continues from
            // wherever the alternation left off.
            currentState.lineBy((int) (24 * f), -(int) (f * ((i % 2 != 0) ? -ampl : ampl)));
            currentState.paint(varStore);
        }
    }

    //-------------------------------------------------------------------------
    private static double alignOffset(double amount, int width, double unshifted)
    {
        // Finds where the first hatch line falls relative to the area, so lines stay on a grid of
        // multiples of width in absolute terms. Java's % keeps the sign of the dividend, hence the
        // fix-up below. Example: amount 130, width 50: -130 % 50 = -30, plus 50 gives 20, so the
        // first line is at 150.
        double result = (-amount) % width;
        if (result < 0)
            result += width;
        // An offset within unshifted of the next cell steps back one cell, so a line just before
        // the area whose stroke still reaches in gets drawn; amount 101, width 50, unshifted 1.5
        // gives 49 and then -1.
        if (result >= width - unshifted)
            return result - width;
        return result;
    }

    //-------------------------------------------------------------------------
    private static final double sqrtTwo = Math.sqrt(2);

    /**
     * The translation to the area stays on the current state after return; all lines go into one
     * path and are stroked once at the end.
     */
    @Override
    public void drawShading
    (
        double xpos,
        double ypos,
        double width,
        double height,
        int lineSpacing,
        boolean rotated,
        boolean drawLines,
        boolean drawVert
    )
    {
        currentState.transform.translate(xpos, ypos, false);
        if (!rotated)
        {
            // Half the line width plus a half; lines run out to the extent plus this, so a stroke
            // overlapping the edge is still drawn.
            final double zoom2 = (currentState.zoom + 1) / 2;
            if (drawLines)
            {
                final double lim = height + zoom2;
                for (double j = alignOffset(ypos, lineSpacing, zoom2); j < lim; j += lineSpacing)
                {
                    moveTo(0, Units.roundDouble(j), false);
                    lineTo(Units.roundDouble(width), Units.roundDouble(j));
                }
            }
            if (drawVert)
            {
                final double lim = width + zoom2;
                for (double j = alignOffset(xpos, lineSpacing, zoom2); j < lim; j += lineSpacing)
                {
                    moveTo(Units.roundDouble(j), 0, false);
                    lineTo(Units.roundDouble(j), Units.roundDouble(height));
                }
            }
        } else
        {
            // For 45° hatching, spacing along an axis is lineSpacing × √2, so the perpendicular
            // gap stays lineSpacing; 10 gives 14.
            final int spacing = (int) Math.round(lineSpacing * sqrtTwo);
            final double zoom = currentState.zoom;
            // Half the stroke width measured along an axis, rounded up; a zoom of 3 gives
            // ceil(2.12) = 3.
            final int nze = (int) Math.ceil(sqrtTwo * zoom / 2);
            // A diagonal x + y = const crosses the area for values up to width + height, plus
            // padding for the stroke.
            final double lim = width + height + nze + zoom;
            final double oz = -zoom;
            if (drawLines)
                for (double j = alignOffset(xpos + ypos, spacing, nze) + zoom; j < lim; j += spacing)
                {
                    moveTo(Units.roundDouble(oz), Units.roundDouble(j), false);
                    lineTo(Units.roundDouble(j), Units.roundDouble(oz));
                }
            if (drawVert)
            {
                final double lim2 = height + zoom;
                // The opposite diagonals run from (-zoom, height - j) to (j, height + zoom),
                // anchored on xpos - ypos - height.
                for (double j = alignOffset(xpos - ypos - height, spacing, nze) + zoom; j < lim; j += spacing)
                {
                    moveTo(Units.roundDouble(oz), Units.roundDouble(height - j), false);
                    lineTo(Units.roundDouble(j), Units.roundDouble(lim2));
                }
            }
        }
        stroke();
    }

    //-------------------------------------------------------------------------
    @Override
    public void setShadingPattern(int pattern, double opaq)
    {
        // Same colour conversion as setRGBColor, but the given opacity is kept.
        currentState.index = ColorUtils.swapRedBlueCopy(pattern);
        currentState.opacity = opaq;
    }

    //-------------------------------------------------------------------------
    @Override
    public void rCurveTo(int dx1, int dy1, int dx2, int dy2, int dx3, int dy3)
    {
        // updatePath brings the path in line with device and transform before the current point is
        // read; all three points are offsets from that one start point.
        final PathDrawer g = currentState;
        g.pathState.updatePath(g.device, g.transform);
        final PointF p = g.pathState.getPoint();
        g.pathState.currentPath.addCubic
        (
            p.x + dx1,
            p.y + dy1,
            p.x + dx2,
            p.y + dy2,
            p.x + dx3,
            p.y + dy3
        );
    }

    //-------------------------------------------------------------------------
    @Override
    public void arct(int x, int y, int x1, int y1, int r)
    {
        // Tangent arc of radius r at the corner (x, y), between the line from the current point
        // and the line to (x1, y1); with no current point it throws "nocurrentpoint".
        final PathDrawer g = currentState;
        final PointF currentPoint = g.getCurrentPoint();
        if (currentPoint == null)
            throw new MetricsException("nocurrentpoint");
        final Vector2 p0 = new Vector2(x, y, currentPoint.x, currentPoint.y);
        p0.normalize();
        final Vector2 p1 = new Vector2(x, y, x1, y1);
        p1.normalize();
        // For unit vectors at angle θ, (cos θ + 1) / sin θ = cot(θ/2), so |d| is the distance from
        // the corner to each tangent point; perpendicular lines give |d| = r.
        final double d = r * (p1.dot(p0) + 1) / p1.cross(p0);
        // Collinear or zero-length sides give 0, infinity or NaN, and then only a line to the
        // corner is drawn.
        if ((d == 0) || Double.isInfinite(d) || Double.isNaN(d))
            g.lineTo(x, y);
        else
        {
            final double dco = Math.abs(d);
            final float sta = (float) (x + p0.x * dco);
            final float sto = (float) (y + p0.y * dco);
            final float end = (float) (x + p1.x * dco);
            final float eno = (float) (y + p1.y * dco);
            // A joining line is added only when the first tangent point differs from the current
            // point.
            if (sta != currentPoint.x || sto != currentPoint.y)
                g.lineTo(sta, sto);
            // Turning angle from the incoming direction (-p0) to the outgoing p1, brought into
            // [-π, π); its sign is passed to arcTo as the fourth argument.
            double a0 = Math.atan2(-p0.y, -p0.x);
            double a1 = Math.atan2(p1.y, p1.x);
            double a = a1 - a0;
            if (a >= Math.PI) a -= 2 * Math.PI;
            else if (a < -Math.PI) a += 2 * Math.PI;
            g.arcTo(r, r, false, a < 0, end, eno);
        }
    }

    //-------------------------------------------------------------------------
    @Override
    public void rotate(double angleDegrees)
    {
        // Copying the result back into the same object keeps getCurrentMatrix and other holders of
        // the transform in step.
        final AffineTransform m = new AffineTransform();
        m.rotateDegrees(angleDegrees, false);
        m.concatenate(currentState.transform);
        currentState.transform.copyFrom(m);
    }

    //-------------------------------------------------------------------------
    @Override
    public void concat(double m00, double m10, double m01, double m11, double m02, double m12)
    {
        // Concatenated and copied back the same way as rotate.
        final AffineTransform m = new AffineTransform(m00, m10, m01, m11, m02, m12);
        m.concatenate(currentState.transform);
        currentState.transform.copyFrom(m);
    }

    //-------------------------------------------------------------------------
    @Override
    public void setDash(int[] dash, int offs)
    {
        if (!shouldSkip())
            currentState.setDashPattern(dash, offs);
    }

    //-------------------------------------------------------------------------
    @Override
    public void fill(int opacity, int rule)
    {
        // Opacity comes in units of 1/65536, so 65536 gives 1.0 and 32768 gives 0.5.
        if (!shouldSkip())
            currentState.paintWithAlpha(varStore, opacity / 65536f);
    }

    //-------------------------------------------------------------------------
    @Override
    public void rectFill(double xpos, double ypos, double width, double height)
    {
        if (!shouldSkip())
        {
            // gsave keeps the rectangle path from replacing the caller's current path.
            gsave();
            currentState.drawRectangle(xpos, ypos, width, height);
            fill(65536, 0);
            grestore();
        }
    }

    //-------------------------------------------------------------------------
    public void rectStroke(double xpos, double ypos, double width, double height)
    {
        if (!shouldSkip())
        {
            gsave();
            currentState.drawRectangle(xpos, ypos, width, height);
            stroke();
            grestore();
        }
    }

    //-------------------------------------------------------------------------
    @Override
    public void rectClip(double xpos, double ypos, double width, double height)
    {
        // Not wrapped in gsave, so the clipping stays; resetting the path keeps the rectangle from
        // remaining as the current path.
        currentState.drawRectangle(xpos, ypos, width, height);
        clip();
        currentState.resetPath();
    }

    //-------------------------------------------------------------------------
    @Override
    public void circle(int r)
    {
        // Full circle of radius r around the current point, closed so it can be filled.
        final PointF c = currentState.getCurrentPoint();
        currentState.drawArc(c.x, c.y, r, 0, 360);
        currentState.closePath();
    }

    //-------------------------------------------------------------------------
    @Override
    public FontFace lookupFont(String name)
      throws MetricsException
    {
        // First case-insensitive name match wins: a FontDescriptor yields a new instance bound to
        // this emitter, a PenStyle yields a copy, and a face of any other type ends the search
        // with null.
        FontFace returnFont = null;
        if (fonts != null) {
            for (FontFace font : fonts) {
                if (font.getName().equalsIgnoreCase(name)) {
                    if (font instanceof FontDescriptor) {
                        returnFont = ((FontDescriptor) font).newInstance();
                        ((FontDescriptor) returnFont).bind(this);
                    } else if (font instanceof PenStyle) {
                        returnFont = ((PenStyle) font).copy();
                    }
                    break;
                }
            }
        }
        return returnFont;
    }

    //-------------------------------------------------------------------------
    private boolean shouldSkip()
    {
        // Painting is dropped with no open page, when the base class reports output disabled, or
        // when the outline disabled the page.
        return
            pageJob == null
                || outputDisabled()
                || !pageEnabled;
    }

    //-------------------------------------------------------------------------
    @Override
    public void saveGS(String name)
    {
        // Keeps the live state under the name and carries on with a copy, so later changes leave
        // the saved one as it was.
        if (savedStates == null)
            savedStates = new HashMap<>();
        savedStates.put(name, currentState);
        currentState = new PathDrawer(currentState);
    }

    //-------------------------------------------------------------------------
    @Override
    public void restoreGS(String name)
    {
        if (savedStates != null && savedStates.containsKey(name))
        {
            // Restores a copy, so the same saved state can be restored again; unknown names are
            // ignored.
            currentState = new PathDrawer(savedStates.get(name));
        }
    }

    //-------------------------------------------------------------------------
    @Override
    public void docEnd(DocumentHandle handle)
    {
        // Only a session opened by docStart is ended; an end error is logged and rethrown with a
        // message.
        if (printJob != null)
        {
            try
            {
                printJob.end();
            } catch (final IOException err)
            {
                LogFacade.logException(err);
                throw new MetricsException("Error ending print job", err);
            }
            printJob = null;
        }
        releaseResources();
    }

    //-------------------------------------------------------------------------
    private final void releaseResources()
    {
        // Discards any half-collected image, empties named matrices and drops the session without
        // ending it.
        if (imageCapture != null)
        {
            imageCapture.discardTemp();
            imageCapture = null;
        }
        savedMatrices.clear();
        printJob = null;
    }

    //-------------------------------------------------------------------------
    @Override
    public FontFace matchFont(com.syvinex.zmps.conversion.postscript.TextStyle pattern)
    {
        // Builds a text run from the requested name, size and style; its text, with spaces
        // replaced by hyphens ("Times New Roman" to "Times-New-Roman"), is the name looked up.
        FontFace found = null;
        try
        {
            final TextStyle layout = BmpGlyphImage.createTextRun
            (
                this,
                pattern.getRequestedTargetFontName(),
                BmpGlyphImage.getFontSizePoints(pattern),
                BmpGlyphImage.getFontStyleCode(pattern),
                null
            );
            found = lookupFont(layout.getText().replace(' ', '-'));
        } catch (TransferException err)
        {
            // Logged only; null is returned, just as when no face matches.
            LogFacade.logException(err);
        }
        return found;
    }

    //-------------------------------------------------------------------------
    @Override
    public void textOut(String text, com.syvinex.zmps.conversion.postscript.TextStyle textSpec, boolean doingPainted, double angle)
    {
        // Null or empty text and skipped pages draw nothing.
        if (!shouldSkip() && text != null && text.length() != 0)
        {
            try
            {
              // GlyphSource styles give their layout directly; TargetFontStyle builds one from
              // multi-master metrics, else a simple glyph, else a full text run; anything else is
              // an error.
              final FontStyle targetSpec = textSpec.getTargetFontStyle();
              TextStyle layout;
              if (targetSpec instanceof GlyphSource)
                layout = ((GlyphSource) targetSpec).getLayout();
              else if (targetSpec instanceof TargetFontStyle) {
                final TargetFontStyle currentTargetStyle = (TargetFontStyle) targetSpec;
                final FontFace targetFace = textSpec.getTargetFontFamily();
                if (targetFace == null)
                  throw new IllegalStateException("No target family set");
                final FontMetrics varInstance = targetFace.getMultiMaster();
                if (varInstance != null)
                  layout = BmpGlyphImage.createGlyph(this, currentTargetStyle, varInstance, textSpec);
                else {
                  layout = BmpGlyphImage.createSimpleGlyph(this, currentTargetStyle, textSpec);
                  if (layout == null)
                    layout = BmpGlyphImage.createTextRun(this, textSpec.getRequestedTargetFontName(), BmpGlyphImage.getFontSizePoints(textSpec), BmpGlyphImage.getFontStyleCode(textSpec), currentTargetStyle);
                }
              } else
                throw new IllegalStateException("targetFontStyle is invalid");
              if (layout == null)
                throw new MetricsException();
              // The spec's point size is set before the layout becomes the state's pen.
              layout.setFontSize(BmpGlyphImage.getFontSizePoints(textSpec));
              currentState.setPen(layout);
            } catch (TransferException err)
            {
                // On a layout failure the text is skipped after logging.
                LogFacade.logException(err);
                return;
            }
            // When glyphs are painted as paths, this pass queues them for filling, and
            // doingPainted is cleared so the emboldening below takes its first-pass branch.
            boolean extraFilled = false;
            if (textSpec.paintingGlyphs() && doingPainted)
            {
                doingPainted = false;
                extraFilled = true;
            }
            // For emboldened text, the first pass stores the current point; the painted pass goes
            // back to it, saves pen and colour, and draws in outline.
            if (textSpec.isEmboldened() && !textSpec.isOutline())
            {
                if (doingPainted)
                {
                    restoreCurrentPoint();
                    saveClipState();
                    textSpec.setOutline(true);
                } else
                {
                    final PointF currentpoint = currentState.getCurrentPoint();
                    savedPoint = new PointF(currentpoint.x, currentpoint.y);
                }
            }
            try
            {
                // Colour comes from the job by the state's colour index; the position matrix
                // pivots the angle around the current point.
                final Paint2 paints = job.getFrame(currentState.index);
                final PointF cpos = currentState.getCurrentPoint();
                final AffineTransform posMatrix = buildTextMatrix
                  (
                    currentState.transform,
                    angle,
                    false,
                    false,
                    cpos.x,
                    cpos.y
                  );
                final CodePointString txo = new CodePointString(text);
                final Vector<TextShape> surfaces = BmpGlyphImage.layoutRun(this, txo, paints, posMatrix);
                for (TextShape surface : surfaces)
                {
                    final CodePointString textChunk = surface.getText();
                    final int textwidtherror = BmpGlyphImage.textWidthError
                      (
                        textSpec,
                        textChunk,
                        surface.getTextRun()
                      );
                    boolean alreadyPainted = false;
                    // A width error above 3 draws the chunk one character at a time, each
                    // stretched horizontally to the spec's width.
                    if (textwidtherror > 3)
                    {
                        for (int i = 0; i != textChunk.length(); i++)
                        {
                            final CodePointString chr = textChunk.substring
                              (
                                i, i + 1
                              );
                            final TextStyle tl = surface.getTextRun();
                            final float asw = (float) textSpec.textWidth(chr.toUtf32String(), false);
                            final float ptw = BmpGlyphImage.measureTextWidth
                              (
                                textSpec,
                                chr,
                                tl
                              );
                            // Spec width 600 against rendered 500 gives sc = 1.2; a zero width on
                            // either side leaves sc at 1.
                            float sc = 1;
                            if (asw != 0 && ptw != 0)
                                sc = asw / ptw;
                            final PointF cpos1 = currentState.getCurrentPoint();
                            // Places the character at the current point; each draw advances that
                            // point, so the next character follows.
                            final AffineTransform t1 = new AffineTransform(sc, 0, 0, 1, cpos1.x, cpos1.y);
                            t1.concatenate(posMatrix);
                            surface.setTransform(t1);
                            surface.setOffset(0, 0);
                            surface.setText(chr);
                            if (textSpec.paintingGlyphs())
                                showPaintedGlyph(textSpec, surface, extraFilled);
                            else
                                showGlyph(textSpec, surface);
                        }
                        alreadyPainted = true;
                    }
                    // With extra spacing set, several characters are drawn singly so each one gets
                    // its own advance.
                    if (!alreadyPainted && textChunk.length() > 1 && textSpec.getSpaceAfter() != 0)
                    {
                      // Draw the chunk one character at a time
                        for (int i = 0; i != textChunk.length(); i++)
                        {
                            final CodePointString chr = textChunk.substring(i, i + 1);
                            final PointF pt = currentState.getCurrentPoint();
                            surface.translate(pt.x, pt.y);
                            surface.setText(chr);
                            if (textSpec.paintingGlyphs())
                                showPaintedGlyph(textSpec, surface, extraFilled);
                            else
                                showGlyph(textSpec, surface);
                        }
                        alreadyPainted = true;
                    }
                    // Otherwise the whole chunk is drawn in one call.
                    if (!alreadyPainted)
                        if (textSpec.paintingGlyphs())
                            showPaintedGlyph(textSpec, surface, extraFilled);
                        else
                            showGlyph(textSpec, surface);
                }
                surfaces.clear();
            } catch (IOException err)
            {
                // Write errors are rethrown; a lookup error skips the remaining surfaces after
                // logging.
                throw wrapException(err);
            } catch (LookupException err)
            {
                LogFacade.logException(err);
            }
            // After the painted emboldened pass, pen and colour are restored and the outline flag
            // is cleared.
            if (textSpec.isEmboldened())
                if (doingPainted)
                {
                    restoreClipState();
                    textSpec.setOutline(false);
                }
        }
    }

    //-------------------------------------------------------------------------
    public final TextShape newTextRun(CodePointString text, Paint2 paints, AffineTransform pos)
    {
        // Surface gets the state's pen, the given paint and transform, and is moved to the current
        // point.
        final PointF cpos = currentState.getCurrentPoint();
        final TextShape surf = job.createSurface();
        surf.setTextRun(currentState.getPen());
        surf.setStyle(paints);
        surf.setTransform(pos);
        surf.translate(cpos.x, cpos.y);
        surf.setText(text);
        return surf;
    }

    //-------------------------------------------------------------------------
    public final int getDepth()
    {
        // Returns the 15° slant of emulated italics.
        return depth;
    }

    //-------------------------------------------------------------------------
    @Override
    public void loadFontProperties(FontFace font, com.syvinex.zmps.conversion.postscript.TextStyle pattern)
      throws MetricsException
    {
    }

    //-------------------------------------------------------------------------
    private void saveClipState()
    {
        // Saves the pen and colour index, not a path.
        savedClipPath = currentState.getPen();
        savedPattern = currentState.index;
    }

    //-------------------------------------------------------------------------
    private void restoreClipState()
    {
        // Restores only once something was saved.
        if (savedClipPath != null)
        {
            currentState.setPen(savedClipPath);
            currentState.index = savedPattern;
        }
    }

    //-------------------------------------------------------------------------
    private void showGlyph
    (
        com.syvinex.zmps.conversion.postscript.TextStyle textSpec,
        TextShape surf
    )
      throws IOException
    {
        // Advances by the spec's width for the text rather than the rendered width, so positions
        // follow the spec's metrics.
        if (!shouldSkip())
        {
            final double textwidth = textSpec.textWidth
              (
                surf.getText().toUtf32String(),
                false
              );
            currentState.addClipPath(surf);
            varStore.writeText(surf);
            currentState.moveBy(textwidth, 0);
        }
    }

    //-------------------------------------------------------------------------
    private void showPaintedGlyph
    (
        com.syvinex.zmps.conversion.postscript.TextStyle textSpec,
        TextShape surf,
        boolean fill
    )
    {
        // Not written to the canvas; the glyph goes on the state's fill or stroke list, and the
        // current point advances as in showGlyph.
        final double textwidth = textSpec.textWidth
          (
            surf.getText().toUtf32String(),
            false
          );
        final PositionedText p = new PositionedText(surf);
        currentState.addClipPath(p);
        if (fill)
            currentState.pathState.fillPaths.add(p);
        else
            currentState.pathState.strokePaths.add(p);
        currentState.moveBy(textwidth, 0);
    }

    //-------------------------------------------------------------------------
    @Override
    public int[] getSupportedImageFormats()
    {
        return ImageRenderer2.supportedFormats;
    }

    //-------------------------------------------------------------------------
    @Override
    public void imageStart(int width, int height, ImageFormat format, FillRuleSource dec)
    {
        // The gsave here is matched by the grestore in imageEnd.
        if (!shouldSkip())
        {
            imageCapture = new ImageRenderer2(format, dec);
            gsave();
            imageCapture.render(this, width, height);
        }
    }

    //-------------------------------------------------------------------------
    @Override
    public void imageBytes(byte[] bytes, int size)
    {
        // Bytes arriving with no image open, as on skipped pages, are dropped.
        if (imageCapture != null)
            try
            {
                imageCapture.writeData(bytes, size);
            } catch (IOException err)
            {
                LogFacade.logException(err);
                throw wrapException(err);
            }
    }

    //-------------------------------------------------------------------------
    @Override
    public void imageEnd()
    {
        // With a decoder the image is painted at the decoder's size, second value first; without
        // one, it fills a unit square mapped by the current transform.
        if (imageCapture != null)
        {
            BinaryReader img = null;
            try
            {
                img = imageCapture.finishImage();
                if (img != null)
                    if (imageCapture.hasDecoder())
                    {
                        final IntPair surfSize = imageCapture.getDecoder();
                        currentState.paintImageScaled
                          (
                            varStore,
                            surfSize.getSecond(),
                            surfSize.getFirst(),
                            img
                          );
                    } else
                    {
                        currentState.drawRectangle(0, 0, 1, 1);
                        currentState.paintImage(varStore, img);
                    }
            } catch (IOException err)
            {
                LogFacade.logException(err);
                throw wrapException(err);
            } finally
            {
                // The reader is closed whether painting worked or not; close errors are only
                // logged.
                if (img != null)
                    try
                    {
                        img.close();
                    } catch (IOException err)
                    {
                        LogFacade.logException(err);
                    }
            }
            // Frees the temp data and pops the state pushed in imageStart.
            imageCapture.discardTemp();
            imageCapture = null;
            grestore();
        }
    }

    //-------------------------------------------------------------------------
    public final void fillColorRect(int opacite, int color, int p1, int p2)
    {
        // Rectangle from the origin, p1 by p2, filled with the colour at opacity/65536.
        if (!shouldSkip())
        {
            gsave();
            currentState.drawRectangle(0, 0, p1, p2);
            setRGBColor(color);
            fill(opacite, 0);
            grestore();
        }
    }

    //-------------------------------------------------------------------------
    public final AffineTransform getCurrentMatrix()
    {
        // Returns the live transform; changing it changes the current state.
        return currentState.transform;
    }

    //-------------------------------------------------------------------------
    @Override
    public void restoreRGB()
    {
        // A saved value of -1 means there is no colour to restore.
        if (FontInfo.savedRGB != -1) setRGBColor(FontInfo.savedRGB);
    }

    //-------------------------------------------------------------------------
    public static final AffineTransform buildTextMatrix
    (
        AffineTransform m,
        double angle,
        boolean left2Right,
        boolean upSideDown,
        double x,
        double y
    )
    {
        // Moves (x, y) to the origin, mirrors and rotates there, moves back, then appends m; so
        // (x, y) stays fixed under the rotation, and m itself is left unchanged.
        final AffineTransform newMatrix = new AffineTransform
          (
            1,
            0,
            0,
            1,
            -x,
            -y
          );
        if (left2Right)
            newMatrix.scale(-1, 1, true);
        if (upSideDown)
            newMatrix.scale(1, -1, true);
        newMatrix.rotateDegrees(angle, true);
        newMatrix.translate(x, y, true);
        newMatrix.concatenate(m);
        return newMatrix;
    }

    //-------------------------------------------------------------------------
    @Override
    public void moveTo(int x, int y)
    {
        currentState.moveTo(x, y);
    }

    //-------------------------------------------------------------------------
    @Override
    public void drawLine(PointD source, PointD target)
    {
        // Unlike the three-argument drawLine, no rounding and no gsave; the line goes straight
        // onto the page canvas.
        if (!shouldSkip())
        {
            currentState.moveTo(source.x, source.y);
            currentState.lineTo(target.x, target.y);
            currentState.paint(varStore);
        }
    }

    //-------------------------------------------------------------------------
    @Override
    public void arc(double x, double y, double r, double a1, double a2)
    {
        currentState.drawArc(x, y, r, a1, a2);
    }

    //-------------------------------------------------------------------------
    @Override
    public void arcn(double x, double y, double r, double a1, double a2)
    {
        currentState.drawArcReversed(x, y, r, a1, a2);
    }

    //-------------------------------------------------------------------------
    @Override
    public void curveTo(int x, int y, int x1, int y1, int x2, int y2)
    {
        // Absolute points; updatePath runs first, as in rCurveTo.
        final PathDrawer g = currentState;
        g.pathState.updatePath(g.device, g.transform);
        g.pathState.currentPath.addCubic(x, y, x1, y1, x2, y2);
    }

    //-------------------------------------------------------------------------
    @Override
    public void translate(double tx, double ty)
    {
        currentState.transform.translate(tx, ty, false);
    }

    //-------------------------------------------------------------------------
    @Override
    public void saveMatrix(String name)
    {
        // An existing name is overwritten in place; a new name gets its own copy, so later
        // transform changes do not reach it.
        if (savedMatrices.containsKey(name))
        {
            final AffineTransform m
              = savedMatrices.get(name);
            m.copyFrom(currentState.transform);
        } else
            savedMatrices.put
            (
                name,
                new AffineTransform(currentState.transform)
            );
    }

    //-------------------------------------------------------------------------
    @Override
    public void restoreMatrix(String name)
    {
        // Copies into the live transform; an unknown name is only logged at debug level.
        if (savedMatrices.containsKey(name))
        {
            final AffineTransform m = savedMatrices.get(name);
            currentState.transform.copyFrom(m);
        } else
            LogFacade.debug("Matrix does not exist - skipping restore");
    }

    //-------------------------------------------------------------------------
    public void forLoopHead(double low, double incr, double high)
    {
        // Counts the steps of j from low while j < high; 0, 0.5, 2 gives 4. incr must be positive
        // when low < high, or the count never ends.
        int nr = 0;
        for (double j = low; j < high; j += incr)
            nr++;
        repeatLoopHead(nr);
    }

    //-------------------------------------------------------------------------
    public void forLoopTail()
    {
        repeatLoopTail();
    }

    //-------------------------------------------------------------------------
    @Override
    public void repeatLoopHead(int count)
    {
        // Recording goes to the current page's canvas, so a page must have been started first.
        varStore.startRecording(count);
    }

    //-------------------------------------------------------------------------
    @Override
    public void repeatLoopTail()
    {
        // Stops recording, then plays back what was recorded.
        varStore.stopRecording();
        varStore.playback();
    }

    //-------------------------------------------------------------------------
    @Override
    public void setVar(String name, double start)
    {
        // setVar, incVar, varScale and varTranslate only pass start values, step values and key
        // names to the page canvas for its playback.
        varStore.setStartValue(name, start);
    }

    //-------------------------------------------------------------------------
    @Override
    public void incVar(String name, double incr)
    {
        varStore.setStepValue(name, incr);
    }

    //-------------------------------------------------------------------------
    @Override
    public void varScale(String xs, String ys)
    {
        varStore.setStartKeys(xs, ys);
    }

    //-------------------------------------------------------------------------
    @Override
    public void varTranslate(String x, String y)
    {
        varStore.setStepKeys(x, y);
    }


    //-------------------------------------------------------------------------
    public void printRaw(String redirect)
    {
    }

}
