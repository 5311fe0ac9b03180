package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EnumValElement extends b
{

    /**
     * Null when the element has no val attribute. Otherwise it holds what EnumValue.fromValue
     * returns for the text.
     */
    public EnumValue enumValue;


    public EnumValElement(int depth, c elementId)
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
            this.enumValue = EnumValue.fromValue(value);
        super.a(xmlns, localName, qName, attrs);
    }

}
