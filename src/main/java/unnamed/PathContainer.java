package unnamed;

import java.util.Iterator;

/**
 * Contents are exposed only through an untyped iterator, so callers must cast each element to the
 * type they expect.
 */
public interface PathContainer extends Iterable
{
/**
 * Creates a copy of this Container.
 * 
 * @return the copy
 */
PathContainer copy();

void addQuad(ScanlineTracker quad);

void addAll(ShapePath path);

void addCurve(Path2 curve);

void removeShape(Path2 shape);

void addLine(RectF2 line);
/**
 * Indicates if this Container contains any content.
 * 
 * @return <code>true</code> if this Container is empty
 */
boolean isEmpty();
/**
 * Allows this Container to be used in for/while loops.
 * 
 * @return an iterator of this Container
 */
Iterator<?> iterator();

void transform(AffineTransform transform);

void prependTransform(AffineTransform transform);

}
