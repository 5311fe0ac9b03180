package unnamed;

/**
 * A two-dimensional vector.
 */
public final
class Vector2
{
public double x;
public double y;
public
Vector2 ( double x , double y )
{
this.x = x;
this.y = y;
}

public
Vector2 ( PointF start , PointF end )
{
x = ( end.x - start.x );
y = ( end.y - start.y );
}

public
Vector2 ( double startX , double startY , double endX , double endY )
{
this ( ( endX - startX ) , ( endY - startY ) );
}

/**
 * Calculates the cross product of this and another vector.
 * 
 * @param other vector to use
 * @return the cross product
 */
public final double cross(final Vector2 other)
{
// Positive when other turns counter-clockwise from this with y pointing up, e.g. (1,0) cross (0,1)
// is 1.
return x*other.y - y*other.x;
}

public final double dot(final Vector2 other)
{
return x*other.x + y*other.y;
}
public final double lengthSquared()
{
return x*x + y*y;
}
/**
 * Computes the length of this vector.
 * 
 * @return the length
 */
public final double length()
{
return Math.sqrt(lengthSquared());
}
/**
 * Converts this vector to a unit vector (normalizes it).
 */
public final void normalize()
{
// A zero-length vector becomes NaN in both components, because 0/0 is NaN.
final double length = Math.sqrt(lengthSquared());
x /= length;
y /= length;
}
/**
 * Scales this vector.
 * 
 * @param scalar to multiply by
 * @return the scaled vector
 */
public final Vector2 scale(final double scalar)
{
return new Vector2(x*scalar, y*scalar);
}
// Cosine of the angle between both vectors, 0 if either has no length.
private static double angleBetween(final Vector2 first, final Vector2 second)
{
double scaleA = 1;
double scaleB = 1;
scaleA = first.length();
scaleB = second.length();
double factorScaled = 0;
// If either vector has zero length the cosine is 0, which acos turns into pi/2.
if (scaleA > 0 && scaleB > 0)
{
final double factor = first.dot(second);
factorScaled = (factor / scaleA) / scaleB;
}
return factorScaled;
}
private static double clampedAngle(final Vector2 first, final Vector2 second)
{
double scaledFactor = angleBetween(first, second);
// Rounding can push the cosine just past 1 or -1, where acos returns NaN.
if (scaledFactor > 1)
{
scaledFactor = 1;
}
else if (scaledFactor < -1)
{
scaledFactor = -1;
}
return Math.acos(scaledFactor);
}
private double angleTo(final Vector2 other)
{
return clampedAngle(this, other);
}

/**
 * Calculates the angle relative to another vector, in the range 0 to 2*pi.
 * 
 * @param other vector to use as reference
 * @param clockwise indicates that the evaluation should be performed in clockwise orientation.
 * @return the angle relative to the other vector
 */
public final double signedAngle(final Vector2 other, final boolean clockwise)
{
double angle = angleTo(other);
final double cross = cross(other);
// acos only covers 0 to pi, so the angle is mirrored when the cross sign disagrees with the
// orientation: (1,0) to (0,-1) counter-clockwise turns pi/2 into 3pi/2.
angle = (cross < 0) != clockwise ? (Math.PI * 2 - angle) : angle;
return angle;
}
}
