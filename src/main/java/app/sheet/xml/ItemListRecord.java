/*
 * Collects border children into the public items list and also builds those children itself in
 * createChild, so the handler type for code 0x218 in namespace 0x1C is fixed here. count is parsed
 * and dropped. Any other child goes to the base class in both methods.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ItemListRecord extends ElementBase
{
    /**
     * Public and null until the first 0x218 child, so callers must check for null before
     * iterating.
     */
    public List<BorderRecord> items;

    public ItemListRecord(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;
        if ((s = attributes.getValue("count")) != null)
            this.parseLongObject(s);

        super.onStartElement(uri, localName, name, attributes);
    }

    @Override
    public final void reportAttachError(int parentNs, ElementId parentId, ElementHandler child)
    {
        switch (parentNs)
        {
        case 0x1C:
            switch (parentId.getCode())
            {
            case 0x218:
                if (items == null)
                    items = new ArrayList<>();

                // Children are appended in attach order, so the list order follows the element
                // order in the document.
                items.add((BorderRecord) child);
                return;
            }
        }

        super.reportAttachError(parentNs, parentId, child);
    }

    @Override
    public final ElementHandler createChild(int parentNs, ElementId parentId)
    {
        // The border items are built here, which keeps the cast in reportAttachError valid.
        if (parentNs == 0x1C && parentId.getCode() == 0x218)
            return new BorderRecord(parentNs, parentId);
        // Other codes get whatever handler the base class builds.
        return super.createChild(parentNs, parentId);
    }
}
