/*
 * Reads a VML drawing part into a list of SlideEntry objects, each holding a shape's style string
 * and the part that its image data refers to. The constructor only stores the part; parseShapes
 * runs the parse. During the parse, onEnd builds one entry per finished element with code 1965,
 * using two scratch fields that are cleared for every element.
 */
package com.syvinex.zmps.conversion.slide;

import com.sysafen.vml.ImageData;
import com.sysafen.vml.ShapeType;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.RelationshipKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a slide's VML drawing part. Each element with code 1965 yields one SlideEntry, and the entries
 * are kept in document order.
 */
final class VmlDrawingParser implements ParseListener
{

    private ColorTable vmlPart;
    /**
     * Never cleared, so a second parseShapes call appends to the entries of the first and returns
     * the same list.
     */
    private List shapes = new ArrayList();
    private ColorTable imagePart = null;
    private String shapeStyle = null;

    /**
     * No parsing happens here; parseShapes has to be called to fill the list.
     */
    public VmlDrawingParser( ColorTable drawingPart )
    {
        vmlPart = drawingPart;
    }

    public final List parseShapes()
    {
        MarkupParser p = new MarkupParser();
        p.enableLenientParsing();
        // Only elements with code 1965 are registered, and each one that ends adds exactly one
        // entry.
        p.addStartListener( this, 29, ElementId.of( 1965 ) );
        p.parseDocument( vmlPart );

        return shapes;
    }

    @Override
    public final void onStart( MarkupParser p )
    {
        switch ( p.getAncestor( 0 ).elementId.getCode() )
        {
            default:
                Log.logPrintf( 2, "ParseSlide: Unknown Element\n" );
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onEnd( MarkupParser p )
    {
        MarkupParser.ElementFrame ef = p.getAncestor( 0 );
        switch ( ef.elementId.getCode() )
        {
            case 1965:
            {
                ShapeType shapeTypeElement;
                String shapeId = null;
                String type = null;
                shapeStyle = null;
                imagePart = null;

                shapeTypeElement = ( ShapeType ) ef.handler;

                // A null handler still produces an entry, with its style and image part both null.
                if ( shapeTypeElement != null ) {
                    shapeId = shapeTypeElement.id;

                    type = shapeTypeElement.type;

                    // shapeStyle and imagePart are fields that are reset at the start of each
                    // element, so an element without image data or handler leaves them null.
                    shapeStyle = shapeTypeElement.style;

                    List children = shapeTypeElement.children;

                    // children must be non-null. If several ImageData children carry a relId, the
                    // part of the last one is kept.
                    for ( int i = 0; i < children.size(); i++ ) {
                        ElementBase object = ( ElementBase ) children.get( i );

                        if ( object instanceof ImageData ) {
                            ImageData ElementData = ( ImageData ) object;
                            if ( ElementData != null && ElementData.relId != null ) {
                                // The relationship id is resolved against vmlPart.
                                RelationshipKey relId = new RelationshipKey( ElementData.relId );
                                imagePart = vmlPart.getPart( relId );
                            }
                        }
                    }
                }

                // The entry is added even when no image data was found, with imagePart left null.
                SlideEntry slideEntry = new SlideEntry( shapeId, type, shapeStyle, imagePart );

                shapes.add( slideEntry );
                break;
            }
            default:
                break;
        }
    }

    /**
     * Result type returned by parseShapes. Its fields are package-visible and are set only by the
     * constructor.
     */
    public static final class SlideEntry
    {
        String shapeStyle;
        ColorTable imagePart;

        /**
         * Only shapeStyle and imagePart are kept; shapeId and type are dropped.
         */
        public SlideEntry( String shapeId, String type, String shapeStyle, ColorTable imagePart )
        {
            this.shapeStyle = shapeStyle;
            this.imagePart = imagePart;
        }
    }



}
