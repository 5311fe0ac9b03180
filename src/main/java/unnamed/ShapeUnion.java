/*
 * Combines the transform of a style, path or rectangle with a positioned object's transform, and
 * returns null when the result equals a default-constructed transform.
 */
package unnamed;

public final class ShapeUnion
{

/**
 * Default-constructed transform used only as the comparison value; nothing here modifies it.
 */
private static final AffineTransform EMPTY = new AffineTransform();

public static final AffineTransform intersectBounds ( final Positioned position ,
        final Paint2 style )
{
// A null style passes null as the source transform, as the shape and rect forms do below.
return intersectBounds ( style != null ? style.getTransform() : null ,
position.getTransform() );
}

public static final AffineTransform intersectShape ( final Positioned position , final Path2 shape )
{
return intersectBounds ( shape != null ? shape.getTransform() : null , position.getTransform() );
}

public static final AffineTransform intersectRect ( final Positioned position , final RectF2 rect )
{
return intersectBounds ( rect != null ? rect.getTransform() : null , position.getTransform() );
}

// Concatenates both transforms; returns null when the result equals a default transform.
private static final AffineTransform intersectBounds ( final AffineTransform source ,
        final AffineTransform parent )
{
final AffineTransform bounds = new AffineTransform ( source );
bounds.concatenate ( parent );
// Compared by equals, so any combination equal to EMPTY yields null rather than an object.
return bounds.equals ( EMPTY ) ? null : bounds;
}

}
