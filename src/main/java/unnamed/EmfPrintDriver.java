/*
 * Records each output page as an enhanced metafile. writePage creates a fresh EmfWriter and
 * RasterGraphics state for the page. Shape and fill calls turn paths, clips and images into EMF
 * records, and endPage hands the recording and the page's DevMode to the job's EmfPageWriter
 * before disposing the stream. writeShape picks between one combined fill-and-stroke path,
 * separate fill and stroke passes, or an image clipped to the shape. Clip records are emitted only
 * when the requested container differs from the one the RasterGraphics state last recorded. Font
 * data sits in static fields shared by all instances and guarded by the class lock.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class EmfPrintDriver extends PathPrinter {
    public static FontEntry2[] fontFiles;
    /**
     * Set in writePage from the job's draft flag and passed to the page writer in endPage. Being
     * static, it is shared by every instance.
     */
    private static boolean color;
    /**
     * Created once by loadFonts and replaced only by resetFonts.
     */
    private static FontCollection2 fontRegistry;
    /**
     * Holds the DevMode of the current page. writePage replaces it only when a freshly built one
     * is not equal to it.
     */
    private DevMode printSettings;
    private boolean fontsLoaded;
    private EmfPageWriter pageWriter;
    /**
     * A new recorder is made for each page, and endPage disposes its stream.
     */
    EmfWriter emfRecorder;
    public RasterGraphics pathState = new RasterGraphics();

    /**
     * Runs from endPage's finally block, so the page buffer is released even when writing the page
     * fails.
     */
    private void flushRecording() {
        this.emfRecorder.getStream().dispose();
    }

    @Override
    public final void execute(final PrintJob2 params) throws IOException {
        super.execute(params);
        // One page writer per job, so its name header is written once per job.
        this.pageWriter = new EmfPageWriter(this.fontSource, params.getName());
    }

    @Override
    public final void writePage(final OutputPage page) throws IOException {
        if (super.aborted) {
            throw new IOException("Aborted");
        }
        this.emfRecorder = new EmfWriter();
        // A new state per page, which also forgets the previous page's clip target. Its drawing
        // output goes to the page's recorder.
        this.pathState = new RasterGraphics();
        this.pathState.setOutput(this.emfRecorder);
        EmfPrintDriver.color = super.page.getInfo().isDraft();
        final PaperSetting pageInfo = ((PageElement) page).getPaperSetting();
        // Any nonzero rotation is passed on only as a boolean.
        final boolean rotated = super.page.getInfo().getRotation() != 0;
        if (page.isPortrait()) {
            this.pathState.setSourceImage(pageInfo.portraitLayout, rotated, pageInfo.scale, super.dpiX, super.dpiY);
        }
        else {
            this.pathState.setSourceImage(pageInfo.landscapeLayout, rotated, pageInfo.scale, super.dpiX, super.dpiY);
        }
        this.emfRecorder.begin();
        // With a null clip, setClip writes a clip-reset record only when the state's current
        // target does not match null, and then clears the target.
        this.setClip((PathContainer)null, true);
        final DevMode deviceMode;
        // The DevMode is rebuilt for every page. An equal one keeps the existing object, so only a
        // change of settings replaces it.
        if (!(deviceMode = createSettings(super.page, page)).equals(this.printSettings)) {
            this.printSettings = deviceMode;
        }
    }

    @Override
    public final void endPage() throws IOException {
        if (super.aborted) {
            throw new IOException("Aborted");
        }
        try {
            // The finally block ensures the recording is disposed even when the page writer
            // throws.
            this.pageWriter.writePage(this.emfRecorder, this.printSettings, EmfPrintDriver.color);
        }
        finally {
            this.flushRecording();
        }
    }

    @Override
    public final void finishDocument() throws IOException {
        if (super.aborted) {
            throw new IOException("Aborted");
        }
    }

    @Override
    public final FontEntry2[] getFonts() {
        synchronized (EmfPrintDriver.class) {
            // Loading happens under the class lock, so the shared registry is fully built before
            // its entries are read.
            this.prepareFonts();
            return EmfPrintDriver.fontRegistry.getEntries();
        }
    }

    @Override
    public final boolean isReady() {
        // Reports not ready unconditionally.
        return false;
    }

    @Override
    protected final void drawFont(final TextShape geom) throws IOException {
        // Only checks for an abort. No records are written for text shapes here.
        if (super.aborted) {
            throw new IOException("Aborted");
        }
    }

    /**
     * Returns the shape's clip contents mapped by the transform. The container is copied before
     * transforming, so the holder's own contents stay untouched. A null transform returns the
     * original container uncopied, and a null container returns null.
     */
    private static PathContainer applyTransform(final PathHolder source, final AffineTransform target) {
        PathContainer localContainer = source.getContents();
        if (localContainer != null && target != null) {
            localContainer = localContainer.copy();
            localContainer.transform(target);
        }
        return localContainer;
    }

    @Override
    public final void writeShape(PathShape writeTarget) throws IOException {
        Paint2 localObject;
        // Pattern paints are converted to a clip-based shape before drawing.
        if ((localObject = ((PathElement)writeTarget).getStyle()) != null && localObject.getCapStyle() == 5) {
            writeTarget = rotateClipPath((PathElement)writeTarget, (PatternPaint)localObject);
        }
        this.drawTextRun(writeTarget);
    }

    /**
     * Draws one shape. When the shape has a fill image, that image is drawn first and then the
     * stroke. Otherwise solid fill and stroke are tried as a single path, falling back to a
     * separate fill pass and then a stroke pass.
     */
    private void drawTextRun(final PathShape shape) throws IOException {
        Paint2 localPaint;
        if (super.aborted) {
            throw new IOException("Aborted");
        }
        // Resets the depth and transform for each shape, so settings left over from an earlier
        // shape do not carry over.
        this.pathState.setColorDepth(2);
        this.pathState.setTransform((AffineTransform)null);
        // A shape without segments writes nothing.
        if (shape.getSegments() != null) {
            localPaint = shape.getStyle();
            final StrokeProperties strokeProperties = shape.getStroke();
            Paint2 paint2 = null;
            // The fill is consulted only when a style is present. A shape with a fill but no style
            // takes the fill-and-stroke route instead.
            if (localPaint != null) {
                paint2 = shape.getFill();
            }
            final Paint2 paint3 = paint2;
            if (paint3 != null) {
                // The fill is cast to ImageElement, so any fill object reaching this branch must
                // be an image.
                this.drawPattern(shape, (ImageElement)paint3, applyTransform(shape, shape.getTransform()));
                this.drawStroke(shape, strokeProperties);
            }
            else if (!this.tryDrawSimple(shape, localPaint, strokeProperties)) {
                this.drawFill(shape, localPaint);
                this.drawStroke(shape, strokeProperties);
            }
        }
    }

    /**
     * Succeeds only when both the fill and the stroke paint are solid (cap style 0). The path is
     * then emitted once with both the brush and the pen set, and it is closed with endPath. When
     * it returns false, nothing has been written, so the caller can fall back to separate passes.
     */
    private boolean tryDrawSimple(final PathShape shape, final Paint2 paint2, final StrokeProperties strokeProperties) throws IOException {
        boolean b = true;
        if (paint2 != null && paint2.getCapStyle() == 0 && strokeProperties != null && strokeProperties.getPaint().getCapStyle() == 0) {
            this.setClip(applyTransform(shape, shape.getTransform()), true);
            this.drawPath(shape.getSegments(), ShapeUnion.intersectShape(shape, shape.getSegments()));
            this.pathState.setPaint(paint2, shape.getType());
            this.pathState.drawImage(strokeProperties);
            this.finishPath();
        }
        else {
            b = false;
        }
        return b;
    }

    /**
     * Fills by paint cap style. Styles 0 and 5 set the brush, clip and path and fill it. Style 4
     * draws an image through its mask. Styles 1 to 3 clip to the shape's outline and pass
     * rendering to the helper. Any other style throws. A null paint writes nothing.
     */
    private void drawFill(final PathShape writeTarget, final Paint2 paint2) throws IOException {
        if (paint2 != null) {
            final byte capStyle = paint2.getCapStyle();
            switch (capStyle) {
                case 0:
                case 5: {
                    this.pathState.setPaint(paint2, writeTarget.getType());
                    this.setClip(applyTransform(writeTarget, writeTarget.getTransform()), true);
                    this.drawPath(writeTarget.getSegments(), ShapeUnion.intersectShape(writeTarget, writeTarget.getSegments()));
                    this.emfRecorder.fillPath();
                    break;
                }
                case 4: {
                    this.drawPatternFill(writeTarget, (ImageElement)paint2, applyTransform(writeTarget, writeTarget.getTransform()));
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    final PathContainer clip = applyTransform(writeTarget, writeTarget.getTransform());
                    final PathContainer localPathHolder2;
                    if (clip != null) {
                        // Copied because applyTransform can return the shape's own container when
                        // the transform is null. Adding the outline to it directly would change
                        // the shape.
                        localPathHolder2 = clip.copy();
                    }
                    else {
                        localPathHolder2 = MutableFontRequest.create();
                    }
                    final AffineTransform intersectShape = ShapeUnion.intersectShape(writeTarget, writeTarget.getSegments());
                    localPathHolder2.addAll(ShapePath.fromCurve(writeTarget.getSegments(), intersectShape));
                    this.setClip(localPathHolder2, true);
                    // The helper draws the paint inside the clip just set, using the shape's
                    // untransformed transform.
                    this.helper.renderItem(writeTarget, paint2, writeTarget.getTransform());
                    break;
                }
                default: {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            }
        }
    }

    /**
     * Strokes by paint cap style. Styles 0 and 5 set the pen from the stroke properties, then emit
     * the path and stroke it. Style 4 draws the stroke image through a clip made from the shape's
     * outline. Any other style throws. A null stroke writes nothing.
     */
    private void drawStroke(final PathShape shape, final StrokeProperties strokeProperties) throws IOException {
        if (strokeProperties != null) {
            final Paint2 paint = strokeProperties.getPaint();
            switch (paint.getCapStyle()) {
                case 0:
                case 5: {
                    this.pathState.drawImage(strokeProperties);
                    this.setClip(applyTransform(shape, shape.getTransform()), true);
                    this.drawPath(shape.getSegments(), ShapeUnion.intersectShape(shape, shape.getSegments()));
                    this.emfRecorder.strokePath();
                    break;
                }
                case 4: {
                    this.setClip(applyTransform(shape, shape.getTransform()), true);
                    final PathContainer shape2;
                    (shape2 = MutableFontRequest.create()).addAll(makeGeometry(shape.getSegments(), ShapeUnion.intersectShape(shape, shape.getSegments())));
                    // Passes false, so no writeClipRect record is written before the outline clip
                    // that follows the shape's own clip.
                    this.setClip(shape2, false);
                    this.drawClippedImage((ImageElement)paint, ShapeUnion.intersectBounds(shape, paint));
                    break;
                }
                default: {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            }
        }
    }

    /**
     * A path that is a plain rectangle is added as a transformed RectF2, and setClip later draws
     * it as a four-sided path. Any other path is copied before its transform is set, so the
     * caller's Path2 keeps its own transform.
     */
    private static ShapePath makeGeometry(final Path2 curveState, final AffineTransform clip) {
        final RectF2 asRectF = curveState.asRectF();
        final ShapePath shapePath = new ShapePath();
        if (asRectF != null) {
            asRectF.setTransform(clip);
            shapePath.addLine(asRectF);
        }
        else {
            final Path2 curveState2;
            (curveState2 = new Path2(curveState)).setTransform(clip);
            shapePath.addCurve(curveState2);
        }
        return shapePath;
    }

    /**
     * With an ImageElement style, the style's image is drawn. A 1-bit fill image adds its runs to
     * the clip, and an image of any other depth is merged into the style's image. With another
     * style, that style is set and the fill image is drawn with the shape's transform.
     */
    private void drawPattern(final PathShape shape, ImageElement paint, final PathContainer clip) throws IOException {
        // Works on a copy, or on an empty container when there is no clip, so the caller's
        // container is not extended.
        PathContainer localPathHolder;
        if (clip != null) {
            localPathHolder = clip.copy();
        }
        else {
            localPathHolder = MutableFontRequest.create();
        }
        AffineTransform intersection;
        if (shape.getStyle() instanceof ImageElement) {
            intersection = ShapeUnion.intersectBounds(shape, shape.getStyle());
            final ImageElement imagePaint = (ImageElement)shape.getStyle();
            final ImageDecoder localImageDef;
            if ((localImageDef = paint.getContainer()).getBitDepth() == 1) {
                makeBounds(localPathHolder, paint, localImageDef);
            }
            else {
                mergeBounds((ImageElement)shape.getStyle(), paint);
            }
            // From here on the style's image, possibly merged, is the one drawn.
            paint = imagePaint;
        }
        else {
            this.pathState.setPaint(shape.getStyle(), shape.getStyle().getCapStyle());
            final PathElement element;
            (element = new PathElement()).setTransform(shape.getTransform());
            element.setStyle(paint);
            intersection = ShapeUnion.intersectBounds(element, element.getStyle());
        }
        // Adds the shape's outline to the clip before drawing, so the image is confined to the
        // shape.
        this.applyClip(shape, localPathHolder);
        this.drawClippedImage(paint, intersection);
    }

    private void drawPatternFill(final PathShape shape, final ImageElement paint, final PathContainer clip) throws IOException {
        this.applyClip(shape, buildClip(clip, paint));
        this.drawClippedImage(paint, ShapeUnion.intersectBounds(shape, paint));
    }

    /**
     * Returns the clip copy extended by the image's mask runs, placed with the image's own
     * transform. When the image yields no mask runs, only the copied clip, or an empty container,
     * is returned.
     */
    private static PathContainer buildClip(final PathContainer clip, final ImageElement paint) {
        final PathContainer localPathHolder;
        if (clip != null) {
            localPathHolder = clip.copy();
        }
        else {
            localPathHolder = MutableFontRequest.create();
        }
        final ScanlineTracker scanlineTracker;
        if ((scanlineTracker = paint.getContainer().extractMaskRuns()) != null) {
            scanlineTracker.setTransform(paint.computeTransform());
            localPathHolder.addQuad(scanlineTracker);
        }
        return localPathHolder;
    }

    /**
     * Combines the given clip with the shape's outline into a new container, then makes it the
     * active clip with a reset record first.
     */
    private void applyClip(final PathShape shape, final PathContainer clip) throws IOException {
        PathContainer localPathHolder;
        if (clip != null) {
            localPathHolder = clip.copy();
        }
        else {
            localPathHolder = MutableFontRequest.create();
        }
        localPathHolder.addAll(makeGeometry(shape.getSegments(), ShapeUnion.intersectShape(shape, shape.getSegments())));
        this.setClip(localPathHolder, true);
    }

    /**
     * Replaces the first image's container with the combination of both images. Its source bounds
     * are then reset to the full combined size, so a 64x32 result gives bounds (0, 0, 64, 32).
     */
    private static void mergeBounds(final ImageElement imagePaint, final ImageElement imagePaint2) {
        final ImageDecoder combine;
        final ImageDecoder localImageDef = combine = ImageDecoder.combine(imagePaint.getContainer(), imagePaint2.getContainer());
        imagePaint.setContainer(combine);
        final IntSize size = localImageDef.getSize();
        imagePaint.setSourceBounds(new IntRect2(0, 0, size.width, size.height));
    }

    private static ScanlineTracker makeBounds(final PathContainer shape, final ImageElement imagePaint, final ImageDecoder imageDecoder) {
        final ScanlineTracker scanlineTracker;
        (scanlineTracker = ImageDecoder.extractRuns(imageDecoder)).setTransform(imagePaint.computeTransform());
        shape.addQuad(scanlineTracker);
        return scanlineTracker;
    }

    /**
     * Sets the raster mode from the path's fill type and the matrix, emits the path, then closes
     * it and restores the current position. A QuotaException is logged and not rethrown, so
     * callers go on to write their fill or stroke record.
     */
    private void drawPath(final Path2 clip, final AffineTransform matrix) throws IOException {
        try {
            this.pathState.applyRasterMode(clip.getFillType());
            this.pathState.setTransform(matrix);
            this.drawPath(clip);
            this.closeAndReset();
        }
        catch (QuotaException ex) {
            LogFacade.logException(ex);
        }
    }

    private void finishPath() throws IOException {
        this.emfRecorder.endPath();
    }

    /**
     * Maps the image's target bounds through a matrix that scales by their width and height and
     * shifts to their left and top, combined with dest. The matrix is decomposed, and only the
     * rotation angle is used: it goes into the EMF world transform and is removed from the matrix,
     * so the unit square's corners map to an axis-aligned rectangle. The container is closed and
     * the world transform reset to identity on both the normal and the exception path. With null
     * target bounds no image is drawn, but the same cleanup runs.
     */
    private void drawClippedImage(final ImageElement imagePaint, final AffineTransform dest) throws IOException {
        final ImageDecoder container = imagePaint.getContainer();
        final IntRect2 targetBounds = imagePaint.getTargetBounds();
        this.pathState.setTransform((AffineTransform)null);
        final IntRect2 localBounds = targetBounds;
        if (localBounds != null) {
            try {
                final AffineTransform affineTransform = new AffineTransform(localBounds.width, 0.0, 0.0, localBounds.height, localBounds.left, localBounds.top);
                affineTransform.concatenate(dest);
                final float[] array = new float[2];
                final float[] array2 = new float[2];
                final float[] rotation = new float[1];
                affineTransform.decompose(array2, array, rotation);
                // A rotated image is drawn through a separate world transform.
                if (rotation[0] != 0.0f) {
                    final AffineTransform affineTransform2;
                    (affineTransform2 = new AffineTransform()).rotateDegrees(rotation[0], true);
                    this.emfRecorder.setWorldTransform(affineTransform2);
                    affineTransform.rotateDegrees(-rotation[0], true);
                }
                final float[] array4 = {0.0f, 0.0f, 1.0f, 1.0f};
                affineTransform.transformCoordsInPlace(array4);
                // Converts the mapped corners into the device space of the current path state
                // before truncating them to integers.
                this.pathState.transform(array4);
                this.emfRecorder.drawImage(container, new IntRect((int)array4[0], (int)array4[1], (int)array4[2], (int)array4[3]));
            }
            catch (final Throwable e) {
                if (container != null) {
                    container.close();
                }
                this.emfRecorder.setWorldTransform(new AffineTransform());
                throw e;
            }
        }
        if (container != null) {
            container.close();
        }
        this.emfRecorder.setWorldTransform(new AffineTransform());
    }

    /**
     * Tracks the active clip in the path state and emits records only when the requested container
     * differs from it. hasEndRecord decides whether a writeClipRect record comes before the new
     * clip, while a null clip always gets one when it differs. Path2 and RectF2 items are drawn as
     * paths in raster mode 1 with their own transforms, each followed by a mode record.
     * ScanlineTracker items become one clip region of rectangles. Other item types are skipped.
     */
    private void setClip(final PathContainer clip, final boolean hasEndRecord) throws IOException {
        if (clip == null && !this.pathState.matchesTarget(clip)) {
            this.emfRecorder.writeClipRect();
            this.pathState.setTarget(clip);
        }
        else if (!this.pathState.matchesTarget(clip)) {
            if (hasEndRecord) {
                this.emfRecorder.writeClipRect();
            }
            // The target is recorded before any item is emitted, so a clip cut short by a
            // QuotaException still counts as current.
            this.pathState.setTarget(clip);
            if (clip != null) {
                this.pathState.clearTransform();
                this.pathState.applyRasterMode((byte)1);
                try {
                    final Iterator iterator = clip.iterator();
                    while (iterator.hasNext()) {
                        final Object next = iterator.next();
                        if (next instanceof Path2) {
                            final Path2 curveState;
                            final Path2 curveState2 = curveState = (Path2)next;
                            this.pathState.setTransform(curveState.getTransform());
                            this.drawPath(curveState2);
                            this.closeAndReset();
                            this.endRecord();
                        }
                        else if (next instanceof ScanlineTracker) {
                            final ScanlineTracker scanlineTracker;
                            final ScanlineTracker localScanlineTracker = scanlineTracker = (ScanlineTracker)next;
                            this.pathState.setTransform(scanlineTracker.getTransform());
                            final List<IntRect2> finished = localScanlineTracker.getFinished();
                            final ArrayList<IntRect> list = new ArrayList<IntRect>();
                            for (int i = 0; i < finished.size(); ++i) {
                                final IntRect2 localRectI = finished.get(i);
                                final float[] array;
                                (array = new float[4])[0] = (float)localRectI.left;
                                array[1] = (float)localRectI.top;
                                array[2] = (float)(localRectI.left + localRectI.width);
                                array[3] = (float)(localRectI.top + localRectI.height);
                                final float[] array2 = array;
                                this.pathState.transform(array2);
                                list.add(new IntRect((int)array2[0], (int)array2[1], (int)array2[2], (int)array2[3]));
                            }
                            this.emfRecorder.setClipRegion(1, list);
                        }
                        else {
                            // Items that are neither paths, scanline runs nor rectangles add
                            // nothing to the clip.
                            if (!(next instanceof RectF2)) {
                                continue;
                            }
                            final RectF2 rectF2;
                            final RectF2 localRectF2 = rectF2 = (RectF2)next;
                            this.pathState.setTransform(rectF2.getTransform());
                            this.beginPath();
                            this.drawRectPath(localRectF2);
                            this.closeAndReset();
                            this.endRecord();
                        }
                    }
                }
                catch (QuotaException ex) {
                    LogFacade.logException(ex);
                }
            }
        }
    }

    private void endRecord() throws IOException {
        this.emfRecorder.writeModeRecord();
    }

    /**
     * Traces the rectangle from its top-left corner, with the last edge an explicit line back to
     * the start. For left 0, top 0, width 10, height 5 the points are (0,0), (10,0), (10,5),
     * (0,5), (0,0).
     */
    private void drawRectPath(final RectF2 geom) throws IOException {
        this.moveTo(geom.left, geom.top);
        this.horizontalTo(geom.left + geom.width);
        this.verticalTo(geom.top + geom.height);
        this.horizontalTo(geom.left);
        this.lineTo(geom.left, geom.top);
    }

    @Override
    protected final PaperSizeRegistry createPaperSizes() {
        return new CodeTable();
    }

    /**
     * The loaded flag is per instance, while the font files are static. Each instance sizes its
     * font slots and the path state's bits to the shared file count once.
     */
    @Override
    protected final void prepareFonts() {
        synchronized (EmfPrintDriver.class) {
            if (!this.fontsLoaded) {
                loadFonts();
                this.fontsLoaded = true;
                this.fontSlots = new FontInfo[EmfPrintDriver.fontFiles.length];
                this.pathState.allocateBits(this.fontSlots.length);
            }
        }
    }

    /**
     * Builds the shared registry only once, restricted to the listed font file extensions. It
     * fills fontFiles only when that field is null, so after resetFonts clears it the entries are
     * read again.
     */
    public static final void loadFonts() {
        synchronized (EmfPrintDriver.class) {
            if (EmfPrintDriver.fontRegistry == null) {
                EmfPrintDriver.fontRegistry = FontCacheManager.createFontCollection();
                EmfPrintDriver.fontRegistry.applyFontNames(".ttf;.ttc;.otf;.pfr");
            }
            if (EmfPrintDriver.fontFiles == null) {
                EmfPrintDriver.fontFiles = EmfPrintDriver.fontRegistry.getEntries();
            }
        }
    }

    /**
     * Deletes the shared registry and builds a new one. loadFonts runs under the same lock.
     */
    public static final void resetFonts() {
        synchronized (EmfPrintDriver.class) {
            EmfPrintDriver.fontFiles = null;
            if (EmfPrintDriver.fontRegistry != null) {
                EmfPrintDriver.fontRegistry.delete();
                EmfPrintDriver.fontRegistry = null;
            }
            loadFonts();
        }
    }

    /**
     * Fills a DevMode from the job's document info and the page. The page-count value maps to a
     * duplex code: 1 gives 2, 2 gives 3, and anything else gives 1. Media type is 3 only when
     * getPageCopies returns 2, and 1 otherwise.
     */
    private static final void configureSettings(final PrintJob2 job, final OutputPage page, final DevMode prt) {
        int mediaType = 3;
        final DocumentInfo documentInfo;
        final DocumentInfo info = documentInfo = job.getInfo();
        prt.setCollate(documentInfo.isSingleSided());
        int n;
        switch (info.getPageCount()) {
            case 1: {
                n = 2;
                break;
            }
            case 2: {
                n = 3;
                break;
            }
            default: {
                n = 1;
                break;
            }
        }
        prt.setDuplex((short)n);
        prt.setCopies(info.getCopyCount());
        final boolean portrait = page.isPortrait();
        prt.setOrientation(portrait);
        int paperWidth;
        int paperLength;
        // Landscape swaps the measurements, so a page 2970 wide and 2100 high gives paper width
        // 2100 and length 2970, in tenths of a millimetre.
        if (portrait) {
            paperWidth = page.getWidthTenthsMm();
            paperLength = page.getHeightTenthsMm();
        }
        else {
            paperWidth = page.getHeightTenthsMm();
            paperLength = page.getWidthTenthsMm();
        }
        prt.setPaperDimensions(paperWidth, paperLength);
        prt.setColor(info.isDraft());
        prt.setMediumQuality();
        switch (info.getPageCopies()) {
            case 2: {
                break;
            }
            default: {
                mediaType = 1;
                break;
            }
        }
        prt.setMediaType((short)mediaType);
        prt.useAutoSource();
    }

    private static final DevMode createSettings(final PrintJob2 request, final OutputPage page) {
        final DevMode devMode;
        configureSettings(request, page, devMode = new DevMode());
        return devMode;
    }

    /**
     * Keeps the current y from the path state, so the line runs horizontally from the last point.
     */
    @Override
    protected final void horizontalTo(final float x) throws IOException {
        this.lineTo(x, this.pathState.getDimensions().y);
    }

    @Override
    protected final void verticalTo(final float y) throws IOException {
        this.lineTo(this.pathState.getDimensions().x, y);
    }

    /**
     * Closes the figure with a closeFigure record. closeAndReset instead writes closePath. Both
     * then restore the state's position.
     */
    @Override
    protected final void closePath() throws IOException {
        this.emfRecorder.closeFigure();
        this.pathState.restorePosition();
    }

    @Override
    protected final void moveTo(final float x, final float y) throws IOException {
        this.pathState.moveTo(x, y);
    }

    @Override
    protected final void lineTo(final float x, final float y) throws IOException {
        this.pathState.lineTo(x, y);
    }

    @Override
    protected final void cubicTo(final float x, final float y, final float x2, final float y2, final float x3, final float y3) throws IOException {
        this.pathState.curveTo(x, y, x2, y2, x3, y3);
    }

    @Override
    protected final PointF getCurrentPoint() {
        // Returns a new PointF on each call, so callers cannot change the state's position through
        // it.
        final FloatPoint position = this.pathState.getDimensions();
        return new PointF(position.x, position.y);
    }

    @Override
    protected final void beginPath() throws IOException {
        this.emfRecorder.beginPath();
    }

    @Override
    public final TextSegment getRunSource() {
        return new EmfDeviceFont();
    }

    private void closeAndReset() throws IOException {
        this.emfRecorder.closePath();
        this.pathState.restorePosition();
    }

    @Override
    protected final void loadFontFiles(final boolean b) {
    }

    @Override
    public final String getDataType() {
        // The data type string reported for this driver's output.
        return "NT EMF 1.008";
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void accept(final Collection<AbstractPolygonTool.ShapeFill> collection, final float opacity) throws IOException {
        // Each fill is drawn with its own channels and the shared opacity, in paint mode 1, using
        // the shape's own transform. An empty collection writes nothing.
        for (final AbstractPolygonTool.ShapeFill fill : collection) {
            final Path2 shape = fill.getShape();
            final SolidPaint solidPaint;
            (solidPaint = new SolidPaint(fill.getChannels())).setOpacity(opacity);
            this.pathState.setPaint(solidPaint, (byte)1);
            this.drawPath(shape, shape.getTransform());
            this.emfRecorder.fillPath();
        }
    }

    @Override
    public final FontCollection2 getFontCollection() {
        // Stays null until loadFonts has run, for example through getFonts or prepareFonts.
        return EmfPrintDriver.fontRegistry;
    }

    @Override
    public final boolean isCached(final int n) {
        // Reports nothing as cached, for every index.
        return false;
    }

    @Override
    protected final FontInfo createFontAt(final int n) {
        throw new IllegalStateException("This method is for device font and EMF driver does not use any device font");
    }
}
