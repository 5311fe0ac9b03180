/*
 * Hands its element's val attribute to the inherited parseLongObject when the start tag arrives,
 * then lets the base class process the tag. Children go straight to the base class.
 */
package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueText
    extends com.syvinex.zmps.conversion.markup.ElementBase
{
    public ValueText(int depth, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(depth, id);
    }

    @Override
    public final void onStartElement(String ns, String localName, String elId, Attributes attributes)
        throws SAXException
    {
        String val = attributes.getValue("val");
        // No call is made when the attribute is absent, and any exception from parseLongObject
        // leaves super.onStartElement unrun.
        if (val != null)
            parseLongObject(val);
        super.onStartElement(ns, localName, elId, attributes);
    }

    @Override
    public final void reportAttachError(int depth, com.syvinex.zmps.conversion.markup.ElementId childId, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        super.reportAttachError(depth, childId, child);
    }
}
