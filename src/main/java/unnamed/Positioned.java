package unnamed;

/**
 * A graphical structure that carries an AffineTransform.
 */
public
interface Positioned
{

/**
 * Returns the AffineTransform.
 */
AffineTransform getTransform();

void setTransform ( AffineTransform transform );

}
