/*
 * Reads a slide master part once, during construction. From its root element (code 2026) it builds
 * title, body and other style roots, a colour mapping on the shared ConversionContext, background
 * fills, pictures, groups and placeholder TextShapes. The style roots are built before the shape
 * tree is walked, because each placeholder's line builder chains its list style to one of them.
 * SlideLayoutParser constructs this parser and then reads its style roots, its shapes and its
 * findPlaceholder results while handling its own placeholders.
 */
package com.syvinex.zmps.conversion.slide;

import app.docx.drawingml.BorderSet;
import app.docx.drawingml.TextVerticalAlign;
import app.anim.parse.BackgroundElement;
import app.anim.parse.BlockHandler;
import app.anim.parse.ShapeContainerElement;
import app.anim.parse.ShapeGroupHandler;
import app.anim.parse.TextBodyHandler;

import com.syvinex.metrics.MetricsException;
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
 * Parses the slide master part from masterPart. It collects shapes, pictures, background fills
 * and placeholders, and builds the title, body and other text style roots that layout placeholders
 * chain to.
 */
public final class SlideMasterParser implements ParseListener
{
    /**
     * Groups (code 1202) and placeholder TextShapes (code 2060), in document order.
     * SlideLayoutParser exposes this same list as masterShapes.
     */
    List shapes = new ArrayList();

    private List placeholders = new ArrayList(); // Placeholders of the master.

    List textShapes = new ArrayList(); // Only the text shapes from 'shapes contents'.

    // Current background fill properties.

    List backgroundFills = new ArrayList( 5 );
    /**
     * BlockHandler elements (code 1177), in document order.
     */
    List pictures = new ArrayList( 5 );

    /**
     * Each of these three roots is null until the master's text styles supply the matching entry,
     * and a missing entry leaves it null. Placeholders of both the master and its layouts take
     * these roots as parents.
     */
    StyleSet titleStyle;
    StyleSet bodyStyle;
    StyleSet otherStyle;

    private ColorTable masterPart;
    private ColorTable themePart;
    /**
     * Shared with the layout parser: onEnd writes its colorMap, and the layout parser reads that
     * value afterwards.
     */
    private ConversionContext owner;

    ///////////////////////////////////////////////////////////////////////////

    SlideMasterParser( ConversionContext owner, ColorTable masterPart, ColorTable themePart )
    {
        this.owner = owner;
        this.masterPart = masterPart;
        this.themePart = themePart;

        MarkupParser p = new MarkupParser();
        p.enableLenientParsing();
        // Only the element with code 2026 is registered. onEnd runs during parseDocument, so every
        // field is set by the time the constructor returns.
        p.addStartListener( this, 24, ElementId.of( 2026 ) );
        p.parseDocument( masterPart );
    }

    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onStart( MarkupParser p )
    {
        // Every start event that reaches this method is logged as unknown; nothing is built on
        // start.
        switch ( p.getAncestor( 0 ).elementId.getCode() )
        {
            default:
                Log.logPrintf( 2, "ParseSlideMaster: Unknown Element\n" );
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
            case 2026:
            {
                TextBodyHandler handler = ( TextBodyHandler ) ef.handler;
                SlideListener listener = new SlideListener();
                // This default style has no parent, and it becomes the parent of all three roots.
                // A placeholder's chain therefore runs list style, then root, then this default.
                listener.defaultStyles = new StyleSet( SlideListener.defaultTextStyle, null );

                // Obtain the special text body styles.

                if ( handler.textStyles != null ) {
                    if ( handler.textStyles.title != null ) {
                        titleStyle = new StyleSet( handler.textStyles.title, listener.defaultStyles );
                    }
                    if ( handler.textStyles.body != null ) {
                        bodyStyle = new StyleSet( handler.textStyles.body, listener.defaultStyles );
                    }
                    if ( handler.textStyles.other != null ) {
                        otherStyle = new StyleSet( handler.textStyles.other, listener.defaultStyles );
                    }
                }

                if ( handler.colorMap != null ) {
                    // SlideLayoutParser reads owner.theme right after constructing this parser. If
                    // no colour map is present, the previous value is kept.
                    owner.colorMap = handler.colorMap;
                }

                // Only the master's own background is kept here; each layout collects its own
                // separately.
                if ( handler.shapeProps != null ) {
                    if ( handler.shapeProps.background != null ) {
                        backgroundFills.add( handler.shapeProps.background );
                    }
                }

                if ( handler.shapeProps != null ) {
                    if ( handler.shapeProps.shapeTree != null ) {
                        if ( handler.shapeProps.shapeTree.children != null ) {
                            for ( Iterator iter = handler.shapeProps.shapeTree.children.iterator(); iter.hasNext(); ) {
                                e = ( ElementBase ) iter.next();

                                // Children are dispatched by element code, and unrecognised ones
                                // are logged and skipped.
                                switch ( e.elementId.getCode() ) {
                                    case 1694:
                                        ShapeContainerElement shapeContainer = ( ShapeContainerElement ) e;
                                        TextShape shape = new TextShape();
                                        // Master text shapes always receive false for the flag
                                        // that layouts fill from inheritsMaster.
                                        shape.applyParagraphProps( shapeContainer, owner, masterPart, themePart, false );
                                        textShapes.add( shape );
                                        break;

                                    case 1202:
                                        ShapeGroupHandler shapeGroup = ( ShapeGroupHandler ) e;
                                        shapes.add( shapeGroup );
                                        break;

                                    case 1177:
                                        BlockHandler block = ( BlockHandler ) e;
                                        pictures.add( block );
                                        break;

                                    case 2060: {
                                        BackgroundElement shapeElement = ( BackgroundElement ) e;
                                        TextShape placeHolderElement = new TextShape();

                                        // The shape id is kept in groupIndex. index defaults to -1
                                        // and is replaced only when the placeholder has an idx.
                                        placeHolderElement.groupIndex = ( int ) shapeElement.nonVisualProps.identity.shapeId;
                                        placeHolderElement.index = -1;

                                        String type = null;
                                        long placeholderIndex = -1;
                                        String size = null;
                                        boolean isTextBox = false;

                                        if ( shapeElement.nonVisualProps.appProps.placeholder != null ) {
                                            if ( shapeElement.nonVisualProps.appProps.placeholder.index != null ) {
                                                placeHolderElement.index = ( int ) shapeElement.nonVisualProps.appProps.placeholder.index.longValue();
                                            }

                                            if ( shapeElement.nonVisualProps.appProps.placeholder.type != null ) {
                                                // The placeholder type, such as title, becomes the
                                                // name. A placeholder without a type keeps the name
                                                // a new TextShape starts with.
                                                placeHolderElement.name = shapeElement.nonVisualProps.appProps.placeholder.type.getValue();
                                            }

                                            if ( shapeElement.nonVisualProps.appProps.placeholder.size != null ) {
                                                size = shapeElement.nonVisualProps.appProps.placeholder.size.getValue();
                                            }

                                            if ( shapeElement.nonVisualProps.appProps.placeholder.index != null ) {
                                                placeholderIndex = shapeElement.nonVisualProps.appProps.placeholder.index.longValue();
                                            }

                                            if ( shapeElement.nonVisualProps.flags != null ) {
                                                if ( shapeElement.nonVisualProps.flags.textBox != null ) {
                                                    isTextBox = shapeElement.nonVisualProps.flags.textBox.booleanValue();
                                                }
                                            }
                                        }

                                        // This call comes before the textBody check below, so a
                                        // placeholder without a text body still goes through
                                        // applyShapeProps before the exception is thrown.
                                        placeHolderElement.applyShapeProps( shapeElement, owner, masterPart, null, false );

                                        BorderSet listStyle;

                                        if ( shapeElement.nonVisualProps.appProps.placeholder != null ) {
                                            if ( shapeElement.nonVisualProps.appProps.placeholder.type != null ) {
                                                type = shapeElement.nonVisualProps.appProps.placeholder.type.getValue();
                                            }
                                        }

                                        if ( shapeElement.nonVisualProps.appProps.placeholder != null ) {
                                            if ( shapeElement.nonVisualProps.appProps.placeholder.index != null ) {
                                                shapeElement.nonVisualProps.appProps.placeholder.index.longValue();
                                            }
                                        }

                                        // A master placeholder without a text body throws a
                                        // MetricsException out of onEnd. Entries added to the
                                        // lists before that point remain in them.
                                        if ( shapeElement.textBody == null ) {
                                            throw new MetricsException( "no text body in Placeholder" );
                                        }
                                        else {
                                            listStyle = shapeElement.textBody.listStyle;

                                            // Line builder choice works as follows. Title and
                                            // ctrTitle chain to titleStyle; body and subTitle
                                            // chain to bodyStyle; every other type, including
                                            // none, chains to otherStyle. For example, a
                                            // placeholder of type dt uses otherStyle. In the
                                            // layout rule, by contrast, an untyped placeholder
                                            // with an index goes to the body root.
                                            if ( type != null && ( type.equals( "title" ) || type.equals( "ctrTitle" ) ) ) {
                                                placeHolderElement.lineBuilder = new StyleSet( listStyle, titleStyle );
                                            }
                                            else
                                            if ( ( type != null && type.equals( "body" ) ) || ( type != null && type.equals( "subTitle" ) ) ) {
                                                placeHolderElement.lineBuilder = new StyleSet( listStyle, bodyStyle );
                                            }
                                            else {
                                                placeHolderElement.lineBuilder = new StyleSet( listStyle, otherStyle );
                                            }
                                        }

                                        String align;

                                        if ( shapeElement.textBody.bodyProperties.anchor != null ) {
                                            align = TextVerticalAlign.fromXmlName( shapeElement.textBody.bodyProperties.anchor.getValue() ).getXmlName();
                                        }
                                        else {
                                            align = TextVerticalAlign.fromXmlName( "t" ).getXmlName();
                                        }

                                        // Each placeholder is listed twice: in shapes, in document
                                        // order among the groups, and in placeholders, which
                                        // findPlaceholder searches.
                                        shapes.add( placeHolderElement );
                                        placeholders.add( placeHolderElement );

                                        break;
                                    }
                                    default:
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
                // Any other element that ends here is logged at level 2 and ignored.
                Log.logPrintf( 2, "ParseSlideMaster: Unknown Element\n" );
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    public final TextShape findPlaceholder( long layoutPhIndex, int layoutPhId, String layoutPhType,
        boolean layoutPhTextBox )
    {
        // Only the index and type take part in the match; layoutPhId and layoutPhTextBox do
        // not.
        return TextShape.findShape( placeholders, layoutPhIndex, layoutPhType );
    }


}
