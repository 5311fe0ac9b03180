package unnamed;

/**
 * A graphical structure that carries an AffineTransform.
 */
public
interface Positioned
{

/**
 * Despite its name, this returns an AffineTransform, not a rectangle.
 */
AffineTransform getBounds();

void setBounds ( AffineTransform transform );

}
