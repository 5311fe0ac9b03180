package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelationshipIdElement extends b
{

    public RelationshipIdElement(int depth, c elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void a(int depth, c elementId, d child)
    {
        // Direct children with id 449 are dropped here. Other ids, and anything deeper, go to the
        // base class.
        if (depth == 1)
        {
            switch (elementId.b())
            {
                case 449:
                    return;
            }
        }
        super.a(depth, elementId, child);
    }

    @Override
    public final void a(String xmlns, String localName, String qName, Attributes attrs) throws SAXException
    {
        // Attribute is read but not kept.
        attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        super.a(xmlns, localName, qName, attrs);
    }

}
