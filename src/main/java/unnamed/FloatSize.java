/*
 * Holds a mutable float width and height in public fields, with a copy constructor and an area
 * product.
 */
package unnamed;

public final
class FloatSize
{
public float width;
public float height;
public
FloatSize()
{
}
public
FloatSize ( float width , float height )
{
this.width = width;
this.height = height;
}
public
FloatSize ( FloatSize source )
{
// A null source gives a zero size instead of throwing.
if ( source == null )
{
this.width = 0f;
this.height = 0f;
}
else
{
this.width = source.width;
this.height = source.height;
}
}
public final float area()
{
return this.width * this.height;
}
}
