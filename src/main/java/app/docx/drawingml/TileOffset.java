/*
 * Handles a tile-offset element by looking up tx and ty on the start tag, then passing the tag and
 * any children to ElementBase; it keeps no fields.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TileOffset extends ElementBase
{
    public TileOffset(int depth, ElementId id)
    {
        super(depth, id);
    }

    @Override
    public final void onStartElement(String namespaceURI,
                                     String localName,
                                     String nodeName,
                                     Attributes attributes) throws SAXException
    {
    	// tx and ty are held only in locals of this method, with no number conversion; both are
    	// null when the attribute is absent.
    	String tx = attributes.getValue("tx");
    	String ty = attributes.getValue("ty");

        super.onStartElement(namespaceURI, localName, nodeName, attributes);
    }

    @Override
    public final void reportAttachError(int childType,
                                        ElementId childId,
                                        ElementHandler child)
    {
        // Adds no child handling; every child goes to the base class.
        super.reportAttachError(childType, childId, child);
    }
}
