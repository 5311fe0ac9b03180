/*
 * Handles an element that carries an mdx attribute. The start callback looks that attribute up and
 * then defers to ElementBase. A child with id 2275 in namespace 28 is accepted without being
 * stored, and every other child report goes to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class Mdx
    extends ElementBase
{
    public Mdx(int xmlnsId, ElementId id)
    {
        super(xmlnsId, id);
    }

    @Override
    public final void onStartElement(String url, String name, String qName, Attributes attrs) throws SAXException
    {
        String attr;

        attr = attrs.getValue("mdx");

        super.onStartElement(url, name, qName, attrs);
    }

    @Override
    public final void reportAttachError(int xmlnsId, ElementId id, ElementHandler handler)
    {
        if (xmlnsId == 28)
        {
            switch (id.getId())
            {
                case 2275:
                {
                    // Returning here keeps this child from reaching ElementBase.reportAttachError.
                    return;
                }
            }
        }
        
        super.reportAttachError(xmlnsId, id, handler);
    }

}
