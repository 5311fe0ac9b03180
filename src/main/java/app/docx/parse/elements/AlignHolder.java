/*
 * Handler for one element that reads its val attribute into an AlignType when the start tag is
 * seen, and leaves all child handling to the base class.
 */
package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AlignHolder
    extends com.syvinex.zmps.conversion.markup.ElementBase
{
    public AlignHolder(int depth, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(depth, id);
    }

    public AlignType alignment;

    @Override
    public final void onStartElement(String ns, String localName, String elId, Attributes attributes)
        throws SAXException
    {
        String val = attributes.getValue("val");
        // With no val attribute, alignment keeps its previous value, which is null on a new
        // handler. The parse runs before the base class sees the tag.
        if (val != null)
            alignment = AlignType.parse(val);
        super.onStartElement(ns, localName, elId, attributes);
    }

    @Override
    public final void reportAttachError(int depth, com.syvinex.zmps.conversion.markup.ElementId childId, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        super.reportAttachError(depth, childId, child);
    }

}
