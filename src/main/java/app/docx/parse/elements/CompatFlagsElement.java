package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class CompatFlagsElement extends b
{

    public CompatFlagsElement(int depth, c elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void a(int depth, c elementId, d child)
    {
        // Six direct-child ids each call i() on the child and stop there. Other ids, and deeper
        // levels, reach the base class.
        if (depth == 1)
        {
            switch (elementId.b())
            {
                // The cast throws ClassCastException if the child handler is not a b.
                case 1030:
                    ((b) child).i();
                    return;
                case 1031:
                    ((b) child).i();
                    return;
                case 1078:
                    ((b) child).i();
                    return;
                case 1079:
                    ((b) child).i();
                    return;
                case 1610:
                    ((b) child).i();
                    return;
                case 1611:
                    ((b) child).i();
                    return;
            }
        }
        super.a(depth, elementId, child);
    }

    @Override
    public final void a(String xmlns, String localName, String qName, Attributes attrs) throws SAXException
    {
        // Each of the three attributes is parsed only when present, in the listed order, before
        // the base class sees the start tag.
        String value = attrs.getValue("alignWithMargins");
        if (value != null)
            BoolParser.parse(value);
        value = attrs.getValue("differentFirst");
        if (value != null)
            BoolParser.parse(value);
        value = attrs.getValue("differentOddEven");
        if (value != null)
            BoolParser.parse(value);
        super.a(xmlns, localName, qName, attrs);
    }

}
