/*
 * Passes its element's val attribute to ValueHelper.parse when the start tag arrives, and
 * otherwise leaves everything to the base class. The class has no fields.
 */
package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueRaw
    extends com.syvinex.zmps.conversion.markup.ElementBase
{
    public ValueRaw(int depth, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(depth, id);
    }

    @Override
    public final void onStartElement(String ns, String localName, String elId, Attributes attributes)
        throws SAXException
    {
        String val = attributes.getValue("val");
        // The parse runs before the base class sees the start tag, so any exception it throws
        // stops the base class call.
        if (val != null)
            ValueHelper.parse(val);
        super.onStartElement(ns, localName, elId, attributes);
    }

    @Override
    public final void reportAttachError(int depth, com.syvinex.zmps.conversion.markup.ElementId childId, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        super.reportAttachError(depth, childId, child);
    }

}
