package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Passes the val attribute to ValueParser when it is present. Children go straight to the base
 * class.
 */
public final class ValueAttrElement extends b
{

    public ValueAttrElement(int depth, c id)
    {
        super(depth, id);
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
        // Skipped when val is absent, so ValueParser is never handed null.
        if (value != null)
            ValueParser.parse(value);
        super.a(xmlns, localName, qName, attrs);
    }

}
