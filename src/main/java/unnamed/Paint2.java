package unnamed;

/**
 * Inherits getTransform and setTransform, so every paint carries an AffineTransform.
 */
public interface Paint2
extends Positioned
{

void setOpacity ( float opacity );

void setPaint ( ColorMatrix2 matrix );

byte getCapStyle ();

/**
 * Creates a copy of this Paint2.
 * 
 * @return the copy
 */
Paint2 copyStyle();

}
