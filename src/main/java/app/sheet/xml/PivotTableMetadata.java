/*
 * Handles a pivot metadata element. The start callback converts its flag attributes with
 * BoolParser and its numeric ones with the inherited parsers, minimumVersion at short width and
 * the rest at long, then hands the element to ElementBase. Children with ids 1036, 1785, 1787 or
 * 2056 in namespace 28 are accepted silently, and other reports go to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class PivotTableMetadata
    extends ElementBase
{
    public PivotTableMetadata(int xmlnsId, ElementId id)
    {
        super(xmlnsId, id);
    }

    @Override
    public final void onStartElement(String url, String name, String qName, Attributes attrs) throws SAXException
    {
        String attr;

        // An absent attribute yields null from getValue and is skipped, so the converters see only
        // text that is present.
        attr = attrs.getValue("fieldIdWrapped");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("headersInLastRefresh");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("minimumVersion");
        if (attr != null)
        {
            parseShortObject(attr);
        }

        attr = attrs.getValue("nextId");
        if (attr != null)
        {
            parseLongObject(attr);
        }

        attr = attrs.getValue("preserveSortFilterLayout");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("unboundColumnsLeft");
        if (attr != null)
        {
            parseLongObject(attr);
        }

        attr = attrs.getValue("unboundColumnsRight");
        if (attr != null)
        {
            parseLongObject(attr);
        }

        // Called after all conversions, so a conversion that throws leaves the base start handling
        // undone.
        super.onStartElement(url, name, qName, attrs);
    }

    @Override
    public final void reportAttachError(int xmlnsId, ElementId id, ElementHandler handler)
    {
        if (xmlnsId == 28)
        {
            switch (id.getId())
            {
                // The four ids share one block, so each is accepted the same way and none is
                // stored.
                case 1036:
                case 1785:
                case 1787:
                case 2056:
                {
                    return;
                }
            }
        }
        
        super.reportAttachError(xmlnsId, id, handler);
    }
}
