package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class MarginsElement extends b
{

    public MarginsElement(int depth, c elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void a(int depth, c elementId, d child)
    {
        super.a(depth, elementId, child);
    }

    @Override
    public final void a(String xmlns, String localName, String qName, Attributes attrs) throws SAXException
    {
        // Each margin attribute (b, footer, header, l, r, t) is parsed with Double.parseDouble
        // when present. Malformed text throws NumberFormatException, which is unchecked, so
        // super.a is then never reached.
        String value = attrs.getValue("b");
        if (value != null)
            Double.parseDouble(value);
        value = attrs.getValue("footer");
        if (value != null)
            Double.parseDouble(value);
        value = attrs.getValue("header");
        if (value != null)
            Double.parseDouble(value);
        value = attrs.getValue("l");
        if (value != null)
            Double.parseDouble(value);
        value = attrs.getValue("r");
        if (value != null)
            Double.parseDouble(value);
        value = attrs.getValue("t");
        if (value != null)
            Double.parseDouble(value);
        super.a(xmlns, localName, qName, attrs);
    }

}
