/*
 * Gathers the children of one element: each report with id 865 in namespace 28 is stored as a
 * NameAttrHandler, in the order reported, and any other child report goes to ElementBase. On start
 * it converts the count attribute, when present, before ElementBase handles the element.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class FieldItemList
    extends ElementBase
{
    public FieldItemList(int xmlnsId, ElementId id)
    {
        super(xmlnsId, id);
    }

    @Override
    public final void onStartElement(String url, String name, String qName, Attributes attrs) throws SAXException
    {
        String attr;

        attr = attrs.getValue("count");
        // getValue gives null for an absent attribute, so count is converted only when it is
        // written.
        if (attr != null)
        {
            parseLongObject(attr);
        }

        super.onStartElement(url, name, qName, attrs);
    }

    private List<NameAttrHandler> items;

    @Override
    public final void reportAttachError(int xmlnsId, ElementId id, ElementHandler handler)
    {
        if (xmlnsId == 28)
        {
            switch (id.getId())
            {
                case 865:
                {
                    // The cast expects the handler for id 865 to be a NameAttrHandler; any other
                    // type throws ClassCastException here.
                    NameAttrHandler val = (NameAttrHandler)handler;
                    if (items == null)
                    {
                        // The list is made on first use, so it stays null when no such child
                        // appears.
                        items = new ArrayList<>();
                    }
                    items.add(val);
                    return;
                }
            }
        }
        
        super.reportAttachError(xmlnsId, id, handler);
    }
}
