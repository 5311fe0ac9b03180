/*
 * Collects children with code 0x255 in namespace 0x1C into a list of HierarchyRecord, in attach
 * order. It parses count without storing it or checking it against the list size. Other children
 * go to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PropertyListRecord extends ElementBase
{
    /**
     * Null until the first 0x255 child is attached.
     */
    private List<HierarchyRecord> properties;

    public PropertyListRecord(int ns, ElementId name)
    {
        super(ns, name);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;
        if ((s = attributes.getValue("count")) != null)
        {
            this.parseLongObject(s);
        }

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
            case 0x255:
                if (properties == null)
                    properties = new ArrayList();

                // The cast requires the handler for code 0x255 to be a HierarchyRecord; any other
                // type throws ClassCastException.
                properties.add((HierarchyRecord) child);
                return;
            }
        }

        super.reportAttachError(parentNs, parentId, child);
    }
}
