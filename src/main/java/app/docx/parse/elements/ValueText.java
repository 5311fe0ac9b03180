package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueText
    extends com.syvinex.zmps.conversion.o.b
{
    public ValueText(int depth, com.syvinex.zmps.conversion.o.c id) {
        super(depth, id);
    }

    /**
     * The val attribute is forwarded only when present. Without it nothing is set, and the base
     * handling runs in both cases.
     */
    @Override
    public final void a(String ns, String localName, String elId, Attributes attributes)
        throws SAXException
    {
        String val = attributes.getValue("val");
        if (val != null)
            i(val);
        super.a(ns, localName, elId, attributes);
    }

    @Override
    public final void a(int depth, com.syvinex.zmps.conversion.o.c childId, com.syvinex.zmps.conversion.o.d child) {
        super.a(depth, childId, child);
    }
}
