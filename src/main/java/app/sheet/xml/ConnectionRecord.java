/*
 * Parses connectionId and type as its element starts but keeps neither. On attach, it accepts
 * three child codes in namespace 0x1C without storing them. Any other child, or any child from
 * another namespace, is handed to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ConnectionRecord extends ElementBase
{
    public ConnectionRecord(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;
        if ((s = attributes.getValue("connectionId")) != null)
            this.parseLongObject(s);

        // The ConnectionType constant returned by the lookup is not stored.
        if ((s = attributes.getValue("type")) != null)
            ConnectionType.fromValue(s);

        super.onStartElement(uri, localName, name, attributes);
    }

    @Override
    public final void reportAttachError(int parentNs, ElementId parentId, ElementHandler child)
    {
        // The inner switch has no default, so an unlisted code falls out of it to the base call
        // below.
        switch (parentNs)
        {
        case 0x1C:
            switch (parentId.getCode())
            {
            // children that are accepted but not kept
            case 0x2DF:
            case 0x40C:
            case 0x964:
                return;
            }
        }

        super.reportAttachError(parentNs, parentId, child);
    }
}
