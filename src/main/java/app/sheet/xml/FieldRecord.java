/*
 * Parses its element's field attribute as a Long and looks up formula without further use. It
 * accepts two child codes in namespace 0x1C without keeping them. Neither attribute is stored, so
 * the class holds no state beyond its base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class FieldRecord extends ElementBase
{
    public FieldRecord(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;

        if ((s = attributes.getValue("field")) != null)
            this.parseLongObject(s);

        if ((s = attributes.getValue("formula")) != null)
        {
        }
        super.onStartElement(uri, localName, name, attributes);
    }

    @Override
    public final void reportAttachError(int parentNs, ElementId parentId, ElementHandler child)
    {
        // Any code other than the two listed, or any other namespace, ends at the base call.
        switch (parentNs)
        {
        case 0x1C:
            switch (parentId.getCode())
            {
            // children that are accepted but not kept
            case 0x40C:
            case 0x6AA:
                return;

            }
        }

        super.reportAttachError(parentNs, parentId, child);
    }
}
