/*
 * Turns Path2 verb streams into calls on abstract move, line, cubic and close primitives that
 * subclasses write out, converting quadratic curves and arcs into cubics or lines first. Execute
 * stores the job, which beginCopies later reads for the copy count. Between beginCopies and
 * endCopies, output goes to a temporary buffer that endCopies then replays once per extra copy,
 * and abortCopies drops that buffer. RotateClipPath rebuilds a single-tile pattern fill so its
 * transform starts at the tile cell holding the shape, and it adds the tile's transformed paths to
 * the shape's clip contents.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PathPrinter extends FontRegistryBase implements GraphicsDispatcher.PathSink {
	
	/**
	 * getSupportedMediaTypes returns this same array to every caller.
	 */
	private final static int[] supportedModes = {1, 2};

	protected PrintJob2 page;
	protected TempBuffer copyBuffer;
	/**
	 * Set by beginCopies. Buffering and replay only happen when it is above 1.
	 */
	private int copyCount;

	protected final GraphicsDispatcher helper;

	public PathPrinter() {
		this.helper = new GraphicsDispatcher(this);
	}

	@Override
	public void setPageWriter(PageWriter io) throws IOException {
		if (io == null) {
			throw new IOException("Invalid print stream.");
		}
		// BeginCopies and endCopies also call this, to switch the inherited fontSource to the copy
		// buffer and back.
		fontSource = io;
	}

	@Override
	public void execute(PrintJob2 data) throws IOException  {
		// Once the inherited aborted flag is set, execution is refused before the base class
		// runs.
		if (aborted) {
			throw new IOException("Aborted");
		}
		super.execute(data);
		// Assigned only after the base class returns without throwing. BeginCopies needs it,
		// because it reads the copy count from it.
		page = data;
	}

	protected abstract PointF getCurrentPoint();
	protected abstract void beginPath() throws IOException;

	protected final void drawPath(Path2 path) throws QuotaException, IOException {
		// Rewinding makes the verb loop start at the first verb; each verb then reports where its
		// operands begin in the shared coords array.
		path.rewind();
		float[] coords = path.getCoords();
		beginPath();
		for (;;) {
			byte type = path.nextVerb();
			// Verb 10 ends the path. Any verb code with no case below throws
			// UnsupportedOperationException.
			if (type == 10) { // end of path
				break;
			}
			int offset = path.getCoordOffset();
			switch (type) {
			case 0: // move to
				moveTo(coords[offset], coords[offset + 1]);
				break;
			case 2: // line to
				lineTo(coords[offset], coords[offset + 1]);
				break;
			case 7: // quadratic curve
				// The post-increments run left to right, so offset 4 reads coords 4, 5, 6 and 7.
				quadTo(coords[offset++], coords[offset++], coords[offset++], coords[offset]);
				break;
			case 5: // cubic curve
				cubicTo(coords[offset++], coords[offset++], coords[offset++], coords[offset++], coords[offset++], coords[offset]);
				break;
			case 1: // close
				closePath();
				break;
			case 8: // arc
				drawCurve(new ArcCurve(getCurrentPoint(), coords, offset));
				break;
			case 3: // horizontal line
				horizontalTo(coords[offset]);
				break;
			case 4: // vertical line
				verticalTo(coords[offset]);
				break;
			default:
				throw new UnsupportedOperationException("Not supported yet.");
			}
		}
	}

	protected abstract void closePath() throws IOException;
	protected abstract void lineTo(float x, float y) throws IOException;
	protected abstract void moveTo(float x, float y) throws IOException;
	protected abstract void horizontalTo(float x) throws IOException;
	protected abstract void verticalTo(float y) throws IOException;

	protected void quadTo(float x, float y, float ex, float ey) throws IOException {
		PointF startPoint = getCurrentPoint();
		// Raises the quadratic to a cubic: each control point lies two thirds of the way from an
		// end point to the quadratic control. Start (0,0), control (3,3), end (6,0) gives controls
		// (2,2) and (4,2).
		cubicTo((startPoint.x + 2 * x) / 3, (startPoint.y + 2 * y) / 3, (2 * x + ex) / 3, (2 * y + ey) / 3, ex, ey);
	}

	protected abstract void cubicTo(float x, float y, float x2, float y2, float x3, float y3) throws IOException;

	protected void drawCurve(ArcCurve ae) throws IOException {
		float []inter = new float[2];
		// A positive count from findIntersection sends the arc through toCubics. Otherwise a
		// straight line is drawn to coords 7 and 8 of the arc.
		if (ae.findIntersection(inter) > 0) {
			ArrayList<PointF> coords = ae.toCubics();
			// Points are used in triples, one triple per cubic. A list whose size is not a
			// multiple of 3 draws nothing.
			if(coords.size() % 3 == 0){
				for(int i = 0; i !=coords.size(); i += 3){
					cubicTo(coords.get(i).x, coords.get(i).y,coords.get(i + 1).x, coords.get(i + 1).y,
						coords.get(i + 2).x, coords.get(i + 2).y);
				}
			}
		} else {
			lineTo(ae.coords[7], ae.coords[8]);
		}
	}

	/**
	 * Returns a copy of the transform, or null when the transform is absent or equals a
	 * default-constructed AffineTransform.
	 */
	public static final AffineTransform extractTransform(TextShape dr) {
		AffineTransform IDENTITY = new AffineTransform();
		AffineTransform copy = new AffineTransform();
		AffineTransform tranform = dr.getTransform();
		if (tranform != null) {
			copy.copyFrom(tranform);
		}
		// A missing transform leaves the copy default-constructed, so that case also returns null.
		if (copy.equals(IDENTITY)) {
			return null;
		} else {
			return copy;
		}
	}

	@Override
	public final int[] getSupportedMediaTypes() {
		return supportedModes;
	}

	@Override
	public final boolean hasGraphics() {
		return false;
	}

	@Override
	public final boolean hasImages() {
		return false;
	}

	protected final void beginCopies() throws IOException {
		copyCount = page.getInfo().getCopyCount();
		if (copyCount > 1) {
			// The buffer is built over the current writer, and output then goes to the buffer's
			// stream for the first copy.
			copyBuffer = new TempBuffer(fontSource);
			setPageWriter(copyBuffer.getStream());
		}
	}

	protected final void endCopies() throws IOException {
		if (copyCount > 1) {
			setPageWriter(copyBuffer.takeStream());
			// The buffered content is written copyCount - 1 more times. With 3 copies, i takes the
			// values 1 and 2.
			for (int i = 1; i < copyCount; i++)
				copyBuffer.copyTo(fontSource);
			copyBuffer.release();
			copyBuffer = null;
		}
	}

	protected final void abortCopies() {
		if (copyBuffer != null) {
			try {
				// A failing release is logged and not rethrown, so this can be called while
				// another error is being handled.
				copyBuffer.release();
			} catch (Throwable ignore) {
				LogFacade.logException(ignore);
			}
			copyBuffer = null;
		}
	}

	@Override
	public final boolean startsOwnPages() {
		return false;
	}

	@Override
	public final int getPageLayout() {
		return PrintDriver.PageLayout.THREE_UP;
	}

	/**
	 * @return FloatBounds or null
	 */
	private static FloatBounds findFittingRect(PathShape text, PatternPaint listFill) {
		// Walks the tile grid row by row and returns the first cell whose edges, floored and
		// ceiled, contain the shape's bounds. With tile width 10, bounds 12.3 to 19.8 fit the cell
		// from x=10. It returns null when either input is null, there are no tiles or no cell
		// fits.
		FloatBounds rect = null;
		if (text != null && listFill != null) {
			List<PathShape> ssb = listFill.getElements();
			if (ssb != null && ssb.size() > 0) {	
				FloatBounds bounds = text.getBounds();
				TileInfo ti = new TileInfo(bounds, text, listFill);
				for (double y = ti.minY; y < ti.maxY; y += ti.tileHeight) {
					for (double x = ti.minX; x < ti.maxX; x += ti.tileWidth) {
						if (Math.floor(bounds.getLeft()) >= Math.floor(x) && Math.floor(bounds.getTop()) >= Math.floor(y) 
								&& Math.ceil(bounds.getRight()) <= Math.ceil((ti.tileWidth + x)) && Math.ceil(bounds.getBottom()) <= Math.ceil((ti.tileHeight + y))) {
							rect = new FloatBounds((float) x, (float) y, 
									(float)x + ti.tileWidth, (float)y + ti.tileHeight);
							break;
						}
					}
					// Ends the outer loop as soon as the inner loop has found a cell.
					if (rect != null) {
						break;
					}
				}
			}
		}
		return rect;
	}
	
	protected static PathElement rotateClipPath(PathShape text, PatternPaint listFill) {
		// text must be a PathElement. It is returned unchanged unless there is a single
		// tile with cap style 4, a resolved rotation of exactly 0, a fitting cell and an identity
		// tile transform.
		PathElement result = (PathElement) text;
		List<PathShape> ssb = listFill.getElements();
		if (ssb != null && ssb.size() == 1) {
			PathShape tile = ssb.get(0);
			Paint2 ss = tile.getStyle();
			if (ss != null && ss.getCapStyle() == 4) {
				//task no. 1: detect random/irregular rotation
				if (Float.compare(ShapeUnion.intersectBounds(result, listFill).getRotation(), 0.0f) == 0) {
					//task no. 2: find rectangle that the tile fits into without it splitting across two tiles
					FloatBounds rect = findFittingRect(text, listFill);
					//task no. 3: rotate the tile to fit
					AffineTransform fix = new AffineTransform(tile.getTransform());
					if (rect != null && fix.isIdentity()) {
						AffineTransform rotation = new AffineTransform(listFill.getTransform());
						AffineTransform image2Reference = new AffineTransform(result.getTransform());
						// The inverse maps the cell's corner from page space into the shape's own
						// coordinate space.
						image2Reference.invert();

						float[] leftTop = new float[] {rect.getLeft(), rect.getTop()};
						image2Reference.transformCoordsInPlace(leftTop);
						
						AffineTransform optimized = new AffineTransform(rotation);
						// The new fill transform keeps the fill's rotation and scale, with its
						// translation moved to the cell's corner.
						optimized.translateX = leftTop[0];
						optimized.translateY = leftTop[1];
						

						result = new PathElement((PathElement) text);
						// The style is a copy, so the tile's own style object is not
						// re-transformed.
						ImageElement optimizedPss = (ImageElement) ss.copyStyle();
						result.setStyle(optimizedPss);
						optimizedPss.setTransform(optimized);
						PathContainer clipPath;
						// When the shape has no contents yet, a new MutableFontRequest container
						// collects the clip paths.
						if (result.getContents() == null) {
							clipPath = new MutableFontRequest();
						} else {
							clipPath = result.getContents();
						}
						PathContainer rectangle = tile.getContents();
						if (rectangle != null) {
							Iterator it = rectangle.iterator();
							while (it.hasNext()) {
								Object object = it.next();
								// Only Path2 shapes are transformed and added. Rectangle and
								// region shapes throw, and other shapes are logged and skipped.
								if (object instanceof Path2) {
									Path2 bPath = (Path2) object;
									// transform the path by the fill's transform
									clipPath.addAll(ShapePath.fromCurve(new Path2(bPath), rotation));
								} else if (object instanceof RectF2) {
									throw new IllegalArgumentException("Clip path should never contain RectangleF!");
								} else if (object instanceof ScanlineTracker) {
									throw new IllegalArgumentException("Clip path should never contain Region!");
								} else {
									LogFacade.info("Unknown shape was found");
								}
							}
							// Contents are set only when the tile has contents.
							result.setContents(clipPath);
						}
					}
				}
			}
		}
		return result;
	}
}
