/*
 * Gathers TableColumn children: each report with id 1786 in namespace 28 is added, in arrival
 * order, to a list made on first use, while other reports go to ElementBase. The optional count
 * attribute is converted before the base start handling runs, so a failing conversion skips that
 * handling.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TableColumns
    extends ElementBase
{
    public TableColumns(int xmlnsId, ElementId id)
    {
        super(xmlnsId, id);
    }

    @Override
    public final void onStartElement(String url, String name, String qName, Attributes attrs) throws SAXException
    {
        String attr;

        attr = attrs.getValue("count");
        if (attr != null)
        {
            parseLongObject(attr);
        }

        super.onStartElement(url, name, qName, attrs);
    }

    /**
     * Null until the first column arrives.
     */
    private List<TableColumn> columns;

    @Override
    public final void reportAttachError(int xmlnsId, ElementId id, ElementHandler handler)
    {
        if (xmlnsId == 28)
        {
            switch (id.getId())
            {
                case 1786:
                {
                    // A handler of another type under id 1786 throws ClassCastException.
                    TableColumn val = (TableColumn)handler;
                    if (columns == null)
                    {
                        columns = new ArrayList<>();
                    }
                    columns.add(val);
                    return;
                }
            }
        }
        
        super.reportAttachError(xmlnsId, id, handler);
    }

}
