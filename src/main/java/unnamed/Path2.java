package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Description of a shape using a sequence of line segments, beziers and arcs.
 */
public final class Path2 implements Cloneable {

	/**
	 * Indicates the non-zero winding rule (smaller value).
	 * @see #setFillType(byte)
	 * @see #getFillType()
	 */
	public static final byte NON_ZERO = 0x00;

	/**
	 * Indicates the even-odd rule (larger value).
	 * @see #setFillType(byte)
	 * @see #getFillType()
	 */
	public static final byte EVEN_ODD = 0x01;


	/** Verb type for move commands. */
	public static final byte VERB_MOVE = 0x00;

	/** Verb type for close commands. */
	public static final byte VERB_CLOSE = 0x01;

	/** Verb type for line commands. */
	public static final byte VERB_LINE = 0x02;

	/** Verb type for horizontal line commands. */
	public static final byte VERB_HLINE = 0x03;

	/** Verb type for vertical line commands. */
	public static final byte VERB_VLINE = 0x04;

	/** Verb type for cubic bezier commands. */
	public static final byte VERB_CUBIC = 0x05;

	/** Verb type for quadratic bezier commands. */
	public static final byte VERB_QUAD = 0x07;

	/** Verb type for arc commands. */
	public static final byte VERB_ARC = 0x08;

	/** Verb type for nothing more to process. */
	public static final byte VERB_NULL = 0x09;

	/** Verb type returned after nothing more to process. */
	public static final byte VERB_DONE = 0x0A;

	/**
	 * Indexed by verb code, so entries must follow the order of the VERB_ constants. An arc takes
	 * seven floats: two radii, rotation, two flags and the end point. VERB_NULL and VERB_DONE take
	 * none, so the offset does not move before the first verb or after the last.
	 */
	private static final byte[] VERB_COORD_COUNTS = { 2, 0, 2, 1, 1, 6, 4, 4,
			7, 0, 0 };


	/**
	 * All coordinates of all verbs, appended in verb order with no separators.
	 */
	private FloatList coords;

	/** Snapshot of the verbs used for iteration. */
	private byte verbStorage[];

	/** Coordinates used for iteration. */
	private float coordVertexStorage[];


	/**
	 * One byte per verb, in the order the segments were added.
	 */
	private ByteArrayOutputStream verbs;

	/**
	 * Number of floats added so far, kept in step with coords.
	 */
	private int coordCount;

	/**
	 * Verb returned by the last nextVerb(). It is VERB_NULL right after rewind(), and that verb
	 * counts zero coordinates.
	 */
	private byte currentVerb;

	/** Index of the next verb to be read during iteration. */
	private int verbIndex;

	/**
	 * Index of the current verb's first float in coordVertexStorage.
	 */
	private int coordOffset;

	/**
	 * Fill rule of the shape, {@link #NON_ZERO} or {@link #EVEN_ODD}.
	 */
	private byte fillType = NON_ZERO;

	/** Current point in path. */
	private PointF currentPoint = new PointF(0, 0);

	/** Start of current subpath (after moveTo at least once). */
	private PointF subpathStart = new PointF(0, 0);

	/**
	 * Last verb added, or VERB_NULL on an empty path. moveTo uses it to merge moves, and close
	 * uses it to skip redundant closes.
	 */
	private byte lastVerb = VERB_NULL;

	/** An optional transformation applied to the shape. */
	private AffineTransform transform;


	/**
	 * Creates a new path, with empty geometry and transformation.
	 */
	public Path2() {
		coords = new FloatList();
		verbs = new ByteArrayOutputStream(5);
	}

	/**
	 * Creates a new path instance, with geometry and transformation copied
	 * from the specified path.
	 * 
	 * @param p the path to be replicated
	 */
	public Path2(Path2 p) {
		// Explicit check, so a null argument fails before any field is copied.
		if (p == null) {
			throw new NullPointerException();
		}

		if (p.coords != null) {
			coords = new FloatList(p.coords);
		}

		if (p.verbs != null) {
			verbs = new ByteArrayOutputStream(5);
			verbs.write(p.verbs.toByteArray(), 0, p.verbs.size());
		}

		// Iteration state is copied too, so the copy resumes a traversal at the same verb. The
		// snapshot arrays are cloned so that advancing one path never moves the other.
		coordCount = p.coordCount;
		currentVerb = p.currentVerb;
		verbIndex = p.verbIndex;
		if (p.verbStorage != null) {
			verbStorage = p.verbStorage.clone();
		}

		coordOffset = p.coordOffset;
		if (p.coordVertexStorage != null) {
			coordVertexStorage = p.coordVertexStorage.clone();
		}

		fillType = p.fillType;

		if (p.transform != null) {
			transform = new AffineTransform(p.transform);
		}

		// Points are written into this path's own PointF instances instead of sharing those of p.
		setLastPoint(p.currentPoint.x, p.currentPoint.y);
		copyPoint(subpathStart, p.subpathStart);
		lastVerb = p.lastVerb;
	}

	/**
	 * Adds the content of a rectangular shape to this path.
	 * 
	 * @param rect rectangular shape
	 */
	public final void addRect(RectF2 rect) {
		// The direction argument has no effect on the sides added.
		addRectPath(rect.left, rect.top, rect.width, rect.height, (byte) 1);

	}

	/**
	 * Adds a rectangle as shape to the path.
	 * 
	 * @param x left x offset of rectangle.
	 * @param y top y offset of rectangle.
	 * @param w width of rectangle.
	 * @param h height of rectangle.
	 * @param dir direction of sides (clockwise or counterclockwise).
	 */
	private void addRectPath(float x, float y, float w, float h, byte dir) {
		// dir is ignored.

		moveTo(x,y);
		// Sides go down, right, up, left. For (10, 20, 30, 40) this gives move (10,20), y 60, x
		// 40, y 20, x 10, then close; asRectF recognises this five-point form.
		lineToY(y+h);
		lineToX(x+w);
		lineToY(y);
		lineToX(x);
		close();
	}

	/**
	 * Starts a new subpath at the specified point and marks the current point.
	 * 
	 * @param p new point
	 */
	public final void moveToPoint(PointF p) {
		moveTo(p.x, p.y);
	}

	/**
	 * Starts a new subpath at the specified coordinates and marks the
	 * current point.
	 * 
	 * @param x new point x coord
	 * @param y new point y coord
	 */
	public final void moveTo(float x, float y) {
		// Consecutive moves are combined into one.
		if (lastVerb != VERB_MOVE) {
			ensureCoordCapacity(2);
			coords.add(x);
			coords.add(y);
			coordCount += 2;
			verbs.write(VERB_MOVE);
		} else {
			// replace last moveTo segment
			float[] cs = coords.getData();
			// Only reached when the previous verb was a move, so the last two floats are its x and
			// y. coordCount and verbs stay unchanged.
			int offset = coords.size() - 2;
			cs[offset + 0] = x;
			cs[offset + 1] = y;
		}
		setLastPoint(x, y);
		// A later close() returns the current point here.
		setPoint(subpathStart, x, y);
		lastVerb = VERB_MOVE;
	}

	/**
	 * Adds a close segment to the path.
	 * Duplicate and empty closes are not added, since these
	 * are redundant.
	 */
	public final void close() {
		// Nothing is written on an empty path or right after another close. A close carries no
		// coordinates.
		if (lastVerb != VERB_NULL && lastVerb != VERB_CLOSE) {
			verbs.write(VERB_CLOSE);
			// lineToX and lineToY take the missing axis from the current point, so it must follow
			// the close.
			setLastPoint(subpathStart.x, subpathStart.y);
			lastVerb = VERB_CLOSE;
		}
	}

	/**
	 * Adds a line segment to the path.
	 * 
	 * @param p ending point of line segment
	 */
	public final void lineToPoint(PointF p) {
		lineTo(p.x, p.y);
	}

	/**
	 * Adds a line segment to the path with the specified coordinates.
	 * 
	 * @param x ending x coordinate
	 * @param y ending y coordinate
	 */
	public final void lineTo(float x, float y) {
		ensureCoordCapacity(2);
		coords.add(x);
		coords.add(y);
		coordCount += 2;
		verbs.write(VERB_LINE);
		setLastPoint(x, y);
		lastVerb = VERB_LINE;
	}

	/**
	 * Adds a horizontal line segment to the path with the specified
	 * x coordinate.
	 * 
	 * @param x ending x coordinate
	 */
	public final void lineToX(float x) {
		// Only x is stored; the y of the segment comes from the current point.
		ensureCoordCapacity(1);
		coords.add(x);
		coordCount++;
		verbs.write(VERB_HLINE);
		setLastPoint(x, currentPoint.y);
		lastVerb = VERB_HLINE;
	}

	/**
	 * Adds a vertical line segment to the path with the specified
	 * y coordinate.
	 * 
	 * @param y ending y coordinate
	 */
	public final void lineToY(float y) {
		// Only y is stored; the x of the segment comes from the current point.
		ensureCoordCapacity(1);
		coords.add(y);
		coordCount++;
		verbs.write(VERB_VLINE);
		setLastPoint(currentPoint.x, y);
		lastVerb = VERB_VLINE;
	}

	/**
	 * Adds a cubic bezier segment to the path.
	 * 
	 * @param ax ax control point
	 * @param ay ay control point
	 * @param bx bx control point
	 * @param by by control point
	 * @param x ending point x coordinate
	 * @param y ending point y coordinate
	 */
	public final void cubicTo(float ax, float ay, float bx, float by, float x,
			float y) {
		ensureCoordCapacity(6);
		coords.add(ax);
		coords.add(ay);
		coords.add(bx);
		coords.add(by);
		coords.add(x);
		coords.add(y);
		coordCount += 6;
		verbs.write(VERB_CUBIC);
		setLastPoint(x, y);
		lastVerb = VERB_CUBIC;
	}

	/**
	 * Adds a quadratic bezier segment to the path.
	 * 
	 * @param ax ax control point
	 * @param ay ay control point
	 * @param x ending point x coordinate
	 * @param y ending point y coordinate
	 */
	public final void quadTo(float ax, float ay, float x, float y) {
		ensureCoordCapacity(4);
		coords.add(ax);
		coords.add(ay);
		coords.add(x);
		coords.add(y);
		coordCount += 4;
		verbs.write(VERB_QUAD);
		setLastPoint(x, y);
		lastVerb = VERB_QUAD;
	}

	/**
	 * Adds an arc segment to the path.
	 * 
	 * @param radiusX the x radius of the ellipse
	 * @param radiusY the y radius of the ellipse
	 * @param xAxisRotation the rotation of the ellipse
	 * @param largeArc the large arc flag
	 * @param sweep the sweep flag
	 * @param x the ending x coordinate
	 * @param y the ending y coordinate
	 */
	public final void arcTo(float radiusX, float radiusY, float xAxisRotation,
			boolean largeArc, boolean sweep, float x, float y) {
		// Flags are stored as 1.0 or 0.0 so all seven values fit the float list: radii, rotation,
		// large arc, sweep, then the end point.
		ensureCoordCapacity(7);
		coords.add(radiusX);
		coords.add(radiusY);
		coords.add(xAxisRotation);
		coords.add(largeArc ? 1.0f : 0.0f);
		coords.add(sweep ? 1.0f : 0.0f);
		coords.add(x);
		coords.add(y);
		coordCount += 7;
		verbs.write(VERB_ARC);
		setLastPoint(x, y);
		lastVerb = VERB_ARC;
	}

	/**
	 * Resets the index to the first verb, clears out the previous verb and
	 * takes a snapshot of the verbs and coordinates for iteration.
	 */
	public final void rewind() {
		currentVerb = VERB_NULL;
		verbIndex = 0;
		// Snapshot taken now; segments added later are not seen until the next rewind.
		verbStorage = verbs.toByteArray();
		coordOffset = 0;
		
		coordVertexStorage = coords.getData();
	}

	/**
	 * Advances to the next verb.
	 * 
	 * @return the next verb in this path.
	 * 
	 * @throws QuotaException if rewind has not been called.
	 */
	public final byte nextVerb() throws QuotaException {
		// Update offset from last verb
		coordOffset += coordCountOfVerb();

		// Once the snapshot is used up, every later call returns VERB_DONE, and the offset stays
		// put because that verb counts zero.
		currentVerb = VERB_DONE;
		
		// For MOVE, LINE, CUBIC the offsets reported are 0, 2 and 4.
		if (verbIndex < verbStorage.length) {
			currentVerb = verbStorage[verbIndex++];
		}
		return currentVerb;
	}

	/**
	 * @return the amount of coordinates required for the current verb.
	 * @throws QuotaException
	 */
	public final int coordCountOfVerb() throws QuotaException {
		// Throws when rewind() has not run since construction or the last reset().
		ensureReady();

		// currentVerb is a stored verb byte, VERB_NULL or VERB_DONE, all valid indexes of the
		// table.
		return VERB_COORD_COUNTS[currentVerb];
	}

	/**
	 * @return the offset into the coordinate array of the current command.
	 * @throws QuotaException
	 */
	public final int getCoordOffset() throws QuotaException {
		ensureReady();

		return coordOffset;
	}
	
	/**
	 * Returns the snapshot array from rewind() itself. A verb's floats start at getCoordOffset().
	 */
	public final float[] getCoords() throws QuotaException {
		ensureReady();
		return coordVertexStorage;
	}

	/**
	 * Resets this path by clearing the geometry and removing
	 * any transformations. Fill type is reset to NON_ZERO.
	 */
	public final void reset() {
		// currentPoint and subpathStart keep their old values.
		coords.reset();
		verbs.reset();
		coordCount = 0;
		currentVerb = VERB_NULL;
		verbIndex = 0;
		verbStorage = null;
		coordOffset = 0;
		coordVertexStorage = null;
		fillType = NON_ZERO;
		lastVerb = VERB_NULL;
		this.transform = null;
	}

	/**
	 * Creates a replica of this path, including all geometry, fill rule,
	 * transformation and iteration state.
	 */
	@Override
	public final Object clone() {
		Path2 p = null;

		// not a problem, as Path2 implements Cloneable
		try {
			// Returns null only if this throws, which Object.clone does not do for a class
			// implementing Cloneable.
			p = (Path2) super.clone();
		} catch (CloneNotSupportedException e) {
			LogFacade.logException(e);
		}

		if (p != null) {
			// The shallow copy still shares every object field. Each one is replaced below so the
			// clone shares no mutable state with this path.
			if (coords != null) {
				p.coords = new FloatList(coords);
			}

			if (verbs != null) {
				p.verbs = new ByteArrayOutputStream(5);
				p.verbs.write(verbs.toByteArray(), 0, verbs.size());
			}

			if (verbStorage != null) {
				p.verbStorage = verbStorage.clone();
			}

			if (coordVertexStorage != null) {
				p.coordVertexStorage = coordVertexStorage.clone();
			}

			if (transform != null) {
				p.transform = new AffineTransform(transform);
			}

			if (currentPoint != null) {
				p.currentPoint = new PointF(currentPoint.x, currentPoint.y);
			}
			
			if (subpathStart != null) {
				p.subpathStart = new PointF(subpathStart.x, subpathStart.y);
			}
		}

		return p;
	}

	/**
	 * Checks whether vertex access is available.
	 * 
	 * @throws QuotaException if no traversal is in progress and vertex access
	 *             is not available.
	 */
	private final void ensureReady() throws QuotaException {
		// Both arrays are set only by rewind() and cleared by reset().
		if (verbStorage == null || coordVertexStorage == null) {
			throw new QuotaException();
		}
	}

	/**
	 * Ensures that there is space for the specified number of coordinates in
	 * the array.
	 * 
	 * @param space space requirement in number of floats
	 */
	private final void ensureCoordCapacity(int space) {
		// Grows the list before the floats are added, sized from coordCount.
		if (coordCount + space > coords.size()) {
			coords.ensureCapacity(coordCount + space);
		}
	}

	/** @return the fill type of this shape. */
	public final byte getFillType() {
		return fillType;
	}

	/**
	 * The rule used to fill this shape. Values other than 0 and 1
	 * are treated as 1.
	 * 
	 * @param ft the new fill type of this shape. Defined by {@link #EVEN_ODD}
	 *            and {@link #NON_ZERO}.
	 */
	public final void setFillType(byte ft) {
		// Any other value maps to EVEN_ODD, so 5 and -3 both become 1.
		fillType = ft > 1 || ft < 0 ? 1 : ft;
	}

	/** @param t the new transform to be applied to this shape. */
	public final void setTransform(AffineTransform t) {
		// Stored by reference; later changes to t affect this path.
		transform = t;
	}

	/** @return the transformation set on this shape. */
	public final AffineTransform getTransform() {
		return transform;
	}

	public final PointF getCurrentPoint() {
		// Returns the field itself. Changing it changes the point that lineToX and lineToY read.
		return currentPoint;
	}

	/**
	 * Generates the bounds of this path, with the shape transform and
	 * the extra transform applied.
	 * 
	 * @param extraTransform An extra transform applied to the path before
	 *        bounding.
	 */
	public final FloatBounds flatten(AffineTransform extraTransform) {
		// Combine the extra transform with the shape transform, if both exist
		AffineTransform t = extraTransform != null ? extraTransform : transform;
		// When both exist, a new combined transform is built so neither stored transform is
		// modified. t is null when neither exists.
		if (extraTransform != null && transform != null) {
			t = new AffineTransform(extraTransform);
			t.concatenate(transform);
		}
		
		FloatBounds b = new FloatBounds();
		// Walks the data with its own cursor and points, so it needs no rewind() and leaves a
		// running traversal untouched.
		PointF current = new PointF(0, 0);
		PointF start = new PointF(0, 0);
		int offset = 0;
		
		float[] coordData = coords.getData();
		byte[] verbData = verbs.toByteArray();
		
		// One curve object per kind, created on first use and reset for each later segment of that
		// kind.
		PointCurve p = null;
		LineCurve l = null;
		QuadCurve q = null;
		CubicCurve c = null;
		ArcCurve a = null;
		
		for (int i = 0; i < verbData.length; i++) {
			final byte verb = verbData[i];
			// The add methods never write VERB_DONE; this only guards the loop.
			if (verb == VERB_DONE) {
				break;
			}

			switch (verb) {
			case VERB_MOVE:
				current.x = coordData[offset++];
				current.y = coordData[offset++];
				start.x = current.x;
				start.y = current.y;
				p = ensureMoveSegment(p, current);
				p.getPoint(t, b);
				break;
			case VERB_LINE:
				// Segments are built from the current point and the data at offset before the
				// offset advances.
				l = ensureLineSegment(l, current, coordData, offset);
				l.getPath(t, b);
				current.x = coordData[offset++];
				current.y = coordData[offset++];
				break;
			case VERB_HLINE:
				l = ensureAxisLineSegment(l, current, coordData[offset], false);
				l.getPath(t, b);
				current.x = coordData[offset++];
				break;
			case VERB_VLINE:
				l = ensureAxisLineSegment(l, current, coordData[offset], true);
				l.getPath(t, b);
				current.y = coordData[offset++];
				break;
			case VERB_CUBIC:
				c = ensureCubicSegment(c, current, coordData, offset);
				c.getBounds(t, b);
				// Skips the two control points to reach the end point.
				offset += 4;
				current.x = coordData[offset++];
				current.y = coordData[offset++];
				break;
			case VERB_QUAD:
				q = ensureQuadSegment(q, current, coordData, offset);
				q.getBounds(t, b);
				// Skips the single control point.
				offset += 2;
				current.x = coordData[offset++];
				current.y = coordData[offset++];
				break;
			case VERB_ARC:
				a = ensureArcSegment(a, current, coordData, offset);
				a.getPath(t, b);
				// Skips the radii, rotation and the two flags.
				offset += 5;
				current.x = coordData[offset++];
				current.y = coordData[offset++];
				break;
			// Adds nothing to the bounds; it only moves the current point back to the subpath
			// start.
			case VERB_CLOSE:
				current.x = start.x;
				current.y = start.y;
				break;
			default:
				// Any other byte, VERB_NULL included, is rejected.
				throw new UnsupportedOperationException();
			}
		}
		
		return b;
	}
	
	private final static PointCurve ensureMoveSegment(PointCurve p, PointF point) {
		if (p == null) {
			p = new PointCurve(point);
		} else {
			p.setLocation(point);
		}
		return p;
	}
	
	private final static LineCurve ensureLineSegment(LineCurve l, PointF start,
			float[] coords, int offset) {
		if (l == null) {
			l = new LineCurve(start, coords, offset);
		} else {
			l.setLine(start, coords, offset);
		}
		return l;
	}
	
	private final static LineCurve ensureAxisLineSegment(LineCurve l, PointF start,
			float endPos, boolean vertical) {
		if (l == null) {
			l = new LineCurve(start, endPos, vertical);
		} else {
			l.setLine(start, endPos, vertical);
		}
		return l;
	}
	
	private final static CubicCurve ensureCubicSegment(CubicCurve c, PointF start,
			float[] coords, int offset) {
		if (c == null) {
			c = new CubicCurve(start, coords, offset);
		} else {
			c.setCurve(start, coords, offset);
		}
		return c;
	}
	
	private final static QuadCurve ensureQuadSegment(QuadCurve q, PointF start,
			float[] coords, int offset) {
		if (q == null) {
			q = new QuadCurve(start, coords, offset);
		} else {
			q.setCurve(start, coords, offset);
		}
		return q;
	}
	
	private final static ArcCurve ensureArcSegment(ArcCurve a, PointF start,
			float[] coords, int offset) {
		if (a == null) {
			a = new ArcCurve(start, coords, offset);
		} else {
			a.setArc(start, coords, offset);
		}
		return a;
	}
	

	/**
	 * Returns a RectF2 representing this shape if it is an axis aligned
	 * rectangle, such as one created using addRect.
	 * 
	 * @return a rect instance equivalent to this shape, or null if this
	 *         shape does not fit the requirements for the conversion.
	 */
	public final RectF2 asRectF() {
		// Rect-like shapes have a move, up to four lines and a close
		
		rewind();
		
		// Up to 5 points as verbs: move, to, to, to, to
		PointF ps[] = new PointF[5];
		
		// The rewind() above resets iteration state, so a traversal the caller was running is
		// lost.
		int count = 0;
		int offset = 0;
		boolean possibleRect = true;
		
		try {
			float[] c = getCoords();
			
			byte verb = 0;
			getLoop: while (true) {
				verb = nextVerb();
				// Stops at the end or at the first verb that rules out a rectangle.
				if (verb == VERB_DONE || !possibleRect) {
					break getLoop;
				}

				offset = getCoordOffset();
				
				switch (verb) {
				case VERB_CLOSE:
					// final verb
					if (count == 4 || count == 5) {
						// valid count of points
					} else {
						// A close after four points implies the fourth side. After five points,
						// the fifth must repeat the first, which is checked below.
						possibleRect = false;
					}
					break;
				case VERB_LINE:
					// count > 0 ensures a move came first, and count < 5 caps the number of sides.
					if (count > 0 && count < 5) {
						ps[count++] = new PointF(c[offset + 0], c[offset + 1]);
					} else {
						possibleRect = false;
					}
					break;
				case VERB_HLINE:
					if (count > 0 && count < 5) {
						// Keeps the previous point's y; count > 0 guarantees that point exists.
						ps[count] = new PointF(c[offset + 0], ps[count - 1].y);
						count++;
					} else {
						possibleRect = false;
					}
					break;
				case VERB_VLINE:
					if (count > 0 && count < 5) {
						// Keeps the previous point's x.
						ps[count] = new PointF(ps[count - 1].x, c[offset + 0]);
						count++;
					} else {
						possibleRect = false;
					}
					break;
				case VERB_MOVE:
					// move is only allowed as first verb of rect
					if (count == 0) {
						ps[count++] = new PointF(c[offset + 0], c[offset + 1]);
					} else {
						possibleRect = false;
					}
					break;
				default:
					// unknown verb, can't be rect
					possibleRect = false;
					break;
				}
			}
		} catch (QuotaException e) {
			LogFacade.logException(e);
		}
		
		// addRect yields (10,20) (10,60) (40,60) (40,20) (10,20), where the last point equals the
		// first.
		if (possibleRect && count == 5) {
			// check that close is really just degenerate - last point equals first
			possibleRect = ps[0].x == ps[4].x && ps[0].y == ps[4].y;
		}
		
		// If possible rect, check for conditions
		boolean ret = possibleRect && count >= 4;
		// The first side decides the pattern: vertical first means v, h, v, h, otherwise h, v, h,
		// v. Any slanted side fails both.
		if (ret) {
			// check for axis alignment
			if (ps[0].x == ps[1].x) {
				// v-l-l-l
				ret = ps[1].y == ps[2].y && ps[2].x == ps[3].x && ps[3].y == ps[0].y;
			} else {
				// h-l-l-l
				ret = ps[0].y == ps[1].y && ps[1].x == ps[2].x && ps[2].y == ps[3].y && ps[3].x == ps[0].x;
			}
		}
		
		RectF2 rect = null;
		if (ret) {
			// Min and max over the four corners make the result independent of winding. The
			// example above gives RectF2(10, 20, 30, 40).
			float minX = Math.min(ps[0].x, Math.min(ps[1].x, Math.min(ps[2].x, ps[3].x)));
			float maxX = Math.max(ps[0].x, Math.max(ps[1].x, Math.max(ps[2].x, ps[3].x)));
			float minY = Math.min(ps[0].y, Math.min(ps[1].y, Math.min(ps[2].y, ps[3].y)));
			float maxY = Math.max(ps[0].y, Math.max(ps[1].y, Math.max(ps[2].y, ps[3].y)));
			rect = new RectF2(minX, minY, maxX - minX, maxY - minY);
		}
		
		return rect;
	}
	
	/**
	 * @return true if this path contains a close or false otherwise 
	 */
	public final boolean isClosed() {
		// True if any subpath has a close, not only the last one.
		boolean ret = false;
		
		byte[] verbData = this.verbs.toByteArray();
		for (int i = 0; i < verbData.length; i++) {
			if (verbData[i] == Path2.VERB_CLOSE) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}

	public final boolean isEmpty() {
		// A path with no verbs or only moves counts as empty.
		boolean ret = true;
		
		byte[] verbData = this.verbs.toByteArray();
		for (int i = 0; i < verbData.length; i++) {
			if (verbData[i] != Path2.VERB_MOVE) {
				ret = false;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Writes this shape into a data output stream.
	 * 
	 * @param edo the data output to write into.
	 * @throws IOException
	 */
	public final void writeTo(EndianDataOutput edo) throws IOException {
		// Field order is fixed: fill type, coordinate count, floats, verbs, transform flag with
		// optional transform, current point, subpath start. A reader must use the same order.
		// Iteration state and lastVerb are not written.
		edo.writeByte(fillType);
		edo.writeInt(coordCount);
		edo.writeFloatArray(coords.getData());
		edo.writeByteArray(verbs.toByteArray());
		if (transform != null) {
			edo.writeBoolean(true);
			transform.writeTo(edo);
		} else {
			edo.writeBoolean(false);
		}
		currentPoint.writeTo(edo);
		subpathStart.writeTo(edo);
	}
	
	/**
	 * Appends the contents of the passed shape to this one. Paths with a
	 * transformation or a different fill type are rejected.
	 * 
	 * @param p the path to append
	 */
	public final void append(Path2 p) {
		// Both checks run before anything changes, so a rejected path leaves this one intact.
		if (p.transform != null) {
			throw new UnsupportedOperationException("Appending transformed path not yet supported");
		}

		if (p.fillType != fillType) {
			throw new UnsupportedOperationException("Appending path with different fill not yet supported");
		}

		try {
			p.verbs.flush();
			
			// write(byte[]) is declared on OutputStream to throw IOException, which is why this
			// block catches it.
			this.verbs.write(p.verbs.toByteArray());

			coords.addAll(p.coords);
			
			coordCount += p.coordCount;
			lastVerb = p.lastVerb != VERB_NULL ? p.lastVerb : lastVerb;
			// The appended path's current point and subpath start become this path's.
			setLastPoint(p.currentPoint.x, p.currentPoint.y);
			copyPoint(subpathStart, p.subpathStart);
		} catch (IOException e) {
			LogFacade.info("Failed to append path");
			LogFacade.logException(e);
		}
	}
	
	private final void setLastPoint(float x, float y) {
		setPoint(currentPoint, x,y);
	}
	
	private final static void copyPoint(PointF dst, PointF src) {
		setPoint(dst, src.x, src.y);
	}
	
	private final static void setPoint(PointF dst, float x, float y) {
		dst.x = x;
		dst.y = y;
	}

	/**
	 * Applies an additional transform to this shape. This is applied
	 * to all vertices and combined with the shape transform. The
	 * shape transform is then cleared.
	 *  
	 * @param t the transform to apply
	 */
	public final void transform(AffineTransform t) {
		// A new object receives the combination, so neither the stored transform nor t is changed.
		AffineTransform effect = new AffineTransform();
		if (transform != null) {
			effect.copyFrom(transform);
			effect.concatenate(t);
		} else {
			// If no shape transform, we can apply matrix directly
			effect.copyFrom(t);
		}
		
		// Coordinates are rewritten inside the rewind() snapshot array.
		rewind();
		float[] c = this.coordVertexStorage;
		boolean modified = false;
		try {
			// End of the previous segment, which an arc needs as its start point.
			PointF lastPoint = new PointF();
			// Start of the current subpath, where a close returns the point.
			PointF subStart = new PointF();
			for (;;) {
				byte verb = nextVerb();
				if ( verb == VERB_DONE ) {
					break;
				}
				final int offset = getCoordOffset();
				
				if (verb ==  VERB_ARC) {
					// Radii, rotation and flags change under a transform, so the arc's seven
					// values are recomputed instead of mapped as points.
					ArcCurve a = new ArcCurve(lastPoint, coordVertexStorage, offset);
					lastPoint.set(a.coords[7], a.coords[8]);
					float[] na = a.transformArc(effect);
					// na[2] through na[8] fill the seven slots in stored order.
					c[offset]     = na[2];
					c[offset + 1] = na[3];
					c[offset + 2] = na[4];
					c[offset + 3] = na[5];
					c[offset + 4] = na[6];
					c[offset + 5] = na[7];
					c[offset + 6] = na[8];
					modified = true;
				} else {
					if (verb == VERB_HLINE || verb == VERB_VLINE) {
						// One float cannot be mapped as a point, so the segment becomes a line to
						// its full end point, the missing axis taken from the previous point.
						float[] wide = new float[coords.size() + 1];
						System.arraycopy(c, 0, wide, 0, offset);
						System.arraycopy(c, offset + 1, wide, offset + 2, coords.size() - offset - 1);
						wide[offset] = verb == VERB_HLINE ? c[offset] : lastPoint.x;
						wide[offset + 1] = verb == VERB_HLINE ? lastPoint.y : c[offset];
						c = coordVertexStorage = wide;
						coords = new FloatList(wide);
						coordCount++;
						verb = verbStorage[verbIndex - 1] = currentVerb = VERB_LINE;
						modified = true;
					}
					final int num = coordCountOfVerb();
					
					if (verb == VERB_HLINE) {
						lastPoint.x = c[offset];
					} else if (verb == VERB_VLINE) {
						lastPoint.y = c[offset];
					} else if (verb == VERB_CLOSE) {
						lastPoint.set(subStart.x, subStart.y);
					} else {
						lastPoint.set( c[offset+num-2], c[offset+num-1] );
					}
					if (verb == VERB_MOVE) {
						subStart.set(lastPoint.x, lastPoint.y);
					}
					
				// Maps num floats in place.
				effect.transformCoords(c, offset, c, offset, num);
				}
			}
			// coords and verbs are rebuilt from the snapshot only when an arc was rewritten or a
			// horizontal or vertical line became a full line.
			if (modified) {
				float[] kept = new float[coords.size()];
				System.arraycopy(c, 0, kept, 0, kept.length);
				coords = new FloatList(kept);
				verbs.reset();
				verbs.write(verbStorage, 0, verbStorage.length);
			}
		} catch (QuotaException e) {
			LogFacade.logException(e);
		}
		// Clear transform from shape
		transform = null;
	}
	
	/**
	 * Offsets path by the passed integer offset.
	 * 
	 * @param dx the horizontal offset
	 * @param dy the vertical offset
	 */
	public final void offset(int dx, int dy) {
		// Goes through transform(), so any shape transform is folded into the coordinates and
		// cleared as well.
		transform(new AffineTransform(1.0, 0.0, 0.0, 1.0, dx, dy));
	}
}
