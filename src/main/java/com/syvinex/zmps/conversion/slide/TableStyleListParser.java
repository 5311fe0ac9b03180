/*
 * Reads a table style list part and hands the parsed list to the ConversionContext. Parsing runs
 * inside the constructor: onStart only logs, and onEnd stores the handler of the element with code
 * 2215 in owner.tableStyles.
 */
package com.syvinex.zmps.conversion.slide;

import app.docx.drawingml.StyleList;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;

/**
 * Parses the table style list part and stores the parsed list in owner.tableStyles.
 */
final class TableStyleListParser implements ParseListener
{
    private ConversionContext owner;    // receives the parsed table style list

    /**
     * If the part has no element with code 2215, owner.tableStyles is left unchanged. If it has
     * several, the last one to end wins.
     */
    public TableStyleListParser( ConversionContext owner, ColorTable srcTable )
    {
        this.owner = owner;

        MarkupParser p = new MarkupParser();
        p.enableLenientParsing();
        p.addStartListener( this, 0, ElementId.of( 2215 ) );
        p.parseDocument( srcTable );
    }

    @Override
    public final void onStart( MarkupParser p )
    {
        switch ( p.getAncestor( 0 ).elementId.getCode() )
        {
            case 2215:
                Log.logPrintf( 2, "$$TableStyleList\n" );
                break;
            default:
                Log.logPrintf( 2, "ParseTheme: Unknown Element\n" );
                break;
        }
    }

    @Override
    public final void onEnd( MarkupParser p )
    {
        MarkupParser.ElementFrame ef = p.getAncestor( 0 );
        switch ( ef.elementId.getCode() )
        {
            case 2215:
                // The handler of this element must be a StyleList, otherwise the cast throws a
                // ClassCastException.
                owner.tableStyles = ( StyleList ) ef.handler;
                break;
            default:
                Log.logPrintf( 2, "ParseTableStyleList: Unknown Element\n" );
                break;
        }
    }

}
