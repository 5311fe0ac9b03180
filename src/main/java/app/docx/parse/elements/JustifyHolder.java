package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class JustifyHolder
    extends com.syvinex.zmps.conversion.o.b
{
    public JustifyHolder(int depth, com.syvinex.zmps.conversion.o.c id) {
        super(depth, id);
    }

    public JustifyType justify;

    /**
     * If val is missing, justify keeps its earlier value, null at first. Otherwise it holds
     * whatever JustifyType.parse returns for the text.
     */
    @Override
    public final void a(String ns, String localName, String elId, Attributes attributes)
        throws SAXException
    {
        String val = attributes.getValue("val");
        if (val != null)
            justify = JustifyType.parse(val);
        super.a(ns, localName, elId, attributes);
    }

    @Override
    public final void a(int depth, com.syvinex.zmps.conversion.o.c childId, com.syvinex.zmps.conversion.o.d child) {
        super.a(depth, childId, child);
    }

}
