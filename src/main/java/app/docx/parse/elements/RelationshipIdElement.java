/*
 * Looks up the id attribute in the officeDocument relationships namespace without keeping it,
 * drops direct children with id 449, and defers everything else to ElementBase.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelationshipIdElement extends ElementBase
{

    public RelationshipIdElement(int depth, ElementId elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void reportAttachError(int depth, ElementId elementId, ElementHandler child)
    {
        if (depth == 1)
        {
            switch (elementId.getId())
            {
                // Only a depth-1 child with id 449 is swallowed; the same id at a deeper level
                // still reaches the base class.
                case 449:
                    return;
            }
        }
        super.reportAttachError(depth, elementId, child);
    }

    @Override
    public final void onStartElement(String xmlns, String localName, String qName, Attributes attrs) throws SAXException
    {
        // Attribute is read but not kept.
        attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        super.onStartElement(xmlns, localName, qName, attrs);
    }

}
