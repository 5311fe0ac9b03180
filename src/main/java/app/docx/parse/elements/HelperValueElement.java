package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class HelperValueElement extends b
{

    public HelperValueElement(int depth, c elementId)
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
        // Looked up by qualified name, so a prefixed attribute such as w:val does not match. When
        // val is absent, h is not called.
        String value = attrs.getValue("val");
        if (value != null)
            h(value);
        super.a(xmlns, localName, qName, attrs);
    }

}
