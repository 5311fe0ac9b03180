package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Reads the style attribute through StyleType.fromValue and keeps one child handler, under a
 * single code, in font. Other children are passed to ElementBase. Both fields stay null until
 * their source appears.
 */
public final class CellStyleRecord extends ElementBase
{
    public StyleType style;
    public ColorElement font;

    public CellStyleRecord(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;
        if ((s = attributes.getValue("style")) != null)
            this.style = StyleType.fromValue(s);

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
            case 0x2BD:
                // The cast expects a ColorElement. A later child with the same code replaces the
                // earlier one.
                this.font = (ColorElement) child;
                return;
            }
        }

        super.reportAttachError(parentNs, parentId, child);
    }
}
