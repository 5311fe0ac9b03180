/*
 * Declares the factory through which paints, strokes, shapes, text surfaces and path groups are
 * created. The group paint, stroke, both createRect forms, createLine, getFrame and getLayer
 * declare LookupException, so callers must handle a failed lookup there, while colour and bounds
 * paints, createShape, createSurface, createDefault and all createGroup forms declare no checked
 * failure.
 */
package unnamed;

import java.util.List;

public interface
GraphicsFactory
{
/**
 * Takes the colour as separate float components, together with a reader and integer bounds.
 */
Paint2 createColorPaint ( final BinaryReader reader ,
final IntRect2 bounds ,
final float red ,
final float green ,
final float blue ,
final float alpha
);

Paint2 createBoundsPaint ( final BinaryReader reader ,
final RectF2 rect
);

Paint2 createGroupPaint ( final AffineTransform transform , final List < PathShape > shapes )
throws LookupException;

/**
 * Pairs a paint with stroke properties; unlike the rectangle and line builders it declares no
 * checked failure.
 */
PathShape createShape ( final Paint2 paint , final StrokeProperties stroke );

/**
 * The dash array comes with a separate dash count argument.
 */
StrokeProperties createStroke ( final float width ,
final int joinStyle ,
final int capStyle ,
final int miterLimit ,
final int[] dashes ,
final int dashCount
)
throws LookupException;

TextShape createSurface();

PathShape createDefault();

/**
 * Creates an empty PathContainer.
 * 
 * @return the PathContainer
 */
PathContainer createGroup();

/**
 * Creates a PathContainer from a specified PathContainer.
 * 
 * @param source to use
 * @return the new PathContainer
 */
PathContainer createGroup ( PathContainer source );

/**
 * Takes a whole IntRect2; the six-argument form below also takes stroke and rgb integers.
 */
PathShape createRect ( IntRect2 rect )
		          throws LookupException;

/**
 * A rectangle outlined with the given stroke width and colour.
 */
PathShape createRect ( int x ,
                            int y ,
                            int width ,
                            int height ,
                            int stroke ,
                            int rgb
                          )
                   throws LookupException;

/**
 * Takes the same stroke and rgb integers as the six-argument createRect.
 */
PathShape createLine ( int x1 ,
                            int y1 ,
                            int x2 ,
                            int y2 ,
                            int stroke ,
                            int rgb
                          )
                   throws LookupException;

/**
 * Third createGroup form, built from a rectangle instead of an existing container.
 */
PathContainer createGroup(RectF2 rect);

Paint2 getFrame ( int id ) throws LookupException;

Paint2 getLayer ( int layerId , float min ) throws LookupException;

}
