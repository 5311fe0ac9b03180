/*
 * Declares a text shape holding a CodePointString, a TextStyle run, style and stroke, with
 * position, offset, visibility, width and hit testing under a transform.
 */
package unnamed;

public
interface TextShape
extends PathHolder , Positioned
{
TextStyle getTextRun();

void setText ( CodePointString text );

void setStyle ( Paint2 style );

CodePointString getText();

float getX();

float getY();

Paint2 getStyle();

StrokeProperties getStroke();

boolean isVisible ();

void setOffset ( int x, int y );

void setStroke ( StrokeProperties stroke );

void setVisible ( boolean isVisible );

void setTextRun ( TextStyle textRun );

float getWidth ();

FloatBounds hitTest ( AffineTransform transform );

void translate(float x, float y);

void setString(String text);
}
