package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class KindValElement extends b
{

    /**
     * Null when val is absent. Otherwise it is set from KindValue.fromValue before the base class
     * handles the start tag.
     */
    public KindValue kindValue;


    public KindValElement(int depth, c elementId)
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
            this.kindValue = KindValue.fromValue(value);
        super.a(xmlns, localName, qName, attrs);
    }

}
