package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ByteValElement extends b
{

    /**
     * Boxed so that null marks a missing val. It is set from c(value) before super.a runs.
     */
    public Byte byteValue;


    public ByteValElement(int depth, c elementId)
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
        if (value != null)
            this.byteValue = c(value);
        super.a(xmlns, localName, qName, attrs);
    }

}
