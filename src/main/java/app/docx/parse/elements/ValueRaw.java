package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueRaw
    extends com.syvinex.zmps.conversion.o.b
{
    public ValueRaw(int depth, com.syvinex.zmps.conversion.o.c id) {
        super(depth, id);
    }

    /**
     * ValueHelper.parse is called only when the val attribute exists; the base handler runs
     * afterwards either way.
     */
    @Override
    public final void a(String ns, String localName, String elId, Attributes attributes)
        throws SAXException
    {
        String val = attributes.getValue("val");
        if (val != null)
            ValueHelper.parse(val);
        super.a(ns, localName, elId, attributes);
    }

    @Override
    public final void a(int depth, com.syvinex.zmps.conversion.o.c childId, com.syvinex.zmps.conversion.o.d child) {
        super.a(depth, childId, child);
    }

}
