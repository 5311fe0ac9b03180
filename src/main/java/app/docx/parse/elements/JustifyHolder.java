/*
 * Reads the val attribute of its element into a JustifyType when the start tag arrives, and leaves
 * all child attachment to the base class.
 */
package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class JustifyHolder
    extends com.syvinex.zmps.conversion.markup.ElementBase
{
    public JustifyHolder(int depth, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(depth, id);
    }

    public JustifyType justify;

    @Override
    public final void onStartElement(String ns, String localName, String elId, Attributes attributes)
        throws SAXException
    {
        String val = attributes.getValue("val");
        // Without a val attribute, justify is left unchanged, which is null on a new handler.
        // Document2 stores this handler in its crosses field for id 761.
        if (val != null)
            justify = JustifyType.parse(val);
        super.onStartElement(ns, localName, elId, attributes);
    }

    @Override
    public final void reportAttachError(int depth, com.syvinex.zmps.conversion.markup.ElementId childId, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        super.reportAttachError(depth, childId, child);
    }

}
