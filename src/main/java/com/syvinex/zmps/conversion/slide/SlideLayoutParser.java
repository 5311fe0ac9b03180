/*
 * Turns one slide layout part into lists of shape groups, pictures, text shapes, background fills
 * and placeholders, after a nested SlideMasterParser has parsed the master. The constructor runs
 * both parses to completion, so every list is filled when it returns. MarkupParser calls onEnd
 * when the element with code 2022 closes, and that single call first settles showMasterShapes and
 * the colour mapping, then walks the shape tree. Each layout placeholder is looked up among the
 * master's placeholders by index and type, takes the layout's shape properties, and gets a line
 * builder chained to one of the master's title, body or other style roots.
 */
package com.syvinex.zmps.conversion.slide;

import app.docx.drawingml.ColorScheme;
import app.docx.drawingml.BorderSet;
import app.anim.parse.BackgroundElement;
import app.anim.parse.BlockHandler;
import app.anim.parse.LayoutElement;
import app.anim.parse.ShapeContainerElement;
import app.anim.parse.ShapeGroupHandler;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parses one slide layout part from layoutPart and leaves the results in the package-visible
 * lists. The constructor parses the slide master from masterPart first, because layout
 * placeholders are resolved against the master's placeholders and text style roots.
 */
final class SlideLayoutParser implements ParseListener
{
    private int nextId = 0;

    /**
     * Built in the constructor before the layout is parsed. Its style roots and its
     * findPlaceholder lookup are used for every layout placeholder, so it must exist before onEnd
     * runs.
     */
    SlideMasterParser masterParser;
    /**
     * Holds, in document order, both ShapeGroupHandler objects (code 1202) and TextShape
     * placeholders (code 2060), so readers have to check each element's type. Plain text shapes go
     * to textShapes, not here.
     */
    List shapes = new ArrayList();

    /**
     * Every entry here is also added to shapes.
     */
    private List placeholders = new ArrayList();
    // Placeholders of this layout, searched by findPlaceholder().

    List textShapes = new ArrayList();
    // Only the text shapes from 'shapes contents'.

    /** True when the layout overrides the master's color mapping. */
    public boolean inheritsMaster;

    /**
     * The constructor replaces this with masterParser.shapes, so after construction both names
     * refer to the same list object.
     */
    List masterShapes = new ArrayList();
    // Shapes of the slide master.

    List backgroundFills = new ArrayList( 5 );
    /**
     * BlockHandler elements (code 1177) from the layout's shape tree, in document order.
     */
    List pictures = new ArrayList( 5 );

    /**
     * Stays true unless the layout root carries an explicit showMasterSp value.
     */
    public boolean showMasterShapes = true;

    ///////////////////////////////////////////////////////////////////////////

    public ColorScheme colorMap;
    // Color mapping in effect for this layout.

    private final ColorTable themePart;
    private ConversionContext owner;
    /**
     * Passed, together with owner, to applyParagraphProps and applyShapeProps for every shape
     * built from this layout.
     */
    private ColorTable layoutPart;

    ///////////////////////////////////////////////////////////////////////////

    SlideLayoutParser( ConversionContext owner, ColorTable layoutPart, ColorTable masterPart, ColorTable themePart )
    {
        this.owner = owner;
        this.layoutPart = layoutPart;
        this.themePart = themePart;

        // The master is parsed fully here, before the layout. onEnd below reads owner.colorMap,
        // which the master parse may set, and it also uses the master's style roots and
        // placeholders.
        masterParser = new SlideMasterParser( owner, masterPart, themePart );
        masterShapes = masterParser.shapes;

        MarkupParser p = new MarkupParser();
        p.enableLenientParsing();
        // Registers this object for the element with code 2022, whose handler onEnd casts to
        // LayoutElement.
        p.addStartListener( this, 24, ElementId.of( 2022 ) );
        p.parseDocument( layoutPart );
    }

    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onStart( MarkupParser p )
    {
        // No start event is acted on; all the work is done in onEnd.
        switch ( p.getAncestor( 0 ).elementId.getCode() )
        {
            default:
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onEnd( MarkupParser p )
    {
        ElementBase e;
        MarkupParser.ElementFrame ef = p.getAncestor( 0 );

        switch ( ef.elementId.getCode() )
        {
            case 2022:
            {
                LayoutElement layoutElement = ( LayoutElement ) ef.handler;

                // When showMasterSp is absent, the default true is kept.
                if ( layoutElement.showMasterSp != null ) {
                    showMasterShapes = layoutElement.showMasterSp.booleanValue();
                }

                // When fontScheme and colorScheme are both present, the colorScheme block runs
                // last, so inheritsMaster ends true and colorMap is that colorScheme. With only
                // fontScheme, colorMap takes owner.colorMap as the master parse left it, and
                // inheritsMaster is false. With no override at all, both fields keep their
                // defaults, false and null.
                if ( layoutElement.colorMapOverride != null ) {
                    if ( layoutElement.colorMapOverride.fontScheme != null ) {
                        inheritsMaster = false;
                        colorMap = owner.colorMap;
                    }
                    if ( layoutElement.colorMapOverride.colorScheme != null ) {
                        inheritsMaster = true;
                        colorMap = layoutElement.colorMapOverride.colorScheme;

                        // Without an override mapping the document's mapping is used.

                        if ( colorMap == null ) {
                            colorMap = owner.colorMap;
                        }
                    }
                }

                // Only the layout's own background is collected here; the master's background
                // stays in masterParser.backgroundFills.
                if ( layoutElement.commonSlideData != null ) {
                    if ( layoutElement.commonSlideData.background != null ) {
                        backgroundFills.add( layoutElement.commonSlideData.background );
                    }
                }

                // The colour mapping above is settled before this loop, so each text shape
                // receives the final inheritsMaster value.
                if ( layoutElement.commonSlideData != null ) {
                    if ( layoutElement.commonSlideData.shapeTree != null ) {
                        if ( layoutElement.commonSlideData.shapeTree.children != null ) {
                            for ( Iterator iter = layoutElement.commonSlideData.shapeTree.children.iterator(); iter.hasNext(); ) {
                                e = ( ElementBase ) iter.next();

                                // Children are sorted by element code. Groups go to shapes,
                                // pictures to pictures, text shapes to textShapes, placeholders to
                                // both shapes and placeholders, and anything else is only logged.
                                switch ( e.elementId.getCode() ) {
                                    case 1202:
                                        ShapeGroupHandler shapeGroup = ( ShapeGroupHandler ) e;
                                        shapes.add( shapeGroup );
                                        break;

                                    case 1177:
                                        BlockHandler block = ( BlockHandler ) e;
                                        pictures.add( block );
                                        break;

                                    case 1694:
                                        ShapeContainerElement shapeContainer = ( ShapeContainerElement ) e;
                                        TextShape shape = new TextShape();
                                        // Unlike placeholders, these shapes receive themePart and
                                        // inheritsMaster, and they are never matched against the
                                        // master.
                                        shape.applyParagraphProps( shapeContainer, owner, layoutPart, themePart, inheritsMaster );
                                        textShapes.add( shape );
                                        break;

                                    case 2060: {
                                        BackgroundElement backgroundElement = ( BackgroundElement ) e;

                                        int layoutPhIndex = -1;
                                        boolean layoutPhTextBox = false;
                                        String layoutPhType = null;

                                        // The element must have nonVisualProps with identity and
                                        // appProps, because all three are dereferenced directly.
                                        // The shape id is cast to int.
                                        int id = ( int ) backgroundElement.nonVisualProps.identity.shapeId;

                                        // Index, type and text box flag are read only when a
                                        // placeholder element exists; otherwise the defaults above
                                        // stay.
                                        if ( backgroundElement.nonVisualProps.appProps.placeholder != null ) {
                                            // A placeholder without an idx keeps -1. That value is
                                            // passed to the master lookup and later steers the
                                            // choice of parent.
                                            if ( backgroundElement.nonVisualProps.appProps.placeholder.index != null ) {
                                                layoutPhIndex = ( int ) backgroundElement.nonVisualProps.appProps.placeholder.index.longValue();
                                            }
                                            if ( backgroundElement.nonVisualProps.appProps.placeholder.type != null ) {
                                                layoutPhType = backgroundElement.nonVisualProps.appProps.placeholder.type.getValue();
                                            }
                                            if ( backgroundElement.nonVisualProps.flags != null ) {
                                                if ( backgroundElement.nonVisualProps.flags.textBox != null ) {
                                                    layoutPhTextBox = backgroundElement.nonVisualProps.flags.textBox.booleanValue();
                                                }
                                            }
                                        }

                                        // The name printed here is always empty; only the type,
                                        // index and shape id vary between placeholders.
                                        Log.logPrintf( 0, "Adding layout placeholder name=\"" + "" + "\" type=" + layoutPhType );
                                        Log.logPrintf( 0, " idx/id=%d/%d\n", layoutPhIndex, id );

                                        // The master's lookup matches on index and type only; id
                                        // and text box flag play no part in the result.
                                        TextShape layoutPhElement = masterParser.findPlaceholder( layoutPhIndex, id, layoutPhType, layoutPhTextBox );

                                        // A centered title falls back to the master's title placeholder.

                                        if ( layoutPhElement == null && layoutPhType != null && layoutPhType.equalsIgnoreCase( "ctrTitle" ) ) {
                                            // layoutPhType stays "ctrTitle", so the name check
                                            // below names the shape ctrTitle on this path too.
                                            layoutPhElement = masterParser.findPlaceholder( layoutPhIndex, id, "title", layoutPhTextBox );
                                        }

                                        // When neither lookup matched, a fresh TextShape is
                                        // created. It is named after the layout type, which is
                                        // null if absent, and given the layout index, which may be
                                        // -1.
                                        if ( layoutPhElement == null ) {
                                            layoutPhElement = new TextShape();
                                            layoutPhElement.name = layoutPhType;
                                            layoutPhElement.index = layoutPhIndex;
                                        }

                                        // A matched master placeholder keeps its own index unless
                                        // the layout supplies a non-negative one. For example,
                                        // master idx 1 with no layout idx stays 1, while a layout
                                        // idx of 3 overwrites it to 3.
                                        if ( layoutPhIndex >= 0 ) {
                                            layoutPhElement.index = layoutPhIndex;
                                        }

                                        // Layout shape properties are applied to the element
                                        // returned by the master lookup, or to the fresh one. No
                                        // theme part is passed here, unlike on the text-shape
                                        // path.
                                        layoutPhElement.applyShapeProps( backgroundElement, owner, layoutPart, null, false );

                                        // The name is set after the lookup and applyShapeProps, so
                                        // the final name follows the layout's type even when the
                                        // matched master placeholder carried another name, such as
                                        // title on the ctrTitle fallback.
                                        if ( layoutPhType != null && layoutPhType.equals( "ctrTitle" ) ) {
                                            layoutPhElement.name = "ctrTitle";
                                        }

                                        if ( layoutPhType != null && layoutPhType.equals( "subTitle" ) ) {
                                            layoutPhElement.name = "subTitle";
                                        }

                                        // Set up the linebuilders for the different kinds of shapes.

                                        StyleSet bodyStyleRoot = masterParser.bodyStyle;
                                        // Any of these roots is null when the master had no
                                        // matching text style, and a null root then becomes the
                                        // parent as it stands.
                                        StyleSet titleStyleRoot = masterParser.titleStyle;
                                        StyleSet otherStyleRoot = masterParser.otherStyle;
                                        // phType is read directly from the placeholder.
                                        String phType = null;
                                        BorderSet bgFillColor;

                                        // phType is read from the same placeholder type as
                                        // layoutPhType above, so the two always hold the same
                                        // value.
                                        if ( backgroundElement.nonVisualProps.appProps.placeholder != null ) {
                                            if ( backgroundElement.nonVisualProps.appProps.placeholder.type != null ) {
                                                phType = backgroundElement.nonVisualProps.appProps.placeholder.type.getValue();
                                            }
                                        }

                                        if ( backgroundElement.nonVisualProps.appProps.placeholder != null ) {
                                            if ( backgroundElement.nonVisualProps.appProps.placeholder.index != null ) {
                                                backgroundElement.nonVisualProps.appProps.placeholder.index.longValue();
                                            }
                                        }

                                        // The layout's own list style is placed in front of the
                                        // chosen root in the new line builder. textBody must be
                                        // non-null at this point.
                                        bgFillColor = backgroundElement.textBody.listStyle;

                                        // Parent choice works as follows. Title or ctrTitle picks
                                        // the title root. SubTitle, or no type with an index other
                                        // than -1, picks the body root. No type with index -1
                                        // picks the other root. Any other type, such as body,
                                        // matches no branch and leaves parent as it was. The index
                                        // tested is the element's own, which may have come from
                                        // the master match.
                                        if ( phType != null && ( phType.equals( "ctrTitle" ) || phType.equals( "title" ) ) ) {
                                            layoutPhElement.parent = titleStyleRoot;
                                        }
                                        else
                                        if ( ( phType == null && layoutPhElement.index != -1 ) || phType != null && phType.equals( "subTitle" ) ) {
                                            layoutPhElement.parent = bodyStyleRoot;
                                        }
                                        else
                                        if ( phType == null && layoutPhElement.index == -1 ) {
                                            layoutPhElement.parent = otherStyleRoot;
                                        }

                                        // Replaces any line builder the matched master placeholder
                                        // carried with a chain of the layout list style and the
                                        // parent chosen above.
                                        layoutPhElement.lineBuilder = new StyleSet( bgFillColor, layoutPhElement.parent );

                                        // SAVE LAYOUT PLACEHOLDER FOR USE IN LAYOUT

                                        shapes.add( layoutPhElement );
                                        // findPlaceholder in this class searches only the
                                        // placeholders collected here.
                                        placeholders.add( layoutPhElement );

                                        break;
                                    }
                                    default:
                                        // Children with any other code are logged at level 2 and
                                        // skipped.
                                        Log.logPrintf( 2, "ParseSlideMaster: Unknown Element\n" );
                                        break;


                                }
                            }
                        }
                    }
                }
                break;
            }
            default:
            // Ignore unknown elements.
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    public final TextShape findPlaceholder( long layoutPhIndex, int layoutPhId, String type, Boolean layoutPhTextBox )
    {
        layoutPhTextBox.booleanValue();
        // layoutPhTextBox is unboxed, so it must not be null. Only layoutPhIndex and type take
        // part in the match; layoutPhId is not used.
        return TextShape.findShape( placeholders, layoutPhIndex, type );
    }


}
