package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Element handler that reads the "id" and "uniqueName" attributes.
 */
public final class IdAttributeHandler extends ElementBase {

    /** Constructor. */
    public IdAttributeHandler(int elementNameIndex, ElementId elementId) {
        super(elementNameIndex, elementId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        // Read the ID for this element.
        String attributeValue = attributes.getValue("id");
        // A missing id attribute is allowed and skips parsing.
        if (attributeValue != null) {
            // parseLong throws NumberFormatException on non-numeric or out-of-range text, which
            // propagates before the base class handles the element.
            long id = Long.parseLong(attributeValue);
        }

        // Read the unique name for this element.
        String uniqueName = attributes.getValue("uniqueName");

        // Let the base class do the rest.
        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int elementId, ElementId elementId2, ElementHandler foundHandler) {

        // Children 1036 and 2426 of element 28 are ignored.
        if ((elementId == 28) && ((elementId2.getId() == 1036) || (elementId2.getId() == 2426))) {
            return;
        }

        // Delegate to base class for all other elements.
        super.reportAttachError(elementId, elementId2, foundHandler);
    }

}
