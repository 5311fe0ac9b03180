package unnamed;

/**
 * Container for stroke properties.
 */
public interface StrokeProperties
{

/**
 * Takes a float, although GraphicsFactory.createStroke receives the miter limit as an int.
 */
void setMiterLimit ( float limit );

void setWidth ( float width );

void setPaint ( Paint2 paint );

Paint2 getPaint();

int getCap();

float getMiterLimit();

/**
 * Dashes and their count are returned separately, as createStroke takes them, so the two need not
 * agree.
 */
int[] getDashes();

int getDashCount();

int getLineCap();

int getJoin();

float getDashOffset();

/**
 * Creates a copy of this Stroke.
 * 
 * @return the copy
 */
StrokeProperties copy();

/**
 * Allows the Stroke pattern to be specified
 * 
 * @param pattern - the pattern to use
 * @param phase   - the phase into the pattern to start
 */
void setDashes ( int[] pattern , int phase );

void setLineCap ( int capstyle );

void setLineJoin ( int joinstyle );

}
