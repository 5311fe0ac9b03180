/*
 * Handles one table-column element. The start callback converts its flags with BoolParser, id with
 * Long.parseLong and tableColumnId with parseLongObject, and looks up name without conversion,
 * then defers to ElementBase. A child with id 1036 in namespace 28 is accepted silently, and other
 * child reports go to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class TableColumn
    extends ElementBase
{
    public TableColumn(int xmlnsId, ElementId id)
    {
        super(xmlnsId, id);
    }

    @Override
    public final void onStartElement(String url, String name, String qName, Attributes attrs) throws SAXException
    {
        String attr;

        attr = attrs.getValue("clipped");
        // Absent attributes come back null from getValue and skip their converter.
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("dataBound");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("fillFormulas");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("id");
        if (attr != null)
        {
            // Long.parseLong throws NumberFormatException on non-decimal text such as "A1", which
            // stops the callback before the base start handling.
            Long.parseLong(attr);
        }

        attr = attrs.getValue("name");

        attr = attrs.getValue("rowNumbers");
        if (attr != null)
        {
            BoolParser.parseBoolean(attr);
        }

        attr = attrs.getValue("tableColumnId");
        if (attr != null)
        {
            parseLongObject(attr);
        }

        super.onStartElement(url, name, qName, attrs);
    }

    @Override
    public final void reportAttachError(int xmlnsId, ElementId id, ElementHandler handler)
    {
        if (xmlnsId == 28)
        {
            switch (id.getId())
            {
                case 1036:
                {
                    // Returning keeps this child from reaching ElementBase.reportAttachError.
                    return;
                }
            }
        }
        
        super.reportAttachError(xmlnsId, id, handler);
    }
}
