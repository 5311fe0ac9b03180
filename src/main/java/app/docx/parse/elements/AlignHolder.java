package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AlignHolder
    extends com.syvinex.zmps.conversion.o.b
{
    public AlignHolder(int depth, com.syvinex.zmps.conversion.o.c id) {
        super(depth, id);
    }

    public AlignType alignment;

    /**
     * If val is missing, alignment keeps its earlier value, null at first. Otherwise it holds
     * whatever AlignType.parse returns for the text.
     */
    @Override
    public final void a(String ns, String localName, String elId, Attributes attributes)
        throws SAXException
    {
        String val = attributes.getValue("val");
        if (val != null)
            alignment = AlignType.parse(val);
        super.a(ns, localName, elId, attributes);
    }

    @Override
    public final void a(int depth, com.syvinex.zmps.conversion.o.c childId, com.syvinex.zmps.conversion.o.d child) {
        super.a(depth, childId, child);
    }

}
