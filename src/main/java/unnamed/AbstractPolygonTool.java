package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base for tools that work on the four corners and edges of a rectangle
 * mapped through the inverse of a transform, and that build filled
 * shapes colored from a ColorRamp.
 */
public
abstract
class AbstractPolygonTool
{
protected final ArrayList < ShapeFill > fills = new ArrayList < ShapeFill >();
protected final PointF corners[] = new PointF[ 4 ];
protected final LineSegment edges[] = new LineSegment[ 4 ];
private final RectF2 bounds;
protected final ColorRamp ramp;
protected final int index;
AbstractPolygonTool ( final RectF2 bounds , final ColorRamp ramp , final int index )
{
// index must be 0 to 3, one per corner and edge; bounds must have positive width and height.
if ( index < 0 || index >= 4 ) throw new IllegalArgumentException();
if ( bounds.width <= 0 || bounds.height <= 0 ) throw new IllegalArgumentException();

this.bounds = bounds;
this.ramp = ramp;
this.index = index;
}
/**
 * Must run before computeRange, locate, clipEdge, projectCorners or radius, which otherwise find
 * null corners and edges.
 */
protected final void applyTransform ( final AffineTransform transform )
{
// Corners run top-left, top-right, bottom-right, bottom-left; edge i goes from corner i to corner
// i+1, wrapping from 3 back to 0.
this.corners[ 0 ] = bounds.topLeft ();
this.corners[ 1 ] = bounds.topRight ();
this.corners[ 2 ] = bounds.bottomRight ();
this.corners[ 3 ] = bounds.bottomLeft ();

final AffineTransform reverseMap2 = new AffineTransform ( transform );
reverseMap2.invert ();
reverseMap2.transformPoints ( this.corners );

this.edges[ 0 ] = this.corners[ 0 ].toLine ( this.corners[ 1 ] );
this.edges[ 1 ] = this.corners[ 1 ].toLine ( this.corners[ 2 ] );
this.edges[ 2 ] = this.corners[ 2 ].toLine ( this.corners[ 3 ] );
this.edges[ 3 ] = this.corners[ 3 ].toLine ( this.corners[ 0 ] );

}

/**
 * Needs at least one point; close joins the last point back to the first.
 */
private static void appendPolygon ( final Path2 shape , final PointF points[] )
{
shape.moveToPoint ( points[ 0 ] );
for ( int i = 1 ; i < points.length ; i++ )
shape.lineToPoint ( points[ i ] );
shape.close ();
}

private static Path2 buildPolygon ( final PointF points[] )
{
final Path2 result = new Path2();
appendPolygon ( result , points );
return result;
}

protected static final ShapeFill createStop ( final ColorRamp ramp ,
    final PointF points[] ,
    final double left ,
    final double right
                                            )
{
return new ShapeFill ( sampleChannels ( ramp , left , right ) , buildPolygon ( points ) );
}

/**
 * Creates a closed path of a line followed by an arc.
 * 
 * @param beginCoords
 * @param finalCoords
 * @param center
 * @param radius
 * @param angle
 * @return the path
 * @see PointF
 */
protected static final Path2 createArc ( final PointF beginCoords ,
final PointF finalCoords ,
final PointF center ,
final float radius ,
final double angle
                                       )
{
final Path2 shape = new Path2 ();
shape.moveToPoint ( beginCoords );
shape.lineToPoint ( finalCoords );
// The arc ends at center, and close joins it back to beginCoords.
shape.arcTo ( radius , radius , ( float ) angle , false , true , center.x , center.y );
shape.close ();
return shape;
}

protected static final Path2 createEdge ( final PointF beginCoords , final PointF finalCoords ,
final float endX , final boolean forward )
{
final Path2 result = new Path2 ();
result.moveToPoint ( forward ? beginCoords : finalCoords );
final PointF coords = forward ? finalCoords : beginCoords;
// forward chooses both the start point and the sweep flag, so flipping it reverses the turn. The
// path is left open, unlike appendEdge.
result.arcTo ( endX , endX , 0 , true , forward , coords.x , coords.y );
return result;
}

protected static final Path2 appendEdge ( final Path2 fillShape ,
final PointF beginCoords ,
final PointF finalCoords ,
final float endX ,
final boolean forward
                                        )
{
fillShape.lineToPoint ( forward ? beginCoords : finalCoords );
final PointF coords = forward ? finalCoords : beginCoords;
fillShape.arcTo ( endX , endX , 0 , true , forward , coords.x , coords.y );
fillShape.close ();
return fillShape;
}

protected static final int[] sampleChannels ( final ColorRamp ramp , final double start ,
final double end
                                            )
{
// Sized by the ramp, so the length check in sample passes.
final int result[] = new int[ ramp.getChannelCount () ];
ramp.sample ( start , end , result );
return result;
}

protected static final ShapeFill createFill ( final int[] right , final Path2 shapePath )
{
return new ShapeFill ( right , shapePath );
}

protected static Path2 createCircle ( final PointF center , final float halfX )
{
return appendCircle ( new Path2 () , center , halfX );
}

private static Path2 appendCircle ( final Path2 fillShape , final PointF center ,
final float halfX )
{
// Drawn as two half arcs, left to right and back, so neither arc starts and ends at the same
// point.
fillShape.moveTo ( center.x - halfX , center.y );
fillShape.arcTo ( halfX , halfX , 0 , true , true , center.x + halfX , center.y );
fillShape.arcTo ( halfX , halfX , 0 , true , true , center.x - halfX , center.y );
fillShape.close ();
return fillShape;
}

/**
 * Transforms a coordinate ratio when wrap mode is 1 (reflect) or 2 (repeat).
 *
 * @param wrapMode constant
 * @param input the original coordinate ratio (range -infinity,
 * +infinity)
 * @return the transformed coordinate ratio
 */
protected static double applyWrapMode ( final int wrapMode , double input )
{
switch ( wrapMode )
{
case 1:
// Reflect mirrors odd periods: 1.25 gives 0.75, and -0.25 gives 0.25. For -0.25 the signed
// remainder is -1, which != 0 still catches.
final int reflection = ( int ) Math.floor ( input ) % 2;

input -= Math.floor ( input );
// Exact integers stay at 0, so 1.0 maps to 0, not 1.
if ( reflection != 0 && input != 0 )
input = 1 - input;
break;
case 2:
// Repeat keeps the fractional part, so 1.25 and -0.75 both give 0.25; any other mode returns input
// unchanged.
input -= Math.floor ( input );
break;
}
return input;
}

/**
 * Computes the minimum and maximum distances from the specified point to each of the edges
 * of the polygon.
 *
 * <p>outputs: range[0] to receive the minimum distance, range[1] to receive the
 * maximum distance.
 */
protected final void computeRange ( final PointF point , final double[] rangeOut )
{
rangeOut[ 0 ] = Double.MAX_VALUE;
// Double.MIN_VALUE is the smallest positive double, so if every distance is 0 the maximum stays at
// that value.
rangeOut[ 1 ] = Double.MIN_VALUE;
for ( final LineSegment element : this.edges )
{
final double distance = element.distanceTo ( point );
if ( distance < rangeOut[ 0 ] )
{
rangeOut[ 0 ] = distance;
}
if ( distance > rangeOut[ 1 ] )
{
rangeOut[ 1 ] = distance;
}
}
}
// 1 if the point lies on an edge, else 0 for an odd and 2 for an even number of ray crossings.
protected final int locate ( final PointF point )
{
// A point lying on any edge gives 1 at once, even if crossings were already counted.
int result = 3;
{
int inside = 0;
for ( final LineSegment edge : this.edges )
{
if ( edge.containsPoint ( point ) )
{
result = 1;
break;
}

final PointF rayEnd = new PointF ( point.x + ( float ) this.radius ( point ) + 10.0f , point.y );
final PointF intersection = new PointF();
final LineSegment ray = new LineSegment ( point , rayEnd );
if ( ray.intersect ( edge , intersection ) == 1 )
++inside;
}
if ( result != 1 ) result = inside % 2 > 0 ? 0 : 2;
}
return result;
}
/**
 * The average of the four corners; for an affine image of the rectangle, this is where the
 * diagonals cross.
 */
private PointF centroid()
{
final PointF result = new PointF();
for ( final PointF element : this.corners )
{
result.x += element.x;
result.y += element.y;
}
result.x /= this.corners.length;
result.y /= this.corners.length;
return result;
}

protected final LineSegment clipEdge ( final PointF begin , final PointF end )
{
final PointF center = this.centroid();
final LineSegment edge = new LineSegment ( begin , end );
final double factor = edge.projectionFactor ( center );

// Convert [factor] to a translation vector
final Vector2 vector = new Vector2 ( edge.pointAt ( factor ) , center );

// Move the line to pass through the center of the
// polygon while preserving its angle.
return new LineSegment ( begin.plus ( vector ) , end.plus ( vector ) );
}

/**
 * Projects the four corners of the polygon onto a given line.
 * 
 * @param edge
 * @param coords
 * @param lengths
 */
protected final void projectCorners ( final LineSegment edge ,
										final double[] coords , final double[] lengths )
{
if ( 4 < this.corners.length ||
	 4 < this.corners.length
	) throw new IllegalArgumentException();
int i = 0;
// coords and lengths need at least four entries. Each length is the corner's distance from the
// line, negated when the offset points toward negative x, or straight along positive y.
for ( final PointF corner : this.corners )
{
coords[ i ] = edge.projectionFactor ( corner );
// Vector from the projected point to the corner
final Vector2 translation = new Vector2 ( edge.pointAt ( coords[ i ] ) , corner );
lengths[ i ] = translation.length ();
// A corner that projects onto begin (factor 0) keeps a positive length.
if ( coords[ i ] != 0 )
if ( translation.x < 0 || ( translation.x == 0 && translation.y > 0 ) )
{
lengths[ i ] = -lengths[ i ];
}
++i;
}
}
/**
 * The squared distance to the farthest corner; radius takes its root, the smallest circle around
 * location that covers every corner.
 */
private double maxDot ( final PointF target )
{
double max = Double.MIN_VALUE;
for ( final PointF corner : this.corners )
{
final double lenSqr = corner.distanceSquaredTo ( target );
if ( lenSqr > max ) max = lenSqr;
}
return max;
}
protected final double radius ( final PointF location )
{
return Math.sqrt ( maxDot ( location ) );
}
protected static final void findExtremes ( final double[] tArray , final int[] rangeOut )
{
// Indices of the minimum and maximum of the first four values, with ties keeping the earlier
// index: {0.5,0.1,0.9,0.1} gives {1,2}.
Arrays.fill ( rangeOut , 0 );
for ( int i = 1 ; i < 4 ; i++ )
{
if ( tArray[ i ] < tArray[ rangeOut[ 0 ] ] ) rangeOut[ 0 ] = i;
if ( tArray[ i ] > tArray[ rangeOut[ 1 ] ] ) rangeOut[ 1 ] = i;
}
}
public static final class ShapeFill
{
private final int[] channels;
private final Path2 shape;
ShapeFill ( final int[] channels , final Path2 shape )
{
// Both values are stored as given, without copying.
this.channels = channels;
this.shape = shape;
}
public final Path2 getShape()
{
return this.shape;
}
public final int[] getChannels()
{
return this.channels;
}
}
};
