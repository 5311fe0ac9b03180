/*
 * Parses the val attribute as a double without storing the number, then lets ElementBase handle
 * the element.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DoubleValElement extends ElementBase
{

    public DoubleValElement(int depth, ElementId elementId)
    {
        super(depth, elementId);
    }

    /**
     * No child ids are handled here, so every report passes unchanged to ElementBase.
     */
    @Override
    public final void reportAttachError(int depth, ElementId elementId, ElementHandler child)
    {
        super.reportAttachError(depth, elementId, child);
    }

    @Override
    public final void onStartElement(String xmlns, String localName, String qName, Attributes attrs) throws SAXException
    {
        String value = attrs.getValue("val");
        // Malformed val text makes Double.parseDouble throw NumberFormatException, which escapes
        // before the base handler.
        if (value != null)
            Double.parseDouble(value);
        super.onStartElement(xmlns, localName, qName, attrs);
    }

}
