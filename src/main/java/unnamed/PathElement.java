/*
 * Holds one path: its segments in a Path2, plus optional style and fill paints, stroke properties,
 * transform and a contents container. Drawing calls such as moveTo, lineTo, addCubic and addArc go
 * straight to the Path2, and getType, isClosed, isEmpty and getBounds are answered from it. The
 * copy constructor builds each non-null part through its own copy method or AffineTransform's copy
 * constructor, leaves null parts null, and wraps the source segments in a new Path2.
 */
package unnamed;

public final class PathElement implements PathShape
{

	/**
	 * Backs getSegments. The Path2 constructor and setBuilder store the given Path2 itself, so it
	 * is shared with the caller.
	 */
	private Path2 builder;
	/**
	 * pathShape backs the transform accessors, startPoint the style, endPoint the fill and
	 * clipPath the contents; each may be null.
	 */
	private AffineTransform pathShape;
	private Paint2 startPoint;
	private Paint2 endPoint;
	private StrokeProperties strokeStyle;
	private PathContainer clipPath;

	public PathElement(final PathElement copyFrom)
	{
		final PathContainer source = copyFrom.getContents();
		if(source != null) {
			this.setContents(source.copy());
		}
		final Paint2 paint = copyFrom.getStyle();
		if(paint != null) {
			this.setStyle(paint.copyStyle());
		}
		final Paint2 paint1 = copyFrom.getFill();
		if(paint1 != null) {
			this.setFill(paint1.copyStyle());
		}
		final StrokeProperties properties = copyFrom.getStroke();
		if(properties != null) {
			this.setStroke(properties.copy());
		}
		final AffineTransform affineTransform = copyFrom.getTransform();
		if(affineTransform != null) {
			this.setTransform(new AffineTransform(affineTransform));
		}
		// The segments are always wrapped in a new Path2, unlike the other parts, which are set
		// only when present.
		this.setBuilder(new Path2(copyFrom.getSegments()));
	}

	public PathElement()
	{
		this.builder = new Path2();
	}

	public PathElement(Path2 container)
	{
		this.builder = container;
	}

	@Override
	public final Paint2 getStyle()
	{
		return this.startPoint;
	}

	@Override
	public final void setStyle(final Paint2 paint)
	{
		this.startPoint = paint;
	}

	@Override
	public final Paint2 getFill()
	{
		return this.endPoint;
	}

	@Override
	public final void setFill(final Paint2 paint)
	{
		this.endPoint = paint;
	}

	@Override
	public final StrokeProperties getStroke()
	{
		return this.strokeStyle;
	}

	@Override
	public final void setStroke(final StrokeProperties properties)
	{
		this.strokeStyle = properties;
	}

	@Override
	public final byte getType()
	{
		return this.builder.getFillType();
	}

	@Override
	public final void setTransform(final AffineTransform affineTransform)
	{
		this.pathShape = affineTransform;
	}

	@Override
	public final AffineTransform getTransform()
	{
		return this.pathShape;
	}

	@Override
	public final void setContents(final PathContainer wrapper)
	{
		this.clipPath = wrapper;
	}

	@Override
	public final PathContainer getContents()
	{
		return this.clipPath;
	}

	@Override
	public final Path2 getSegments()
	{
		return this.builder;
	}

	public final void setBuilder(final Path2 builder2)
	{
		this.builder = builder2;
	}

	@Override
	public final void close()
	{
		this.builder.moveTo(0f, 0f);
	}

	@Override
	public final void lineTo(float x, float y)
	{
		this.builder.lineTo(x, y);
	}

	@Override
	public final void finish()
	{
		this.builder.close();
	}

	public final void lineToInt(int x, int y)
	{
		this.builder.lineTo(x, y);
	}

	@Override
	public final void moveTo(float x, float y)
	{
		this.builder.moveTo(x, y);
	}

	@Override
	public final void setFlags(int height)
	{
		this.builder.lineToX(height);
	}

	@Override
	public final void setX(float x)
	{
		this.builder.lineToX(x);
	}

	@Override
	public final void open()
	{
		this.builder.lineToY(1.0F);
	}

	@Override
	public final void setY(float y)
	{
		this.builder.lineToY(y);
	}

	@Override
	public final void addCubic(float c, float d, float e, float f, float g, float h)
	{
		this.builder.cubicTo(c, d, e, f, g, h);
	}

	@Override
	public final void addArc(float rx, float ry, float xAxisRotation, boolean largeArcFlag, boolean sweepFlag, float x, float y)
	{
		this.builder.arcTo(rx, ry, xAxisRotation, largeArcFlag, sweepFlag, x, y);
	}

	@Override
	public final FloatBounds getBounds()
	{
		// The box is the segments flattened under the transform and, when a stroke is set, widened
		// on every side by half its miter limit; a miter limit of 4 adds 2.
		final AffineTransform matrix = this.pathShape;
		final FloatBounds bbox = this.builder.flatten(matrix);
		if(this.strokeStyle != null)
		{
			final float max = this.strokeStyle.getMiterLimit() / 2f;
			bbox.inflate(max, max);
		}
		return bbox;
	}

	@Override
	public final boolean isClosed()
	{
		return this.builder.isClosed();
	}

	@Override
	public final boolean isEmpty()
	{
		return this.builder.isEmpty();
	}
}
