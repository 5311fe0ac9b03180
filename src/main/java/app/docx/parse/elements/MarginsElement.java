/*
 * Validates six margin attributes as doubles without storing them, then passes the start tag to
 * ElementBase; child reports pass through unchanged.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class MarginsElement extends ElementBase
{

    public MarginsElement(int depth, ElementId elementId)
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
        // Each margin attribute (b, footer, header, l, r, t) is parsed with Double.parseDouble
        // when present. Malformed text throws NumberFormatException, which is unchecked, so
        // the base handler is then never reached.
        String value = attrs.getValue("b");
        // Absent attributes are skipped, so an element with none of the six goes straight to the
        // base handler.
        if (value != null)
            Double.parseDouble(value);
        value = attrs.getValue("footer");
        if (value != null)
            Double.parseDouble(value);
        value = attrs.getValue("header");
        if (value != null)
            Double.parseDouble(value);
        value = attrs.getValue("l");
        if (value != null)
            Double.parseDouble(value);
        value = attrs.getValue("r");
        if (value != null)
            Double.parseDouble(value);
        value = attrs.getValue("t");
        if (value != null)
            Double.parseDouble(value);
        // Reached only after every present attribute has parsed; text such as "0.75" or "1e0"
        // passes Double.parseDouble, while text such as "abc" throws.
        super.onStartElement(xmlns, localName, qName, attrs);
    }

}
