/*
 * Handles a query-table element. The start callback walks its attributes in a fixed order: flags
 * go through BoolParser, autoFormatId through parseLongObject, connectionId through Long.parseLong
 * and growShrinkType through CellUpdateMode.fromValue, and then the element passes to ElementBase.
 * Children with id 1036 or 1788 in namespace 28 are accepted without being stored; other child
 * reports go to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class QueryTableProperties
    extends ElementBase
{
    public QueryTableProperties(int xmlnsId, ElementId id)
    {
        super(xmlnsId, id);
    }

    @Override
    public final void onStartElement(String url, String name, String qName, Attributes attrs) throws SAXException
    {
        String attr;

        attr = attrs.getValue("adjustColumnWidth");
        // Every lookup is followed by a null test, because getValue returns null for an absent
        // attribute and none of the converters is handed null.
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("applyAlignmentFormats");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("applyBorderFormats");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("applyFontFormats");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("applyNumberFormats");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("applyPatternFormats");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("applyWidthHeightFormats");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("autoFormatId");
        if (attr != null)
        {
            parseLongObject(attr);
        }

        attr = attrs.getValue("backgroundRefresh");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        // connectionId goes through Long.parseLong rather than the inherited parser: "12" gives
        // 12, while " 12" or "12.0" throws NumberFormatException, an unchecked exception that
        // leaves onStartElement before ElementBase sees the element.
        attr = attrs.getValue("connectionId");
        if (attr != null)
        {
            Long.parseLong(attr);
        }

        attr = attrs.getValue("disableEdit");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("disableRefresh");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("fillFormulas");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("firstBackgroundRefresh");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("growShrinkType");
        if (attr != null)
        {
            // growShrinkType is the only attribute here converted through a type of its own rather
            // than a flag or number parser.
            CellUpdateMode.fromValue(attr);
        }

        attr = attrs.getValue("headers");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("intermediate");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        // name is text and is looked up without conversion, so it cannot fail.
        attr = attrs.getValue("name");

        attr = attrs.getValue("preserveFormatting");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("refreshOnLoad");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("removeDataOnSave");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("rowNumbers");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        // Runs last, only after every conversion above has succeeded.
        super.onStartElement(url, name, qName, attrs);
    }

    @Override
    public final void reportAttachError(int xmlnsId, ElementId id, ElementHandler handler)
    {
        if (xmlnsId == 28)
        {
            switch (id.getId())
            {
                // Both ids reach the same return, so such children go neither to a list nor to
                // ElementBase.
                case 1036:
                case 1788:
                {
                    return;
                }
            }
        }
        
        super.reportAttachError(xmlnsId, id, handler);
    }
    
}
