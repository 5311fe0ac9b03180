package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Every child callback is dropped here, and only the uri attribute is looked up.
 */
public final class UriElement extends b
{

    public UriElement(int depth, c elementId)
    {
        super(depth, elementId);
    }

    // Children are ignored.
    @Override
    public final void a(int depth, c elementId, d child)
    {
    }

    @Override
    public final void a(String xmlns, String localName, String qName, Attributes attrs) throws SAXException
    {
        // Attribute is read but not kept.
        attrs.getValue("uri");
        // The base class still receives the start-element call.
        super.a(xmlns, localName, qName, attrs);
    }

}
