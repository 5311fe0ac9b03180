package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueText
    extends ElementBase
{
    public ValueText(int depth, ElementId id) {
        super(depth, id);
    }

    /**
     * The val attribute is forwarded only when present. Without it nothing is set, and the base
     * handling runs in both cases.
     */
    @Override
    public final void onStartElement(String ns, String localName, String elId, Attributes attributes)
        throws SAXException
    {
        String val = attributes.getValue("val");
        if (val != null)
            parseLongObject(val);
        super.onStartElement(ns, localName, elId, attributes);
    }

    @Override
    public final void reportAttachError(int depth, ElementId childId, ElementHandler child) {
        super.reportAttachError(depth, childId, child);
    }
}
