package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DoubleValElement extends b
{

    public DoubleValElement(int depth, c elementId)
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
        String value = attrs.getValue("val");
        // Malformed val text makes Double.parseDouble throw NumberFormatException, which escapes
        // before super.a.
        if (value != null)
            Double.parseDouble(value);
        super.a(xmlns, localName, qName, attrs);
    }

}
