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
 * Parses the slide list source. Each element with code 1965 yields one SlideEntry, and the entries
 * are kept in document order.
 */
final class SlideParser2 implements ParseListener
{

    private ColorTable slideSource;
    private List slides = new ArrayList();
    private ColorTable layoutRef = null;
    private String layoutType = null;

    public SlideParser2( ColorTable layoutSource )
    {
        slideSource = layoutSource;
    }

    /**
     * Each call parses again and appends to the same list, so calling this twice returns every
     * entry twice.
     */
    public final List parseSlides()
    {
        MarkupParser p = new MarkupParser();
        p.enableLenientParsing();
        p.addStartListener( this, 29, ElementId.of( 1965 ) );
        p.parseDocument( slideSource );

        return slides;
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
                String style2 = null;
                String type = null;
                layoutType = null;
                layoutRef = null;

                shapeTypeElement = ( ShapeType ) ef.handler;

                if ( shapeTypeElement != null ) {
                    style2 = shapeTypeElement.id;

                    type = shapeTypeElement.type;

                    // layoutType and layoutRef are fields that are reset at the start of each
                    // element, so an element without image data or handler leaves them null.
                    layoutType = shapeTypeElement.style;

                    List children = shapeTypeElement.children;

                    // If several ImageData children carry a relId, the last one wins.
                    for ( int i = 0; i < children.size(); i++ ) {
                        ElementBase object = ( ElementBase ) children.get( i );

                        if ( object instanceof ImageData ) {
                            ImageData ElementData = ( ImageData ) object;
                            if ( ElementData != null && ElementData.relId != null ) {
                                // The relationship id is resolved against slideSource.
                                RelationshipKey relId = new RelationshipKey( ElementData.relId );
                                layoutRef = slideSource.getPart( relId );
                            }
                        }
                    }
                }

                SlideEntry slideEntry = new SlideEntry( style2, type, layoutType, layoutRef );

                slides.add( slideEntry );
                break;
            }
            default:
                break;
        }
    }

    public static final class SlideEntry
    {
        String layoutType;
        ColorTable layoutRef;

        /**
         * Only layoutType and layoutRef are kept; style2 and type are dropped.
         */
        public SlideEntry( String style2, String type, String layoutType, ColorTable layoutRef )
        {
            this.layoutType = layoutType;
            this.layoutRef = layoutRef;
        }
    }



}
