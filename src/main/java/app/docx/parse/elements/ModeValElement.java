/*
 * Converts val through ModeValue.fromValue, discards the result, and then lets ElementBase handle
 * the tag; children pass through unchanged.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ModeValElement extends ElementBase
{

    public ModeValElement(int depth, ElementId elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void reportAttachError(int depth, ElementId elementId, ElementHandler child)
    {
        super.reportAttachError(depth, elementId, child);
    }

    @Override
    public final void onStartElement(String xmlns, String localName, String qName, Attributes attrs) throws SAXException
    {
        String value = attrs.getValue("val");
        // The returned ModeValue is not kept; if the conversion throws, the base handler is
        // skipped.
        if (value != null)
            ModeValue.fromValue(value);
        super.onStartElement(xmlns, localName, qName, attrs);
    }

}
