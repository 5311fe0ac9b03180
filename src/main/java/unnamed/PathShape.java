/*
 * Declares a path-based shape that holds a PathContainer and carries a transform; it is built
 * through moveTo, lineTo, addCubic and addArc, exposes close, open and finish, and keeps style,
 * fill and stroke as separate settings.
 */
package unnamed;

public
interface PathShape
extends PathHolder , Positioned
{

void setX ( float x );

void setY ( float y );

void setStyle ( Paint2 style );

/**
 * Appends an elliptical arc to this PathShape, from the current point to (x, y).
 */
void addArc ( float rx ,
			  float ry ,
			  float xAxisRotation ,
			  boolean largeArcFlag ,
			  boolean sweepFlag ,
			  float x ,
			  float y
			);

Paint2 getStyle ();

StrokeProperties getStroke ();

Paint2 getFill ();

void close ();

void open ();

FloatBounds getBounds();

/**
 * Returns the geometry as a Path2.
 */
Path2 getSegments();

void finish ();

byte getType();

void setFill ( Paint2 fill );

void setStroke ( StrokeProperties stroke );

void addCubic ( float x0 , float y0 , float x1 , float y1 , float x2 , float y2 );

void setFlags(int flags);

boolean isClosed();

boolean isEmpty();

void lineTo(float x, float y);

void moveTo(float x, float y);

}
