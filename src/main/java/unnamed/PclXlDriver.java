/*
 * Turns drawing calls into a PCL XL byte stream that sits behind a PJL header. The first writePage
 * starts the job, and the first drawing call or endPage begins the page. Each shape then goes
 * through writeShape into separate fill and stroke paths, which emit path, clip, colour, pattern
 * and raster-image commands. Those commands are built from typed attribute values and operator
 * bytes, written by sendAttr, sendPoint and sendOp. graphicsState remembers the last value sent
 * for each setting, so an unchanged setting is not written again. finishDocument ends the job so
 * that a later writePage starts a new one. The font list is static, shared by all instances and
 * guarded by a lock on the class.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class PclXlDriver extends PathPrinter{
	/**
	 * Holds graphicsState copies saved by pushState; popState restores the newest copy, so a
	 * raster image can change the transform and the device state is put back afterwards.
	 */
	private final Stack<GraphicsState> stateStack = new Stack<GraphicsState>();
	/**
	 * Set to null in the constructor shown, so writeByte and write send every byte to fontSource.
	 */
	final private OutputStream directOutput;
	/**
	 * Picks the origin of each transparency dither pattern; startJob reseeds it with 0, so each
	 * job uses the same sequence of origins.
	 */
	final Random random;
	/**
	 * Four-byte scratch area shared by writeShort and writeInt; it is filled and written right
	 * away, so callers cannot overlap.
	 */
	final private byte[] buffer;
	private final String languageName;
	private GraphicsState graphicsState;
	/**
	 * Shared by every instance and filled lazily by the static loadFontFiles under the class lock.
	 */
	public static FontEntry2[] fonts;
	private static FontCollection2 fontManager;
	/**
	 * Used as both the x and y resolution that startJob sends.
	 */
	private static int renderDpi = 600;
	private static final Renderer rasterizer = RenderContextHolder.getContext();
	/**
	 * Per-instance flag, so each driver sizes its own fontSlots once, even though the font list
	 * itself is shared.
	 */
	private boolean fontsLoaded;
	/**
	 * Created on the first translucent solid fill and kept for the driver's lifetime.
	 */
	private MaskSource transparencySource;
	private boolean portrait;
	/**
	 * Tells the drawing methods and endPage whether beginPage has already run for the current
	 * page.
	 */
	private boolean pageStarted;
	/**
	 * Set once a fill has sent the current path, so strokeShape can paint that path without
	 * sending it again.
	 */
	private boolean imagePlaced;
	/**
	 * Set by setImageColorSpace for palette images; it selects the palette attribute in sendImage
	 * and skips gray conversion in sendImageRows.
	 */
	private boolean paletteImage;
	/**
	 * Bit depth and components per pixel of the image being sent; setImageColorSpace and
	 * resetImageColorSpace set them, and sendImage and sendImageRows read them.
	 */
	private int bitDepth;
	private int componentCount;
	private PaperSetting pageSettings;
	/**
	 * One slot per transparency level from 0 to 255, holding the colour plus one of the pattern
	 * last defined at that level; the plus one keeps black (0) apart from an empty slot.
	 */
	private int[] paletteCache;
	/**
	 * Shading pattern ids defined during this job, oldest first, so a repeated shading reuses its
	 * pattern instead of defining it again.
	 */
	private List<Integer> cachedImageIds;
	/**
	 * Refreshed from the document info at each beginPage; it decides between RGB and gray output
	 * for colours, palettes, patterns and images.
	 */
	private boolean colorOutput;
	private boolean started;
	/**
	 * Builds the job header: the escape sequence, an optional render-mode line when colour is
	 * true, then the enter-language line, each line ending in CR LF. For example, ("PCLXL", false)
	 * yields the escape sequence followed only by the line that enters PCLXL.
	 */
	private static final byte[] buildPjlHeader(String lang, boolean color) {
		ByteArrayOutputStream lineBuffer=new ByteArrayOutputStream();
		try{
			lineBuffer.write("\u001b%-12345X".getBytes());
			if(color){
				lineBuffer.write("@PJL SET RENDERMODE = COLOR".getBytes());
				lineBuffer.write("\r\n".getBytes());
			}
			lineBuffer.write(String.format("@PJL ENTER LANGUAGE = %s", lang).getBytes());
			lineBuffer.write("\r\n".getBytes());
			lineBuffer.flush();
		}catch(IOException e){
			LogFacade.logException(e);
		}finally {
			try{
				lineBuffer.close();
			}catch (IOException e){
				LogFacade.logException(e);
			}
		}
		// Returns the bytes gathered even when a write failed, since the log-only catches let the
		// method fall through to here.
		return lineBuffer.toByteArray();
	}
	/**
	 * A null language name falls back to "PCLXL". The graphics state created here is only a
	 * placeholder until beginPage makes one with the page's scale.
	 */
	public PclXlDriver(String languageName){
		directOutput = null;
		random = new Random();
		buffer = new byte[4];
		if (languageName == null) this.languageName = "PCLXL";
		else this.languageName = languageName;
		graphicsState = new GraphicsState(1.0f, 1.0f);
	}
	private final boolean isStarted()
	{
		return started;
	}
	/**
	 * Writes the job preamble once per job, in a fixed order: the PJL header, the stream header
	 * line, the copies setup, then the session operators. It resets the per-job caches and marks
	 * the job started last, so a failure part way leaves started false and the next writePage
	 * tries again.
	 */
	private void startJob() throws IOException {
		DocumentInfo docInfo = this.page.getInfo();
		// The isDraft flag of the document info is what selects the colour render mode in the
		// header.
		boolean color = docInfo.isDraft();
		byte[] pjlHeader;
		if(this.languageName == null)
			pjlHeader = buildPjlHeader("PCLXL", color);
		else
			pjlHeader = buildPjlHeader(this.languageName, color);
		this.writeBytes(pjlHeader);
		this.writeHeaderComment();
		// With single-sided printing and more than one copy, copies are handled by beginCopies, so
		// endPage asks the printer for one copy per page.
		if (docInfo.isSingleSided() && docInfo.getCopyCount() > 1) {
			this.beginCopies();
		}

		sendPoint(0x89, renderDpi, renderDpi);  //绘制区域单位
		sendAttr(0x86, 0);    //测量单位
		// The value of attribute 0x8f depends only on whether info logging is enabled: 2 when it
		// is, 0 otherwise.
		if(LogFacade.isInfoEnabled()) {
			sendAttr(0x8f, 2);
		} else {
			sendAttr(0x8f, 0);
		}
		sendOp(0x41);                //绘图起始
		sendAttr(0x88, 0);
		sendAttr(0x82, 1);
		sendOp(0x48);
		// Fresh per job, so pattern ids defined in an earlier job are never assumed to still
		// exist.
		paletteCache = new int[256];
		cachedImageIds = new ArrayList<Integer>();
		this.random.setSeed(0L);
		this.started = true;
	}
	/**
	 * Starts the job on the first page and records that page's paper and orientation; the page
	 * commands themselves wait for beginPage, which runs on the first drawing call or at endPage.
	 */
	@Override
	public final void writePage(final OutputPage outputPage) throws IOException {
		if (this.aborted) {
			throw new IOException("Aborted");
		}
		if (!this.isStarted()) {
			startJob();
		}
		// The cast requires every page passed in to be a PageElement.
		pageSettings = ((PageElement) outputPage).getPaperSetting();
		this.portrait = outputPage.isPortrait();
	}

	/**
	 * Only image type 2 writes anything (the "PHOTO" byte array); any other value leaves the
	 * attribute out.
	 */
	private void setImageType(int imgType) throws IOException
	{
		switch (imgType)
		{
			case 2:
				sendByteArray(0x27, "PHOTO".getBytes());
				break;
		}
	}

	/**
	 * Opens a page: the paper code, the orientation selection, the begin operator, then a fresh
	 * graphics state whose cached settings are sent again as needed. It must run after writePage
	 * has stored pageSettings and portrait.
	 */
	private void beginPage() throws IOException {
		sendAttr(0x25, CodeMapper.mapCode(pageSettings.id));
		graphicsState.setRegion(pageSettings);
		DocumentInfo docInfo = this.page.getInfo();
		colorOutput = docInfo.isDraft();
		setImageType(docInfo.getPageCopies());
		int orientation = -1;
		// A page count of 1 gives orientation 1 for portrait and 0 for landscape, a count of 2
		// swaps them, and any other count leaves -1, which sends attribute 0x34 instead.
		switch (docInfo.getPageCount())
		{
			case 1:
				if (portrait)
				{
					orientation = 1;
					break;
				}
				orientation = 0;
				break;
			case 2:
				if (portrait)
				{
					orientation = 0;
					break;
				}
				orientation = 1;
				break;
		}
		if (orientation != -1)
		{
			sendAttr(0x35, orientation);
		}
		else
		{
			sendAttr(0x34, 0);
		}
		if (portrait)
		{
			sendAttr(0x28, 0);
		}
		else
		{
			sendAttr(0x28, 1);
		}
		this.sendOp(0x43);
		// The scale maps the page's units to the 600 dpi set in startJob; for example, dpiX 300
		// gives a factor of 2.0.
		graphicsState = new GraphicsState(600.0f / dpiX, 600.0f / dpiY);
		this.ensureScale();
		sendPageInit();
		graphicsState.setOffset(new float[]{0, 0});
		this.resetTransform();
		// The graphics state is new, so these calls always send their values and fix a known
		// raster operation and colour space for the page.
		this.setFillAlpha(0xfc);
		byte cstype = (byte) (colorOutput?2:1);
		setColorSpace(cstype);
		this.pageStarted = true;
	}

	private void sendPageInit() throws IOException {
		sendOp(0x74);
	}

	/**
	 * Sets the zoom back to 1 by 1, and writes nothing when it is already at that value.
	 */
	private void ensureScale()
	{
		if (!graphicsState.isUnitZoom(1, 1))
		{
			graphicsState.resetZoom(1, 1);
		}
	}
	/**
	 * Ends the current page, first opening it when nothing was drawn, so a blank page still
	 * produces both a begin and an end.
	 */
	@Override
	public final void endPage() throws IOException {
		if (this.aborted) {
			throw new IOException("Aborted");
		}
		if (!this.pageStarted) {
			this.beginPage();
		}
		DocumentInfo docInfo = this.page.getInfo();
		// Single-sided jobs ask for one copy here because beginCopies covers the extra copies;
		// otherwise the copy count is sent, for example 3.
		int n = docInfo.isSingleSided() ? 1 : docInfo.getCopyCount();
		this.sendAttr16(0x31, n);
		this.sendOp(0x44);
		this.pageStarted = false;
	}
	/**
	 * Ends the job through loadFontFiles(false); the boolean is not read there.
	 */
	@Override
	public final void finishDocument() throws IOException {
		if (this.aborted) {
			throw new IOException("Aborted");
		}
		this.loadFontFiles(false);
	}

	/**
	 * Closes an open page the same way endPage does, closes the session, finishes any copies and
	 * writes the reset sequence. The flags are cleared even when no job was started, so the next
	 * writePage always starts a new job.
	 */
	@Override
	protected final void loadFontFiles(final boolean b) throws IOException {
		if (this.isStarted())
		{
			if (this.pageStarted) {
				final DocumentInfo docInfo = this.page.getInfo();
				final int n = docInfo.isSingleSided() ? 1 : docInfo.getCopyCount();
				this.sendAttr16(0x31, n);
				this.sendOp(0x44);
			}
			this.sendOp(0x49);
			this.sendOp(0x42);
			if (this.copyBuffer != null) {
				this.endCopies();
			}
			this.writeReset();
		}
		this.started = false;
		this.pageStarted = false;
	}
	/**
	 * Drops any pending copies before the base class closes the output.
	 */
	@Override
	public final void close() {
		this.abortCopies();
		super.close();
	}
	/**
	 * Returns the shared list after making sure it is loaded and that this instance's font slots
	 * are sized to it.
	 */
	@Override
	public final FontEntry2[] getFonts() {
		synchronized (PclXlDriver.class) {
			this.prepareFonts();
			return fonts;
		}
	}

	/**
	 * Runs once per instance under the class lock; fontSlots and the graphics state's bit set are
	 * both sized to the shared font count.
	 */
	@Override
	protected final void prepareFonts() {
		synchronized (PclXlDriver.class) {
			if (!this.fontsLoaded) {
				loadFontFiles();
				this.fontsLoaded = true;
				this.fontSlots = new FontInfo[PclXlDriver.fonts.length];
				this.graphicsState.allocateBits(this.fontSlots.length);
			}
		}
	}

	/**
	 * Creates the shared font collection for the listed file extensions on first use, and reads
	 * its entries only while the list is null, so later calls return the same array.
	 */
	public static final void loadFontFiles() {
		synchronized (PclXlDriver.class) {
			if (PclXlDriver.fontManager == null) {
				PclXlDriver.fontManager = FontCacheManager.createFontCollection();
				PclXlDriver.fontManager.applyFontNames(".ttf;.ttc;.otf;.pfr");
			}
			if (PclXlDriver.fonts == null) {
				PclXlDriver.fonts = PclXlDriver.fontManager.getEntries();
			}
		}
	}

	/**
	 * Discards the manager and the list, then loads again under the same lock.
	 */
	public static final void reloadFontFiles() {
		// Holding the class lock across the clear and the reload keeps other threads from seeing a
		// null list or a deleted manager.
		synchronized (PclXlDriver.class) {
			PclXlDriver.fonts = null;
			if (PclXlDriver.fontManager != null) {
				PclXlDriver.fontManager.delete();
				PclXlDriver.fontManager = null;
			}
			loadFontFiles();
		}
	}

	/**
	 * Hands the shape to drawShapeInternal unchanged, except for fill type 5, which is passed
	 * through rotateClipPath first.
	 */
	@Override
	public final void writeShape(PathShape drawable) throws IOException {
		PathElement shape = (PathElement) drawable;
		Paint2 fill = shape.getStyle();
		// A type 5 fill is a PatternPaint and is flattened before drawing.
		drawShapeInternal(fill != null && fill.getCapStyle() == 5 ? rotateClipPath(shape, (PatternPaint) fill) : drawable);
	}

	/**
	 * Draws one shape: it opens the page when needed, resets three raster settings, then fills and
	 * strokes, and finally starts a new path so the next shape does not extend this one. Shapes
	 * with no segments draw nothing but still reset the path.
	 */
	private final void drawShapeInternal(PathShape drawable) throws IOException {
		PathElement shape = (PathElement) drawable;
		if (!pageStarted) {
			beginPage();
		}
		setFillAlpha(252);
		setPaintTxMode(0);
		setSourceTxMode(0);
		if (shape.getSegments() != null) {
			Paint2 fill = shape.getStyle();
			StrokeProperties stroke = shape.getStroke();
			// Cleared for every shape so a stroke never reuses the path of an earlier shape.
			imagePlaced = false;
			byte fillType;
			if (fill != null) {
				Paint2 softMask = shape.getFill();
				// A soft mask that is an ImageElement forces type 4, the image route, whatever the
				// fill's own type is.
				fillType = fill.getCapStyle();
				if (softMask != null && softMask instanceof ImageElement) {
					fillType = 4;
				}
			} else {
				fillType = 0;
			}
			// solid fill with solid stroke is painted in one pass
			if (fill != null && fillType == 0 && stroke != null && stroke.getPaint().getCapStyle() == 0) {
				fillAndStroke(drawable);
			} else {
				if (fill != null) {
					fillShape(drawable);
				}
				if (stroke != null) {
					strokeShape(drawable);
				}
			}
		}
		// Runs even when the shape had no segments, so the device path is always empty when the
		// next shape starts.
		startNewPath();
	}

	/**
	 * Sends the path once and paints fill and stroke together with a single paint operator. It is
	 * used only for a solid fill with a solid stroke.
	 */
	private void fillAndStroke(PathShape drawable) throws IOException {
		PathElement shape = (PathElement) drawable;
		Path2 path = shape.getSegments();
		AffineTransform transform = ShapeUnion.intersectShape(drawable, drawable.getSegments());
		Paint2 fill = shape.getStyle();
		StrokeProperties stroke = shape.getStroke();
		// The clip is set before the transform because setClip changes the transform while it
		// draws each clip element.
		setClip(getDeviceClip(drawable), true);
		try {
			setTransform(transform);
			drawPath(path);
		} catch (QuotaException e) {
			LogFacade.logException(e);
		}
		setFill(fill, shape.getType());
		applyStroke(stroke, transform);
		sendOp(134);
	}

	/**
	 * Returns a scanline region for a 1-bit image mask, placed with the mask's own transform; for
	 * any other paint or depth it returns null, and the mask is then merged into the image by
	 * applySoftMask.
	 */
	private static ScanlineTracker imageMaskClip(Paint2 paint) {
		ScanlineTracker clip = null;
		if (paint != null && paint instanceof ImageElement) {
			ImageElement imagePaint = (ImageElement) paint;
			ImageDecoder image = imagePaint.getContainer();
			if (image.getBitDepth() == 1) {
				clip = ImageDecoder.extractRuns(image);
				clip.setTransform(imagePaint.computeTransform());
			}
		}
		return clip;
	}

	/**
	 * Chooses the brush used under an image drawn through a soft mask: the fill's solid colour for
	 * type 0, the pattern hook for type 5, and colour 0 when neither applies or no image mask is
	 * present.
	 */
	private void setMaskBrush(Paint2 fill, Paint2 mask) throws IOException {
		boolean brushSet;
		if (mask != null && mask instanceof ImageElement) {
			byte type = fill.getCapStyle();
			if (type == 0) {
				setBrushColor(((SolidPaint) fill).getColor());
				brushSet = true;
			} else if (type == 5) {
				setPatternColor();
				brushSet = true;
			} else {
				brushSet = false;
			}
			// Every masked fill type other than 4 also sets source transparency mode 1.
			if (type != 4) {
				setSourceTxMode(1);
			}
		} else {
			brushSet = false;
		}
		if (!brushSet) {
			setBrushColor(0);
		}
	}

	/**
	 * Works on a copy, so the shape's own fill is left unchanged. 1-bit masks are skipped here
	 * because imageMaskClip turns them into a clip. The fill must be an ImageElement, or the final
	 * cast fails.
	 */
	private static ImageElement applySoftMask(Paint2 fill, Paint2 mask) {
		Paint2 copy = fill.copyStyle();
		if (mask != null && mask instanceof ImageElement && copy instanceof ImageElement) {
			ImageElement image = (ImageElement) copy;
			ImageElement maskImage = (ImageElement) mask;
			if (maskImage.getContainer().getBitDepth() != 1) {
				ImageDecoder masked = ImageDecoder.combine(image.getContainer(), maskImage.getContainer());
				image.setContainer(masked);
				IntSize size = masked.getSize();
				image.setSourceBounds(new IntRect2(0, 0, size.width, size.height));
			}
		}
		return (ImageElement) copy;
	}

	/**
	 * True when the shape's paint transform has any shear left after its rotation is removed, or
	 * when the rotation is not a multiple of 90 degrees; for example 90 gives false and 45 gives
	 * true.
	 */
	private static boolean isRotatedOrSkewed(PathShape drawable) {
		AffineTransform transform = ShapeUnion.intersectBounds(drawable, drawable.getStyle());
		AffineTransform unrotated = new AffineTransform(transform);
		// The rotation is taken from a copy, so the caller's transform is untouched.
		float rotation = unrotated.getRotation();
		unrotated.rotateDegrees(-rotation, true);
		return !(DoubleComparisons.isZero(unrotated.shearY) && DoubleComparisons.isZero(unrotated.shearX)) || rotation % 90.0F != 0.0F;
	}

	/**
	 * Fills by fill type: 0 is a solid path fill, 1 to 3 clip to the shape and delegate to helper,
	 * 4 draws an image (optionally masked) clipped to the shape, and 5 rasterises a shading into
	 * patterns. Any other type throws UnsupportedOperationException.
	 */
	private void fillShape(PathShape drawable) throws IOException {
		ScanlineTracker regionClip = null;
		PathElement shape = (PathElement) drawable;
		Path2 path = shape.getSegments();
		AffineTransform transform = ShapeUnion.intersectShape(drawable, drawable.getSegments());
		PathContainer clip = getDeviceClip(drawable);
		Paint2 fill = shape.getStyle();
		byte fillType = 0;
		Paint2 softMask;
		if (fill != null) {
			softMask = shape.getFill();
			fillType = fill.getCapStyle();
			if (softMask != null && softMask instanceof ImageElement) {
				fillType = 4;
			}
		} else {
			softMask = null;
		}
		switch (fillType) {
			case 0:
				setClip(clip, true);
				fillPath(fill, transform, path, shape.getType());
				// Recorded so strokeShape can paint the path that was just sent instead of sending
				// it again.
				imagePlaced = true;
				break;
			case 1:
			case 2:
			case 3:
			{
				PathContainer shapeClip;
				if (clip != null) {
					// The clip is copied before the shape outline is added, so the drawable's own
					// clip container is left unchanged.
					shapeClip = clip.copy();
				} else {
					shapeClip = MutableFontRequest.create();
				}
				AffineTransform fillTransform = drawable.getTransform();
				shapeClip.addAll(ShapePath.fromCurve(path, transform));
				setClip(shapeClip, true);
				// These types never set imagePlaced, so a following stroke resends the path.
				helper.renderItem(drawable, fill, fillTransform);
				break;
			}
			case 4:
			{
				PathContainer shapeClip;
				if (clip != null) {
					shapeClip = clip.copy();
				} else {
					shapeClip = MutableFontRequest.create();
				}
				if (fill instanceof ImageElement) {
					regionClip = imageMaskClip(softMask);
					if (regionClip != null) {
						// A 1-bit mask becomes part of the clip, so only pixels with the mask bit
						// set can print.
						shapeClip.addQuad(regionClip);
					}
				}
				shapeClip.addAll(ShapePath.fromCurve(path, transform));
				setClip(shapeClip, true);
				// The region is cleared only after setClip has sent its rectangles to the device.
				if (regionClip != null) {
					regionClip.clear();
				}
				setMaskBrush(fill, softMask);
				ImageElement image = applySoftMask(fill, softMask);
				AffineTransform imageTransform = ShapeUnion.intersectBounds(drawable, image);
				// A rotated or skewed image paint cannot be placed by drawImage, so the whole
				// shape is rasterised and sent as one bitmap instead.
				if (isRotatedOrSkewed(drawable)) {
					drawShadingImage(shape);
					break;
				}
				drawImage(image.getContainer(), image.getTargetBounds(), imageTransform, image.getStyle());
				break;
			}
			case 5:
				setClip(clip, true);
				fillShading(shape, fill, transform, path, shape.getType());
				imagePlaced = true;
				break;
			default:
				throw new UnsupportedOperationException("Not supported yet.");
		}
	}

	/**
	 * Strokes the shape's outline. Solid (0) and pattern (5) pens paint the path with no brush,
	 * while an image pen (4) clips to the outline and draws the image through that clip; any other
	 * pen type throws.
	 */
	private void strokeShape(PathShape drawable) throws IOException {
		PathElement shape = (PathElement) drawable;
		Path2 path = shape.getSegments();
		AffineTransform transform = ShapeUnion.intersectShape(drawable, drawable.getSegments());
		StrokeProperties stroke = shape.getStroke();
		Paint2 paint = stroke.getPaint();
		PathContainer clip = getDeviceClip(drawable);
		switch (paint.getCapStyle()) {
			case 0:
			case 5:
				// The path is sent only when no fill has already sent it; setNullBrush then makes
				// the paint operator draw the outline alone.
				if (!imagePlaced) {
					setClip(clip, true);
					try {
						setTransform(transform);
						drawPath(path);
						imagePlaced = true;
					} catch (QuotaException e) {
						LogFacade.logException(e);
					}
				}
				setNullBrush();
				applyStroke(stroke, transform);
				sendOp(134);
				break;
			case 4:
			{
				AffineTransform paintTransform = ShapeUnion.intersectBounds(drawable, paint);
				setClip(clip, true);
				ShapePath pathClip = ShapePath.fromCurve(path, transform);
				PathContainer strokeClip = MutableFontRequest.create();
				strokeClip.addAll(pathClip);
				// Pen width is set before the second clip, but the image then paints through the
				// clip rather than with a pen.
				setPenWidth(stroke.getMiterLimit());
				setClip(strokeClip, false);
				setBrushColor(0);
				ImageElement image = (ImageElement) paint;
				ColorMatrix2 colorTransform = image.getStyle();
				drawImage(image.getContainer(), image.getTargetBounds(), paintTransform, colorTransform);
				break;
			}
			default:
				throw new UnsupportedOperationException("Not supported yet.");
		}
	}

	/**
	 * Returns the shape's clip in device coordinates, copying it before transforming so the shape
	 * keeps its own clip. It is null when the shape has no segments or no clip, and the clip is
	 * returned as stored when there is no transform.
	 */
	private static PathContainer getDeviceClip(PathShape drawable) {
		PathContainer clip = null;
		if (drawable.getSegments() != null) {
			AffineTransform transform = drawable.getTransform();
			clip = drawable.getContents();
			if (clip != null && transform != null) {
				clip = clip.copy();
				clip.transform(transform);
			}
		}
		return clip;
	}

	/**
	 * Sends the path under the given transform, then paints it with the fill and no pen. accept
	 * reuses this for polygon regions.
	 */
	private void fillPath(Paint2 paint, AffineTransform transform, Path2 path, byte fillRule) throws IOException {
		try {
			setTransform(transform);
			drawPath(path);
		} catch (QuotaException e) {
			LogFacade.logException(e);
		}
		setFill(paint, fillRule);
		setNullPen();
		sendOp(134);
	}

	/**
	 * Builds the shading's paint transform without rotation, enlarged by the larger device scale
	 * when either scale is above 1. For example, scales 2.0 and 1.5 give a uniform factor of 2,
	 * and scales at or below 1 are never reduced.
	 */
	private AffineTransform getShadingTransform(PathShape drawable) {
		AffineTransform transform = getUnrotatedTransform(drawable);
		double scaleX = graphicsState.getEffectiveScaleX();
		double scaleY = graphicsState.getEffectiveScaleY();
		if (scaleX > 1.0 || scaleY > 1.0) {
			double max = Math.max(scaleX, scaleY);
			transform.scale(max, max, true);
		}
		return transform;
	}

	/**
	 * Rasterises the shading tile into pixels, converts it to gray or RGB, stores it as a pattern
	 * and paints the path with that pattern. When the rasterised tile carries a mask, it paints
	 * three times with different raster operations.
	 */
	private void fillShading(PathShape drawable, Paint2 paint, AffineTransform transform, Path2 path, byte fillRule) throws IOException {
		try {
			setTransform(transform);
			drawPath(path);
		} catch (QuotaException e) {
			LogFacade.logException(e);
		}
		AffineTransform savedTransform = new AffineTransform(paint.getTransform());
		IntSize size = getShadingPixelSize(drawable);
		// The paint's transform is swapped only for rasterising; the finally block restores it
		// even if readBytes throws.
		paint.setTransform(getShadingTransform(drawable));
		byte[] pixels;
		try {
			pixels = rasterizer.readBytes((PatternPaint) paint, size.width, size.height);
		} finally {
			paint.setTransform(savedTransform);
		}
		ImageUtil.MaskSplit split = ImageUtil.splitMask(pixels, size.width, size.height);
		byte[] converted;
		if (!colorOutput) {
			converted = ImageUtil.shadingToGray(pixels, size.width, size.height);
		} else {
			converted = ImageUtil.shadingToColor(pixels, size.width, size.height);
		}
		setFillMode(fillRule);
		if (split != null && split.hasMask) {
			// paint, punch the mask through, then paint again
			setFillAlpha(90);
			// The first call defines the brush pattern, and the repeat at the third pass finds the
			// id in cachedImageIds, so it only selects the pattern.
			selectBrushPattern(cacheShadingPattern(drawable, false, converted));
			setNullPen();
			sendOp(134);
			setFillAlpha(160);
			// The mask pattern has colour depth 0 and selectMaskPattern does not set a colour
			// space, so gray is set here; the third pass's selectBrushPattern switches back.
			setColorSpace(1);
			selectMaskPattern(cacheShadingPattern(drawable, true, split.mask));
			setNullPen();
			sendOp(134);
			setFillAlpha(90);
			selectBrushPattern(cacheShadingPattern(drawable, false, converted));
			setNullPen();
			sendOp(134);
			// Puts back the raster operation value that beginPage and drawShapeInternal use.
			setFillAlpha(252);
		} else {
			selectBrushPattern(cacheShadingPattern(drawable, false, converted));
			setNullPen();
			sendOp(134);
		}
	}

	/**
	 * Copies the shape's paint transform and removes its rotation, leaving scale, shear and
	 * offset.
	 */
	private static final AffineTransform getUnrotatedTransform(PathShape drawable) {
		AffineTransform transform = new AffineTransform(ShapeUnion.intersectBounds(drawable, drawable.getStyle()));
		float rotation = transform.getRotation();
		if (rotation != 0.0F) {
			transform.rotateDegrees(-rotation, true);
		}
		return transform;
	}

	/**
	 * Maps the shading tile's x and y steps through the unrotated transform's linear part; the
	 * offset is zeroed, so only size and shear count. For example, steps (10, 20) with scale 3
	 * give (30, 60).
	 */
	private static final FloatSize getShadingSize(PathShape drawable) {
		PatternPaint shading = (PatternPaint) drawable.getStyle();
		AffineTransform transform = getUnrotatedTransform(drawable);
		float[] size = {shading.getXStep(), shading.getYStep()};
		new AffineTransform(transform.scaleX, transform.shearY, transform.shearX, transform.scaleY, 0.0, 0.0).transformCoordsInPlace(size);
		return new FloatSize(size[0], size[1]);
	}

	/**
	 * Pixel size of the rasterised tile: the tile size enlarged by the same factor as
	 * getShadingTransform, then made positive and rounded. For example, (30, 60) with scales 2 and
	 * 1 becomes 60 by 120.
	 */
	private final IntSize getShadingPixelSize(PathShape drawable) {
		FloatSize size = getShadingSize(drawable);
		double scaleX = graphicsState.getEffectiveScaleX();
		double scaleY = graphicsState.getEffectiveScaleY();
		if (scaleX > 1.0 || scaleY > 1.0) {
			double max = Math.max(scaleX, scaleY);
			size.width = (float) (size.width * max);
			size.height = (float) (max * size.height);
		}
		int[] rounded = {Math.round(Math.abs(size.width)), Math.round(Math.abs(size.height))};
		return new IntSize(rounded[0], rounded[1]);
	}

	/**
	 * Device size of the pattern, scaling each axis by its own effective scale without the
	 * enlargement rule; for example, (30, 60) with scales 2 and 1 gives 60 by 60.
	 */
	private final IntSize getShadingDeviceSize(PathShape drawable) {
		FloatSize size = getShadingSize(drawable);
		double scaleX = graphicsState.getEffectiveScaleX();
		double scaleY = graphicsState.getEffectiveScaleY();
		int width = (int) Math.round(scaleX * Math.abs(size.width));
		int height = (int) Math.round(Math.abs(size.height) * scaleY);
		return new IntSize(width, height);
	}

	/**
	 * Defines a pattern in three parts: a header with colour depth, pixel size, destination size
	 * and id, then one data block holding every row starting at row 0, then the closing operator.
	 * The pixel data follow the 250 marker and a four-byte length.
	 */
	private final void definePattern(int patternId, IntSize size, IntSize destinationSize, byte[] pixels, int colorDepth) throws IOException {
		sendAttr(100, 0);
		sendAttr(98, colorDepth);
		sendAttr16(108, size.width);
		sendAttr16(107, size.height);
		sendPoint(103, destinationSize.width, destinationSize.height);
		sendAttrSInt16(105, patternId);
		sendAttr(104, 2);
		sendOp(179);
		CompressedData data = compress(new GrowableBuffer(pixels.length), pixels, pixels.length);
		sendAttr16(109, 0);
		sendAttr16(99, size.height);
		sendAttr(101, data.compression);
		sendOp(180);
		writeByte(250);
		writeInt(data.size);
		write(data.data, data.size);
		sendOp(181);
	}

	// falls back to the raw data when compression does not make it smaller
	private static CompressedData compress(GrowableBuffer target, byte[] data, int length) {
		// Runs the compressor into target; if its result is not smaller than the input, the input
		// is kept as it is with compression code 0.
		int compressedSize = Compressor.compress(data, length, target);
		int compression;
		if (compressedSize >= length) {
			compression = 0;
		} else {
			data = target.getBuffer();
			compression = 1;
			length = compressedSize;
		}
		return new CompressedData(data, length, compression);
	}

	/**
	 * Returns the device pattern id for this shading, which is the shading's id plus 1000 so it
	 * stays clear of the transparency pattern ids 0 to 255. It defines the pattern only the first
	 * time an id is seen in the job.
	 */
	private final int cacheShadingPattern(PathShape drawable, boolean mask, byte[] pixels) throws IOException {
		PatternPaint shading = (PatternPaint) drawable.getStyle();
		int id;
		if (mask) {
			// Masks use the group id and brushes the pattern id, so a shading's mask and its
			// colour tile are cached separately.
			id = shading.getGroupId();
		} else {
			id = shading.getPatternId();
		}
		int colorDepth = mask ? 0 : 2;
		if (!cachedImageIds.contains(id)) {
			// When the list already holds 255 ids, the oldest is dropped so a new one can be
			// added, keeping at most 255 remembered patterns.
			if (cachedImageIds.size() + 1 == 256) {
				cachedImageIds.remove(0);
			}
			IntSize deviceSize = getShadingDeviceSize(drawable);
			definePattern(id + 1000, getShadingPixelSize(drawable), deviceSize, pixels, colorDepth);
			cachedImageIds.add(Integer.valueOf(id));
		}
		return id + 1000;
	}

	/**
	 * Sends pen settings for a stroke. A zero width gives a null pen; otherwise dash, join, cap,
	 * miter and colour are sent before the width. A pen paint of type 0 or 5 is accepted and
	 * anything else throws. A null paint leaves the pen unchanged.
	 */
	private final void applyStroke(StrokeProperties stroke, AffineTransform transform) throws IOException {
		Paint2 paint = stroke.getPaint();
		if (paint != null) {
			float width = stroke.getMiterLimit();
			if (width == 0.0F) {
				setNullPen();
			} else {
				float[] defaultScale = {1.0F, 1.0F};
				// Dashes are scaled by the transform's x scale; without a transform a scale of 1
				// is used.
				setLineDash(stroke.getDashes(), stroke.getDashCount(), transform != null ? transform.getScale() : defaultScale);
				setLineJoin(stroke.getJoin());
				setLineCap(stroke.getLineCap());
				setMiterLimit(stroke.getDashOffset());
				switch (paint.getCapStyle()) {
					case 0:
						setPenColor(((SolidPaint) paint).getColor());
						break;
					case 5:
						setPatternColor();
						break;
					default:
						throw new UnsupportedOperationException("Not supported yet.");
				}
				setPenWidth(width);
			}
		}
	}

	/**
	 * Converts the width to device units, makes it positive and sends it rounded, but only when it
	 * differs from the width last sent.
	 */
	private void setPenWidth(float lineWidth) throws IOException {
		float width = Math.abs(graphicsState.toDeviceWidth(lineWidth));
		if (width != graphicsState.getLimit()) {
			graphicsState.setLimit(width);
			sendAttr(75, Math.round(width));
			sendOp(122);
		}
	}

	/**
	 * Only solid paint is supported. A fully opaque colour becomes a plain brush colour, and a
	 * translucent one becomes a dither pattern with a random origin; either way the fill rule
	 * follows.
	 */
	private final void setFill(Paint2 paint, byte fillRule) throws IOException {
		switch (paint.getCapStyle()) {
			case 0:
			{
				SolidPaint color = (SolidPaint) paint;
				float alpha = color.getEffectiveOpacity();
				if (alpha < 1.0F) {
					// transparency is simulated with a dither pattern at a random origin
					if (transparencySource == null) {
						transparencySource = TransparencyFactory.createMaskSource();
						if (transparencySource == null) {
							// Thrown when the factory returns null, so translucent fills cannot
							// continue without a mask source.
							throw new IllegalStateException("Cannot simulate transparency should never have been called!");
						}
					}
					int size = transparencySource.getDimension();
					int originX = random.nextInt(size);
					int originY = random.nextInt(size);
					setBrushPattern(transparencyPattern(alpha, color.getColor()), originX, originY);
				} else {
					setBrushColor(color.getColor());
				}
				setFillMode(fillRule);
				return;
			}
			default:
				throw new UnsupportedOperationException("Not supported yet.");
		}
	}

	/**
	 * Maps the opacity to a level from 0 to 255 and defines that level's pattern unless it already
	 * holds this colour. For example, alpha 0.5 gives level 128, and the pattern id is the level
	 * itself.
	 */
	private int transparencyPattern(float alpha, int color) throws IOException {
		int level = (int) (256.0F * alpha);
		setPaintTxMode(1);
		if (paletteCache[level] != (color & 0xffffff) + 1) {
			paletteCache[level] = (color & 0xffffff) + 1;
			int size = transparencySource.getDimension();
			byte[] pattern = transparencySource.buildRgbMask(color, level);
			// The mask is built as RGB, so it is turned to gray when the page is monochrome.
			byte[] data = !colorOutput ? ImageUtil.toGrayscale(pattern, size, size) : pattern;
			IntSize patternSize = new IntSize(size, size);
			definePattern(level, patternSize, patternSize, data, 2);
		}
		return level;
	}

	/**
	 * Both transparency modes use attribute 45 but different operators, and each keeps its own
	 * cached value in graphicsState.
	 */
	private void setPaintTxMode(int mode) throws IOException {
		if (!graphicsState.matchesPatternStyle((byte) mode)) {
			sendAttr(45, mode);
			sendOp(120);
			graphicsState.setPatternStyle((byte) mode);
		}
	}

	private void setSourceTxMode(int mode) throws IOException {
		if (!graphicsState.matchesBrushHatch((byte) mode)) {
			sendAttr(45, mode);
			sendOp(124);
			graphicsState.setBrushHatch((byte) mode);
		}
	}

	/**
	 * Only rules 0 and 1 can be sent; any other value throws, but only when it differs from the
	 * cached rule.
	 */
	private void setFillMode(byte fillRule) throws IOException {
		if (graphicsState.getFillMode() != fillRule) {
			switch (fillRule) {
				case 0:
					sendAttr(70, 0);
					break;
				case 1:
					sendAttr(70, 1);
					break;
				default:
					throw new UnsupportedOperationException("Not supported yet.");
			}
			sendOp(110);
			graphicsState.setFillMode(fillRule);
		}
	}

	/**
	 * Clip rule counterpart of setFillMode, with the same 0 or 1 limit and caching.
	 */
	private void setClipMode(byte fillRule) throws IOException {
		if (graphicsState.getClipMode() != fillRule) {
			switch (fillRule) {
				case 0:
					sendAttr(84, 0);
					break;
				case 1:
					sendAttr(84, 1);
					break;
				default:
					throw new UnsupportedOperationException("Not supported yet.");
			}
			sendOp(127);
			graphicsState.setClipMode(fillRule);
		}
	}

	/**
	 * Closes the subpath and lets graphicsState restore the tracked position, so relative lines
	 * and quadTo after a close start from the right point.
	 */
	@Override
	protected final void closePath() throws IOException {
		sendOp(132);
		graphicsState.restorePosition();
	}

	private void setNullPen() throws IOException {
		if (!graphicsState.isLineNull()) {
			sendAttr(5, 0);
			sendOp(121);
			graphicsState.setLineNull();
		}
	}

	private void setNullBrush() throws IOException {
		if (!graphicsState.isFillNull()) {
			sendAttr(4, 0);
			sendOp(99);
			graphicsState.setFillNull();
		}
	}

	/**
	 * Only updates graphicsState and writes nothing; the transform is applied later when points
	 * are converted. A null transform clears a set one, an equal transform is ignored, and any
	 * change recomputes the inverse scale.
	 */
	private void setTransform(AffineTransform transform) {
		AffineTransform current = graphicsState.getTransform();
		if (transform == null) {
			if (current != null) {
				resetTransform();
			}
		} else if (current == null || !transform.equals(current)) {
			if (Double.isNaN(transform.scaleX)) {
				LogFacade.debug("NANANANANANANAN");
			}
			graphicsState.setTransform(transform);
			graphicsState.computeInverseScale();
		}
	}

	private final void resetTransform() {
		graphicsState.setTransform((AffineTransform) null);
		graphicsState.computeInverseScale();
	}

	/**
	 * Resets the device clip to the whole page and forgets the cached clip, so the next setClip
	 * resends its clip in full.
	 */
	private void clipToPage() throws IOException {
		sendOp(105);
		graphicsState.setTarget((PathContainer) null);
	}

	/**
	 * Makes the device clip match clip, doing nothing when graphicsState already holds it. With
	 * resetFirst the clip first goes back to the page. Each element (path, scanline region or
	 * rectangle) is then drawn as a path and intersected, each with its own transform and fill
	 * rule.
	 */
	private final void setClip(PathContainer clip, boolean resetFirst) throws IOException {
		// A null clip that differs from the cached clip only resets to the page.
		if (clip == null && !graphicsState.matchesTarget(clip)) {
			clipToPage();
		} else if (!graphicsState.matchesTarget(clip)) {
			if (resetFirst) {
				clipToPage();
			}
			graphicsState.setTarget(clip);
			// Only reached with a non-null clip; a null clip always takes the first branch once it
			// is found to differ.
			if (clip != null) {
				graphicsState.reapplyPosition();
				try {
					for (Iterator iterator = clip.iterator(); iterator.hasNext();) {
						Object element = iterator.next();
						if (element instanceof Path2) {
							Path2 path = (Path2) element;
							setTransform(path.getTransform());
							drawPath(path);
							setClipMode(path.getFillType());
							clipIntersect();
							startNewPath();
							continue;
						}
						if (element instanceof ScanlineTracker) {
							ScanlineTracker region = (ScanlineTracker) element;
							setTransform(region.getTransform());
							List<IntRect2> rects = region.getFinished();
							for (int i = 0; i < rects.size(); i++) {
								// Every finished run rectangle joins one path, so the whole region
								// is intersected in one step with the non-zero rule 0.
								appendRect(rects.get(i));
							}
							setClipMode((byte) 0);
							clipIntersect();
							startNewPath();
							continue;
						}
						if (element instanceof RectF2) {
							RectF2 rect = (RectF2) element;
							setTransform(rect.getTransform());
							appendRectangle(rect);
							setClipMode((byte) 0);
							clipIntersect();
							startNewPath();
						}
					}
				} catch (QuotaException e) {
					LogFacade.logException(e);
				}
			}
		}
	}

	private void clipIntersect() throws IOException {
		sendAttr(83, 0);
		sendOp(103);
	}

	/**
	 * Traces the rectangle with a move, three lines and a close. Going through lineTo means large
	 * coordinates still get the relative-line fallback.
	 */
	private void appendRect(IntRect2 rect) throws IOException {
		moveTo(rect.left, rect.top);
		horizontalTo(rect.left + rect.width);
		verticalTo(rect.top + rect.height);
		horizontalTo(rect.left);
		closePath();
	}

	private void appendRectangle(RectF2 rect) throws IOException {
		moveTo(rect.left, rect.top);
		horizontalTo(rect.left + rect.width);
		verticalTo(rect.top + rect.height);
		horizontalTo(rect.left);
		closePath();
	}

	/**
	 * Records the end point as the new position before sending the three points, since later
	 * lineTo and quadTo calls start from that position.
	 */
	@Override
	protected final void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) throws IOException {
		graphicsState.reapplyPosition();
		graphicsState.setPosition(x3, y3);
		sendControlPoint(x1, y1, 81);
		sendControlPoint(x2, y2, 82);
		sendControlPoint(x3, y3, 69);
		sendOp(147);
	}

	/**
	 * Converts a point to device units and rounds it, sending it as an unsigned pair when both
	 * parts are at least 0 and as a signed pair otherwise. For example, (-3, 10) takes the signed
	 * form.
	 */
	private void sendControlPoint(float x, float y, int attribute) throws IOException {
		float[] point = {x, y};
		graphicsState.transformPointWithBase(point);
		int roundX = Math.round(point[0]);
		int roundY = Math.round(point[1]);
		if (roundX >= 0 && roundY >= 0) {
			sendPoint(attribute, roundX, roundY);
		} else {
			sendSignedPoint(attribute, roundX, roundY);
		}
	}

	// quadratic curve expressed as a cubic one
	@Override
	protected final void quadTo(float x1, float y1, float x2, float y2) throws IOException {
		// Raises the quadratic to a cubic: each control point lies two thirds of the way from an
		// end point toward (x1, y1). For example, from (0,0) through (3,3) to (6,0) this gives
		// (2,2) and (4,2).
		cubicTo((x1 * 2.0F + graphicsState.getPosX()) / 3.0F, (y1 * 2.0F + graphicsState.getPosY()) / 3.0F, (x1 * 2.0F + x2) / 3.0F,
				(y1 * 2.0F + y2) / 3.0F, x2, y2);
	}

	/**
	 * Streams raster rows into blocks of up to 16384 bytes, pads each row to a multiple of 4,
	 * compresses each block and writes it as one image block. It stops when the stream runs out or
	 * all rows are sent, and marks the mask file non-persistent at the end.
	 */
	private void sendImageRows(InputStream stream, int width, int height, int bitsPerComponent, int components, boolean expand2Bit, int maskId) throws IOException {
		try {
			int bitsPerPixel = components * bitsPerComponent;
			int outputBits;
			if (expand2Bit) {
				outputBits = bitsPerPixel * 2;
			} else {
				outputBits = bitsPerPixel;
			}
			// The 16- and 48-bit formats count half their bits in the input row size.
			int inputBits = bitsPerPixel != 16 && bitsPerPixel != 48 ? bitsPerPixel : bitsPerPixel / 2;
			int startLine = 0;
			int rowBytes = (width * outputBits + 7) / 8;
			int inputRowBytes = (inputBits * width + 7) / 8;
			// For example, width 100 at 24 bits gives 300 row bytes, already a multiple of 4, so
			// 54 rows (16200 bytes) fit in one block.
			int rowStride = rowBytes + 3 & ~3;
			int chunkBytes;
			// A row wider than the block size gets a block of exactly one row.
			if (rowStride > 16384) {
				chunkBytes = rowStride;
			} else {
				chunkBytes = 16384 / rowStride * rowStride;
			}
			int rowsPerChunk = Math.min(height, chunkBytes / rowStride);
			byte[] chunk = new byte[chunkBytes];
			byte[] sourceRow;
			if (expand2Bit) {
				sourceRow = new byte[inputRowBytes];
			} else {
				sourceRow = null;
			}
			byte[] maskRow;
			InputStream maskStream;
			if (maskId != -1) {
				// The mask is applied only when the output has 3 bytes per pixel; otherwise a
				// warning is logged and the image is sent unmasked.
				if (outputBits != 24) {
					LogFacade.warn("Mask data not 24bpp");
					maskRow = null;
					maskStream = null;
				} else {
					maskStream = TempFileManager.openInputStream(maskId);
					maskRow = new byte[(width + 7) / 8];
				}
			} else {
				maskRow = null;
				maskStream = null;
			}
			int read = -1;
			GrowableBuffer compressed = new GrowableBuffer(chunk.length);
			do {
				int rows;
				for (rows = 0; rows < rowsPerChunk; rows++) {
					if (expand2Bit && sourceRow != null) {
						read = stream.read(sourceRow);
						if (read > 0) {
							// Doubled because each 2-bit pixel comes out as a 4-bit nibble, so the
							// output is twice the bytes that were read.
							read *= 2;
							int out = rowStride * rows;
							int shift = 6;
							// 2-bit pixels become 4-bit nibbles
							for (int x = 0; x != width; x++) {
								// Pixels are read from the most significant bits first; x / 4
								// picks the source byte and the shift moves 6, 4, 2, 0 through it.
								int value = sourceRow[x / 4] >>> shift;
								shift -= 2;
								if (shift < 0) {
									shift = 6;
								}
								int pixel = value & 3;
								if ((x & 1) == 0) {
									chunk[out] = (byte) (pixel << 4);
								} else {
									chunk[out] = (byte) (pixel | chunk[out]);
									out++;
								}
							}
						}
					} else {
						read = stream.read(chunk, rowStride * rows, rowBytes);
						if (maskStream != null && maskRow != null) {
							maskStream.read(maskRow);
							int out = rowStride * rows;
							int bit = 128;
							int maskIndex = 0;
							// masked-out pixels are painted white
							for (int x = 0; x != width; x++) {
								// The mask holds one bit per pixel, most significant bit first,
								// and a clear bit sets the pixel's three bytes to 0xFF.
								if ((maskRow[maskIndex] & bit) != bit) {
									chunk[out] = -1;
									chunk[out + 1] = -1;
									chunk[out + 2] = -1;
								}
								out += 3;
								bit >>= 1;
								if (bit == 0) {
									bit = 128;
									maskIndex++;
								}
							}
						}
					}
					// A short or failed read ends the block; the row that failed is not counted.
					if (read <= 0) {
						break;
					}
				}
				// RGB rows are reduced to gray in place only for monochrome pages and non-palette
				// images, which shrinks the length to the gray rows.
				int length = !colorOutput && !paletteImage && components == 3 ? rgbRowsToGray(chunk, rowStride, rows) : rowStride * rows;
				compressed.reset();
				CompressedData data = compress(compressed, chunk, length);
				readImage(data.compression, startLine, rows, data.size);
				write(data.data, data.size);
				// The next block starts where this one ended.
				startLine += rows;
			} while (read > 0 && height != startLine);
		} finally {
			if (maskId != -1) {
				TempFileManager.setPersistent(maskId, false);
			}
		}
	}

	/**
	 * Rasterises a rotated or skewed image fill over the shape's bounds and places it as an
	 * upright bitmap. It sends the rasterised mask first and then the colour or gray data, saving
	 * and restoring the graphics state around both.
	 */
	private final void drawShadingImage(PathElement shape) throws IOException {
		int maskId = -1;
		InputStream stream = null;
		try {
			FloatBounds bounds = rasterizer.getBounds(shape);
			// The bounds are truncated to whole pixels.
			IntSize size = new IntSize((int) bounds.getWidth(), (int) bounds.getHeight());
			IntRect2 rect = new IntRect2((int) bounds.getLeft(), (int) bounds.getTop(), size.width, size.height);
			pushState();
			// Maps the unit square onto the bounds, so setCursorToTransform places the image at
			// their top-left corner.
			setTransform(new AffineTransform(rect.width, 0.0, 0.0, rect.height, rect.left, rect.top));
			setCursorToTransform();
			stream = rasterizer.openOutput(shape, this);
			maskId = storeMaskStream(size, stream);
			sendMask(maskId, size);
			if (colorOutput) {
				stream = rasterizer.openInput(shape, this);
				resetImageColorSpace();
				// In colour mode, colour space 2 makes sendImage take the branch that wraps the
				// stream in JpegStream and sends it as one block with compression code 2.
				sendImage(size, 2, stream, false, maskId);
			} else {
				stream = rasterizer.openStream(shape, this);
				resetImageColorSpace();
				sendImage(size, 1, stream, false, maskId);
			}
			popState();
		} finally {
			// Closes only the last stream opened; the mask file is deleted even when an exception
			// is thrown.
			StreamUtils2.closeQuietly(stream);
			deleteMask(maskId);
		}
	}

	/**
	 * Places a decoded image. It saves state, maps the unit square onto the bounds under the
	 * transform, sends rotation and cursor, sends the image's own mask, then sends the pixels in
	 * the chosen colour space. Formats 1 to 6 and 100 are accepted and others throw.
	 */
	private final void drawImage(ImageDecoder image, IntRect2 bounds, AffineTransform transform, ColorMatrix2 colorTransform) throws IOException {
		InputStream stream = null;
		int maskId = -1;
		byte format = image.getFormatCode();
		boolean transformColors;
		if (colorTransform != null && !colorTransform.isIdentity()) {
			transformColors = true;
		} else {
			transformColors = false;
		}
		switch (format) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 100:
			{
				int colorSpace;
				boolean passThrough;
				// Colour space 2 (the JPEG branch of sendImage) is used only on colour pages, for
				// images canSendDirect accepts and with no colour matrix to apply.
				if (colorOutput && canSendDirect(image) && !transformColors) {
					if (isOldFormat(image)) {
						passThrough = true;
						colorSpace = 2;
					} else {
						passThrough = false;
						colorSpace = 2;
					}
				} else {
					passThrough = false;
					colorSpace = 1;
				}
				try {
					IntSize size = image.getSize();
					// When bounds is null nothing is drawn, but the stream, the mask and the image
					// are still released below.
					if (bounds != null) {
						pushState();
						AffineTransform imageTransform = new AffineTransform(bounds.width, 0.0, 0.0, bounds.height,
								bounds.left, bounds.top);
						imageTransform.concatenate(transform);
						setTransform(imageTransform);
						float[] scale = new float[2];
						float[] offset = new float[2];
						float[] rotation = new float[1];
						graphicsState.getTransform().decompose(offset, scale, rotation);
						// The rotation is sent as a signed angle, negated; the image is then
						// positioned from the transform with that rotation removed.
						if (rotation[0] != 0.0F) {
							sendAttrSInt16(41, (int) -rotation[0]);
							sendOp(118);
						}
						int flip = 0;
						// Bit 1 marks a negative x scale and bit 2 a negative y scale; the flags
						// go to the image metadata when it has any.
						if (scale[0] < 0.0F) {
							flip = 1;
						}
						if (scale[1] < 0.0F) {
							flip |= 2;
						}
						StreamWrapper orientation = image.getMetadata();
						if (orientation != null) {
							orientation.setQuality(flip);
						}
						AffineTransform unrotated = new AffineTransform(graphicsState.getTransform());
						unrotated.rotateDegrees(-rotation[0], true);
						setCursorFor(unrotated);
						maskId = storeMask(size, image);
						sendMask(maskId, size);
						setImageColorSpace(image, transformColors);
						stream = image.openStream(colorSpace);
						if (transformColors) {
							// Image formats 1 and 2 read one component per pixel; the colour
							// matrix writes one component only on monochrome pages and three
							// otherwise.
							int colorType = image.getFormat();
							int inputComponents = 3;
							int outputComponents = 3;
							switch (colorType) {
								case 1:
								case 2:
									inputComponents = 1;
									if (!colorOutput) {
										outputComponents = 1;
									}
									break;
								default:
									break;
							}
							stream = new ColorMatrixStream(stream, colorTransform, inputComponents, outputComponents);
						}
						sendImage(size, colorSpace, stream, passThrough, maskId);
						popState();
					}
				} catch (DetailedMessageException e) {
					LogFacade.logException(e);
					popState();
				} catch (MessageException e) {
					LogFacade.logException(e);
					popState();
				} catch (Throwable e) {
					StreamUtils2.closeQuietly(stream);
					deleteMask(maskId);
					throw e;
				}
				StreamUtils2.closeQuietly(stream);
				deleteMask(maskId);
				image.close();
				return;
			}
			default:
				throw new UnsupportedOperationException();
		}
	}

	private void setCursorToTransform() throws IOException {
		setCursorFor(graphicsState.getTransform());
	}

	/**
	 * Moves the cursor to the smaller x and y of the transformed unit square, so a flipped image
	 * still starts at its visual top-left corner. For example, x scale -100 with offset 500 maps
	 * to 500 and 400, giving 400.
	 */
	private void setCursorFor(AffineTransform transform) throws IOException {
		float[] corners = {0.0F, 0.0F, 1.0F, 1.0F};
		transform.transformCoordsInPlace(corners);
		setCursor(Math.min(corners[0], corners[2]), Math.min(corners[1], corners[3]));
	}

	/**
	 * Writes one image. The header gives depth code 0 for 1-bit, 1 for 2- and 4-bit and 2
	 * otherwise. The data go either as compressed raw rows or, for colour space 2, as one JPEG
	 * block, and the end-image operator follows.
	 */
	private void sendImage(IntSize size, int colorSpace, InputStream stream, boolean passThrough, int maskId) throws IOException {
		try {
			int depthCode = 0;
			sendAttr(100, paletteImage ? 1 : 0);
			int expand;
			switch (bitDepth) {
				case 1:
					expand = 0;
					break;
				// Falls through to case 4 on purpose: depth 2 leaves expand at 1, so sendImageRows
				// widens 2-bit pixels to 4 bits, while depth 4 leaves expand at 0.
				case 2:
					depthCode = 1;
				case 4:
					expand = depthCode;
					depthCode = 1;
					break;
				default:
					expand = 0;
					depthCode = 2;
					break;
			}
			beginImage(size, depthCode);
			if (colorSpace != 2) {
				sendImageRows(stream, size.width, size.height, bitDepth, componentCount, expand != 0, maskId);
			} else {
				JpegStream data;
				if (passThrough) {
					data = new JpegStream(stream);
				} else {
					data = new JpegStream(new JpegMarkerStripStream(stream));
				}
				stream = data;
				// The length is read before copying, since the block header must state it ahead of
				// the data.
				int length = (int) data.length();
				readImage(2, 0, size.height, length);
				copyToOutput(data, new byte[16384]);
			}
			sendOp(178);
		} finally {
			StreamUtils2.closeQuietly(stream);
		}
	}

	/**
	 * Packs the image's mask stream to one bit per pixel into a new temporary file and returns its
	 * id, or -1 when the image has no mask. The source stream is closed here.
	 */
	private static int storeMask(IntSize size, ImageDecoder image) throws IOException {
		InputStream maskData = image.getImageStream();
		InputStream packed = null;
		int maskId = -1;
		if (maskData != null) {
			try {
				packed = new BilevelInputStream(maskData, size.width);
				maskId = TempFileManager.createTempFile();
				StreamUtil.copyStream(packed, TempFileManager.openOutputStream(maskId));
			} finally {
				if (packed != null) {
					packed.close();
				}
				if (maskId != -1) {
					TempFileManager.setPersistent(maskId, false);
				}
				maskData.close();
			}
		}
		return maskId;
	}

	/**
	 * Same as storeMask but for a stream the caller owns; the caller closes maskData, which is not
	 * closed here.
	 */
	private static int storeMaskStream(IntSize size, InputStream maskData) throws IOException {
		InputStream packed = null;
		int maskId = -1;
		if (maskData != null) {
			try {
				packed = new BilevelInputStream(maskData, size.width);
				maskId = TempFileManager.createTempFile();
				StreamUtil.copyStream(packed, TempFileManager.openOutputStream(maskId));
			} finally {
				if (packed != null) {
					packed.close();
				}
				if (maskId != -1) {
					TempFileManager.setPersistent(maskId, false);
				}
			}
		}
		return maskId;
	}

	/**
	 * An id of -1 means no mask file exists, so nothing is deleted.
	 */
	private static final void deleteMask(int maskId) {
		if (maskId != -1) {
			TempFileManager.delete(maskId);
		}
	}

	/**
	 * Sends a stored mask as a 1-bit gray image under one raster operation, then switches to a
	 * second raster operation for the image that follows. With id -1 nothing is sent.
	 */
	private void sendMask(int maskId, IntSize size) throws IOException {
		if (maskId != -1) {
			InputStream stream = TempFileManager.openInputStream(maskId);
			try {
				setFillAlpha(238);
				setColorSpace(1);
				sendAttr(100, 0);
				beginImage(size, 0);
				sendImageRows(stream, size.width, size.height, 1, 1, false, -1);
				sendOp(178);
				setFillAlpha(136);
			} finally {
				TempFileManager.setPersistent(maskId, false);
			}
		}
	}

	/**
	 * The destination size is one user unit of width and the device height, as taken from the
	 * current transform, so the image fills the placed unit square.
	 */
	private void beginImage(IntSize size, int colorDepth) throws IOException {
		sendAttr(98, colorDepth);
		sendAttr16(108, size.width);
		sendAttr16(107, size.height);
		sendPoint(103, Math.abs(graphicsState.toDeviceWidth(1.0F)), Math.abs(graphicsState.getDeviceHeight()));
		sendOp(176);
	}

	// converts padded RGB rows in place into padded gray rows, returns the new length
	private static int rgbRowsToGray(byte[] data, int stride, int rows) {
		// The pixel count is taken from the padded stride; each gray row is padded to a multiple
		// of 4. For example, stride 300 gives 100 gray pixels on a stride of 100.
		int width = stride / 3;
		int grayStride = width + 3 & ~3;
		int out = 0;
		int in = 0;
		while (rows > 0) {
			int source = in;
			for (int x = 0; x != width; x++) {
				data[x + out] = (byte) ImageUtil.luminance(data[source], data[source + 1], data[source + 2]);
				source += 3;
			}
			in += stride;
			rows--;
			out += grayStride;
		}
		return out;
	}

	/**
	 * Copies until read returns a negative count; a read of 0 keeps the loop going.
	 */
	private void copyToOutput(InputStream stream, byte[] chunk) throws IOException {
		int read = 0;
		while (read >= 0) {
			read = stream.read(chunk);
			if (read > 0) {
				write(chunk, read);
			}
		}
	}

	/**
	 * Writes only the block header and its length prefix; the caller must write exactly length
	 * bytes straight after.
	 */
	private void readImage(int compression, int startLine, int blockHeight, int length) throws IOException {
		sendAttr16(109, startLine);
		sendAttr16(99, blockHeight);
		sendAttr(101, compression);
		sendOp(177);
		writeByte(250);
		writeInt(length);
	}

	/**
	 * Sends a raster operation value only when it differs from the one last sent.
	 */
	private void setFillAlpha(int rop) throws IOException {
		if (!graphicsState.matchesFillAlpha(rop)) {
			sendAttr(44, rop);
			sendOp(123);
			graphicsState.setFillAlpha(rop);
		}
	}

	/**
	 * Records the point before converting it, so lineTo's relative fallback measures from this
	 * move.
	 */
	@Override
	protected final void moveTo(float x, float y) throws IOException {
		graphicsState.setPosition(x, y);
		float[] point = {x, y};
		graphicsState.transformPointWithBase(point);
		int roundX = Math.round(point[0]);
		int roundY = Math.round(point[1]);
		if (roundX >= 0 && roundY >= 0) {
			sendPoint(76, roundX, roundY);
		} else {
			sendSignedPoint(76, roundX, roundY);
		}
		sendOp(107);
	}

	/**
	 * Unlike moveTo, it converts without the base offset and leaves the tracked path position
	 * alone; it is used to place images.
	 */
	private void setCursor(float x, float y) throws IOException {
		float[] point = {x, y};
		graphicsState.transformPoint(point);
		int roundX = Math.round(point[0]);
		int roundY = Math.round(point[1]);
		if (roundX >= 0 && roundY >= 0) {
			sendPoint(76, roundX, roundY);
		} else {
			sendSignedPoint(76, roundX, roundY);
		}
		sendOp(107);
	}

	private static boolean inSInt16(int value) {
		return value >= -32768 && value <= 32767;
	}

	private static boolean fitsSInt16(int x, int y) {
		return inSInt16(x) && inSInt16(y);
	}

	private static int clampSInt16(int value) {
		if (value < -32768) {
			value = -32768;
		} else if (value > 32767) {
			value = 32767;
		}
		return value;
	}

	/**
	 * Sends a line end as an absolute point when it fits the unsigned or signed 16-bit form.
	 * Otherwise it sends the step from the last position as a relative line, and a step too big
	 * for 16 bits is split into two halves.
	 */
	@Override
	protected final void lineTo(float x, float y) throws IOException {
		boolean relative = false;
		float[] start = {graphicsState.getPosX(), graphicsState.getPosY()};
		// The position must be reapplied and updated before the end point is converted, so
		// horizontalTo and verticalTo read a consistent current point.
		graphicsState.reapplyPosition();
		graphicsState.setPosition(x, y);
		float[] end = {x, y};
		graphicsState.transformPointWithBase(end);
		float endX = end[0];
		float endY = end[1];
		if (endX >= 0.0F && endY >= 0.0F) {
			sendPoint(69, Math.round(endX), Math.round(endY));
		} else if (fitsSInt16(Math.round(endX), Math.round(endY))) {
			sendSignedPoint(69, Math.round(endX), Math.round(endY));
		} else {
			// out of range as an absolute point, send a relative line instead
			graphicsState.transformPointWithBase(start);
			// The start point was captured before the position changed, so this is the step of
			// this line alone in device units.
			float[] delta = {endX - start[0], endY - start[1]};
			float deltaX = delta[0];
			float deltaY = delta[1];
			if (deltaX >= 0.0F && deltaY >= 0.0F) {
				sendPoint(69, Math.round(deltaX), Math.round(deltaY));
				relative = true;
			} else if (fitsSInt16(Math.round(deltaX), Math.round(deltaY))) {
				sendSignedPoint(69, Math.round(deltaX), Math.round(deltaY));
				relative = true;
			} else {
				// For example, a step of (-50000, 10) goes out as two relative lines of (-25000,
				// 5) each.
				sendSignedPoint(69, Math.round(deltaX / 2.0F), Math.round(deltaY / 2.0F));
				sendOp(157);
				sendSignedPoint(69, Math.round(deltaX - deltaX / 2.0F), Math.round(deltaY - deltaY / 2.0F));
				relative = true;
			}
		}
		if (relative) {
			sendOp(157);
		} else {
			sendOp(155);
		}
	}

	@Override
	protected final void horizontalTo(float x) throws IOException {
		lineTo(x, graphicsState.getPosY());
	}

	@Override
	protected final void verticalTo(float y) throws IOException {
		lineTo(graphicsState.getPosX(), y);
	}

	@Override
	protected final PointF getCurrentPoint() {
		return new PointF(graphicsState.getPosX(), graphicsState.getPosY());
	}

	/**
	 * Sets the colour space for the current bitDepth (gray or RGB by page mode), then switches to
	 * 8-bit, 3-component data for the rasterised image.
	 */
	private void resetImageColorSpace() throws IOException {
		if (colorOutput) {
			applyBitDepth(2, bitDepth);
		} else {
			applyBitDepth(1, bitDepth);
		}
		bitDepth = 8;
		componentCount = 3;
	}

	/**
	 * Chooses colour space, depth and components from the image's first colour model and bit
	 * depth. GRAY and RGB take the page's colour space, while RGB PAL loads a palette with 2 to
	 * the power of depth entries.
	 */
	private void setImageColorSpace(ImageDecoder image, boolean transformColors) throws UnsupportedOperationException, MessageException, IOException {
		int offset = 0;
		String colorSpaceName = image.getColourModels()[0];
		image.setColourModel(colorSpaceName);
		int depth = image.getBitDepths()[0];
		image.setBitDepth(depth);
		int maxIndex = (1 << depth) - 1;
		paletteImage = false;
		bitDepth = image.getBitDepth();
		// A depth of 0 is treated as 8-bit RGB.
		if (bitDepth == 0) {
			bitDepth = 8;
			componentCount = 3;
		}
		if (colorSpaceName.compareToIgnoreCase("GRAY") == 0) {
			// A colour matrix on a colour page yields RGB, so gray input is sent with three
			// components.
			if (colorOutput && transformColors) {
				bitDepth = applyBitDepth(2, bitDepth);
				componentCount = 3;
			} else {
				if (image.invertSamples) {
					throw new MessageException("Inverted Image Data - not yet supported");
				}
				bitDepth = applyBitDepth(1, bitDepth);
				componentCount = 1;
			}
		} else if (colorSpaceName.compareToIgnoreCase("RGB PAL") == 0) {
			paletteImage = true;
			componentCount = 1;
			InputStream paletteStream = image.getPaletteStream();
			if (paletteStream == null) {
				throw new MessageException("Missing palette data");
			}
			// For example, depth 4 makes maxIndex 15, so 16 entries of 3 bytes are read.
			maxIndex++;
			byte[] palette = new byte[maxIndex * 3];
			int read;
			do {
				read = paletteStream.read(palette, offset, palette.length - offset);
				offset += read;
			} while (read > 0);
			setPalette(palette, depth);
		} else {
			componentCount = 3;
			if (colorOutput) {
				bitDepth = applyBitDepth(2, bitDepth);
			} else {
				bitDepth = applyBitDepth(1, bitDepth);
			}
		}
	}

	/**
	 * Restores the saved graphicsState when one exists; the restore operator is written even when
	 * the stack is empty.
	 */
	private void popState() throws IOException {
		if (!stateStack.empty()) {
			graphicsState = stateStack.pop();
		}
		sendOp(96);
	}

	/**
	 * The device save comes first, then the Java state is copied, so popState can restore both to
	 * the same point.
	 */
	private void pushState() throws IOException {
		sendOp(97);
		stateStack.push(new GraphicsState(graphicsState));
	}

	private static void setPatternColor() {
		LogFacade.info("XLDriver: setPatternColor");
	}

	/**
	 * Sends a colour space only on change and then forgets the cached pen and brush, so the next
	 * colour is sent again in the new space.
	 */
	private void setColorSpace(int colorSpace) throws IOException {
		if (!graphicsState.matchesPenIndex(colorSpace)) {
			sendAttr(3, colorSpace);
			sendOp(106);
			graphicsState.setPenIndex(colorSpace);
			graphicsState.resetLineAndFill();
		}
	}

	/**
	 * Installs a palette with the page's colour space. A 2-bit palette is padded to 16 entries,
	 * and on monochrome pages the palette is turned to gray first. The cached colour space and
	 * colours are then forgotten.
	 */
	private void setPalette(byte[] palette, int depth) throws IOException {
		switch (depth) {
			case 2:
			{
				byte[] padded = new byte[48];
				System.arraycopy(palette, 0, padded, 0, palette.length);
				palette = padded;
				break;
			}
			default:
				break;
		}
		sendAttr(3, colorOutput ? 2 : 1);
		sendAttr(2, 2);
		if (colorOutput) {
			sendByteArray(6, palette);
		} else {
			sendByteArray(6, ImageUtil.paletteToGray(palette));
		}
		sendOp(106);
		graphicsState.resetPenIndex();
		graphicsState.resetLineAndFill();
	}

	/**
	 * Sets the colour space for a depth and returns the depth the data will be sent with: 0, 1, 4
	 * and 8 are kept, 16, 24 and 32 become 8, and gray 2-bit becomes 4. RGB 2-bit and any other
	 * depth throw.
	 */
	private int applyBitDepth(int colorSpace, int depth) throws IOException {
		switch (depth) {
			case 0:
			case 1:
			case 4:
			case 8:
				setColorSpace(colorSpace);
				break;
			case 2:
			{
				if (colorSpace != 1) {
					throw new UnsupportedOperationException("bpp2, RGB not supported");
				}
				// 2-bit gray is sent as 4-bit data through a gray ramp palette
				byte[] palette = new byte[48];
				// Entries 1 to 3 get gray levels 85, 170 and 255, and entry 0 stays black; entries
				// 4 to 15 stay zero.
				for (int level = 1; level <= 3; level++) {
					palette[level * 3] = (byte) (level * 85);
					palette[level * 3 + 1] = (byte) (level * 85);
					palette[level * 3 + 2] = (byte) (level * 85);
				}
				setPalette(palette, 4);
				depth = 4;
				break;
			}
			case 16:
				setColorSpace(colorSpace);
				depth = 8;
				break;
			case 24:
				setColorSpace(colorSpace);
				depth = 8;
				break;
			case 32:
				setColorSpace(colorSpace);
				depth = 8;
				break;
			default:
				throw new UnsupportedOperationException("palette size not supported");
		}
		return depth;
	}

	/**
	 * Sends a brush colour only when it differs from the cached fill colour.
	 */
	private void setBrushColor(int color) throws IOException {
		if (!graphicsState.matchesFillColor(color)) {
			sendColor(color);
			sendOp(99);
			graphicsState.setFillColor(color);
		}
	}

	/**
	 * Selects a pattern as the brush in the page's colour space. The origin is sent only when it
	 * is not (0, 0), and afterwards the cached pen and brush are forgotten.
	 */
	private void setBrushPattern(int patternId, int originX, int originY) throws IOException {
		setColorSpace(colorOutput ? 2 : 1);
		sendAttrSInt16(8, patternId);
		if (originX != 0 || originY != 0) {
			sendSignedPoint(12, originX, originY);
		}
		sendOp(99);
		graphicsState.resetLineAndFill();
	}

	private void selectBrushPattern(int patternId) throws IOException {
		setBrushPattern(patternId, 0, 0);
	}

	/**
	 * Selects a pattern brush without setting a colour space, so the space already in effect is
	 * used.
	 */
	private void sendPatternBrush(int patternId) throws IOException {
		sendAttrSInt16(8, patternId);
		sendOp(99);
		graphicsState.resetLineAndFill();
	}

	private void selectMaskPattern(int patternId) throws IOException {
		sendPatternBrush(patternId);
	}

	/**
	 * Sends a pen colour only when it differs from the cached line colour.
	 */
	private void setPenColor(int color) throws IOException {
		if (!graphicsState.matchesLineColor(color)) {
			sendColor(color);
			sendOp(121);
			graphicsState.setLineColor(color);
		}
	}

	/**
	 * Converts the colour to components from 0 to 255 by truncation; for example, 0.5 gives 127. A
	 * colour page sends the three components as an array, and a monochrome page sends one gray
	 * value.
	 */
	private void sendColor(int color) throws IOException {
		setColorSpace(colorOutput ? 2 : 1);
		float[] rgb = ColorUtil.toRgbFloats(color);
		int[] components = new int[3];
		for (int i = 0; i < 3; i++) {
			components[i] = (int) (rgb[i] * 255.0F);
		}
		if (colorOutput) {
			sendIntArray(11, components);
		} else {
			sendAttr(9, ImageUtil.rgbToGray(components));
		}
	}

	/**
	 * Always reports ready, with no check.
	 */
	@Override
	public final boolean isReady() {
		return true;
	}

	/**
	 * Text is handed to a new PclXlTextHandler each time this is called.
	 */
	@Override
	public final TextSegment getRunSource() {
		return new PclXlTextHandler();
	}

	/**
	 * Device fonts are not used, so this always throws.
	 */
	@Override
	protected final void drawFont(TextShape text) throws IOException {
		throw new IllegalStateException("This method is for device font and XL driver does not use any devie font");
	}

	/**
	 * Sends the dash pattern only on change. A null pattern turns dashes off; otherwise the phase
	 * and the lengths are sent, each scaled to device units and by the x scale.
	 */
	private void setLineDash(int[] dashes, int phase, float[] scale) throws IOException {
		if (!graphicsState.matchesDash(dashes, phase)) {
			if (dashes == null) {
				sendAttr(78, 0);
			} else {
				sendAttr(67, phase);
				int[] scaled = new int[dashes.length];
				for (int i = 0; i != dashes.length; i++) {
					scaled[i] = Math.round(graphicsState.toScaledWidth(dashes[i]) * scale[0]);
				}
				sendIntArray(74, scaled);
			}
			sendOp(112);
			graphicsState.setDashPattern(dashes, phase);
		}
	}

	/**
	 * Line cap 1 and 2 are sent as they are, and any other value is sent as 0, while the cache
	 * keeps the value passed in.
	 */
	private void setLineCap(int lineCap) throws IOException {
		if (graphicsState.getLineCap() != lineCap) {
			int value;
			switch (lineCap) {
				case 1:
					value = 1;
					break;
				case 2:
					value = 2;
					break;
				default:
					value = 0;
					break;
			}
			sendAttr(71, value);
			sendOp(113);
			graphicsState.setLineCap(lineCap);
		}
	}

	/**
	 * The miter limit is sent as a truncated whole number, while the exact float is cached.
	 */
	private void setMiterLimit(float miterLimit) throws IOException {
		if (graphicsState.getMiterLimit() != miterLimit) {
			sendAttr16(73, (int) miterLimit);
			sendOp(115);
			graphicsState.setMiterLimit(miterLimit);
		}
	}

	/**
	 * Line join 1 and 2 are sent as they are, and any other value as 0, as with setLineCap.
	 */
	private void setLineJoin(int lineJoin) throws IOException {
		if (graphicsState.getLineJoin() != lineJoin) {
			int value;
			switch (lineJoin) {
				case 1:
					value = 1;
					break;
				case 2:
					value = 2;
					break;
				default:
					value = 0;
					break;
			}
			sendAttr(72, value);
			sendOp(114);
			graphicsState.setLineJoin(lineJoin);
		}
	}

	/**
	 * Fills each region as its own solid path with the same opacity and fill rule 1, in the
	 * collection's order.
	 */
	@Override
	public final void accept(Collection<AbstractPolygonTool.ShapeFill> regions, float alpha) throws IOException {
		for (AbstractPolygonTool.ShapeFill region : regions) {
			Path2 path = region.getShape();
			SolidPaint paint = new SolidPaint(region.getChannels());
			paint.setOpacity(alpha);
			fillPath(paint, path.getTransform(), path, (byte) 1);
		}
	}

	@Override
	protected final PaperSizeRegistry createPaperSizes() {
		return new CodeMapper();
	}

	@Override
	public final void beginPath() throws IOException {
		sendOp(133);
	}

	private void startNewPath() throws IOException {
		beginPath();
	}

	/**
	 * Writes an unsigned x,y pair attribute. A part above 65535 is capped, while a negative part
	 * is not handled here, so callers send those through sendSignedPoint.
	 */
	private void sendPoint(int attribute, int x, int y) throws IOException {
		if (x > 65535 || y > 65535) {
			int cappedX = Math.min(x, 65535);
			int cappedY = Math.min(y, 65535);
			if (LogFacade.isDebugEnabled()) {
				LogFacade.debug(String.format("sendXYUInt: (%d, %d) is out of range, capped to (%d, %d)", Integer.valueOf(x),
						Integer.valueOf(y), Integer.valueOf(cappedX), Integer.valueOf(cappedY)));
			}
			y = cappedY;
			x = cappedX;
		}
		sendOp(209);
		writeShort(x);
		writeShort(y);
		sendOp(248);
		writeByte(attribute);
	}

	/**
	 * Writes a signed x,y pair, clamping each part to the signed 16-bit range; for example, 40000
	 * becomes 32767.
	 */
	private void sendSignedPoint(int attribute, int x, int y) throws IOException {
		if (!fitsSInt16(x, y)) {
			int cappedX = clampSInt16(x);
			int cappedY = clampSInt16(y);
			if (LogFacade.isDebugEnabled()) {
				LogFacade.debug(String.format("sendXYSInt: (%d, %d) is out of range, capped to (%d, %d)", Integer.valueOf(x),
						Integer.valueOf(y), Integer.valueOf(cappedX), Integer.valueOf(cappedY)));
			}
			y = cappedY;
			x = cappedX;
		}
		sendOp(211);
		writeShort(x);
		writeShort(y);
		sendOp(248);
		writeByte(attribute);
	}

	// picks the smallest array type that holds every value
	private void sendIntArray(int attribute, int[] values) throws IOException {
		// Scans all values for the range and then picks bytes, unsigned or signed 16-bit, or
		// 32-bit. For example, {0, 300} goes as unsigned 16-bit and {-1, 5} as signed 16-bit.
		int index = 0;
		int max = Integer.MIN_VALUE;
		int min = Integer.MAX_VALUE;
		for (int i = 0; i != values.length; i++) {
			int value = values[i];
			max = Math.max(max, value);
			min = Math.min(min, value);
		}
		if (min >= 0) {
			if (max <= 255) {
				byte[] bytes = new byte[values.length];
				for (; index < values.length; index++) {
					bytes[index] = (byte) (values[index] & 0xff);
				}
				sendByteArray(attribute, bytes);
			} else if (max <= 65535) {
				sendInt16Array(attribute, values, 201);
			} else {
				sendInt32Array(attribute, values, 202);
			}
		} else if (min >= -32768 && max <= 32767) {
			sendInt16Array(attribute, values, 203);
		} else {
			sendInt32Array(attribute, values, 204);
		}
	}

	/**
	 * Writes the array tag, a 16-bit count, the bytes, then the attribute id.
	 */
	private void sendByteArray(int attribute, byte[] values) throws IOException {
		sendOp(200);
		sendOp(193);
		writeShort(values.length);
		writeBytes(values);
		sendOp(248);
		writeByte(attribute);
	}

	private void sendInt16Array(int attribute, int[] values, int typeTag) throws IOException {
		sendOp(typeTag);
		sendOp(193);
		writeShort(values.length);
		for (int i = 0; i != values.length; i++) {
			writeShort(values[i]);
		}
		sendOp(248);
		writeByte(attribute);
	}

	private void sendInt32Array(int attribute, int[] values, int typeTag) throws IOException {
		sendOp(typeTag);
		sendOp(193);
		writeShort(values.length);
		for (int i = 0; i != values.length; i++) {
			writeInt(values[i]);
		}
		sendOp(248);
		writeByte(attribute);
	}

	/**
	 * Picks the smallest unsigned form by value; for example, 300 goes as a 16-bit value.
	 */
	private void sendAttr(int attribute, int value) throws IOException {
		if (value <= 255) {
			sendOp(192);
			writeByte(value);
		} else if (value <= 65535) {
			sendOp(193);
			writeShort(value);
		} else {
			sendOp(194);
			writeInt(value);
		}
		sendOp(248);
		writeByte(attribute);
	}

	/**
	 * Always writes a 16-bit value, whatever its size, for attributes that need that width.
	 */
	private void sendAttr16(int attribute, int value) throws IOException {
		sendOp(193);
		writeShort(value);
		sendOp(248);
		writeByte(attribute);
	}

	private void sendAttrSInt16(int attribute, int value) throws IOException {
		sendOp(195);
		writeShort(value);
		sendOp(248);
		writeByte(attribute);
	}

	private void sendOp(int op) throws IOException {
		writeByte(op);
	}

	/**
	 * Each byte is checked against the abort flag, so an abort stops output at the next byte.
	 */
	private void writeByte(int value) throws IOException {
		if (aborted) {
			throw new IOException("Aborted");
		}
		if (directOutput != null) {
			byte[] single = {(byte) (value & 0xff)};
			directOutput.write(single);
		} else {
			fontSource.writeByte((byte) (value & 0xff));
		}
	}

	/**
	 * Writes the two low-order bytes of the little-endian encoding; for example, 300 becomes 0x2C
	 * then 0x01.
	 */
	private void writeShort(int value) throws IOException {
		LittleEndianCodec.writeInt(value, buffer);
		write(buffer, 2);
	}

	private void writeInt(int value) throws IOException {
		LittleEndianCodec.writeInt(value, buffer);
		write(buffer, 4);
	}

	private void writeBytes(byte[] data) throws IOException {
		write(data, data.length);
	}

	/**
	 * Writes the first length bytes of data to the active output after the same abort check as
	 * writeByte.
	 */
	private void write(byte[] data, int length) throws IOException {
		if (aborted) {
			throw new IOException("Aborted");
		}
		if (directOutput != null) {
			directOutput.write(data, 0, length);
		} else {
			fontSource.writeBytes(data, length);
		}
	}

	/**
	 * Writes the stream header line that comes right after the PJL header, ending in CR LF.
	 */
	private void writeHeaderComment() throws IOException {
		writeBytes(") HP-PCL XL;".getBytes());
		writeBytes("2;0".getBytes());
		writeBytes(";Comment Copyright(c) 2011 SAMPLE VENDOR".getBytes());
		writeBytes("\r\n".getBytes());
	}

	/**
	 * Ends the job by writing the same escape sequence that opens the PJL header.
	 */
	private void writeReset() throws IOException {
		writeBytes("\u001b%-12345X".getBytes());
	}

	@Override
	public final String getDataType() {
		return null;
	}

	/**
	 * True only when isOldFormat accepts the image and its format is not 4.
	 */
	private static final boolean canSendDirect(ImageDecoder image) {
		return isOldFormat(image) && image.getFormat() != 4;
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final FontCollection2 getFontCollection() {
		return fontManager;
	}

	/**
	 * Always returns false, so no font index is treated as cached.
	 */
	@Override
	public final boolean isCached(int index) {
		return false;
	}

	@Override
	protected final FontInfo createFontAt(int index) {
		throw new IllegalStateException("This method is for device font and XL driver does not use any devie font");
	}

	/**
	 * Holds the result of compress: the bytes to write, how many of them to write, and the
	 * compression code (0 for raw, 1 for compressed). The array may be the compressor's buffer,
	 * larger than size.
	 */
	static final class CompressedData {
		private final byte[] data;
		private final int size;
		private final int compression;

		CompressedData(byte[] data, int size, int compression) {
			this.data = data;
			this.size = size;
			this.compression = compression;
		}
	}
}
