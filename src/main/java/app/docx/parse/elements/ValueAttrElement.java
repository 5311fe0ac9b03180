/*
 * Runs the val attribute through ValueParser.parse, discards the result, and then hands the start
 * tag to ElementBase; child reports pass through unchanged.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueAttrElement extends ElementBase
{

    public ValueAttrElement(int depth, ElementId id)
    {
        super(depth, id);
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
        // A missing val skips the parse, and an exception from ValueParser.parse skips the base
        // handler.
        if (value != null)
            ValueParser.parse(value);
        super.onStartElement(xmlns, localName, qName, attrs);
    }

}
