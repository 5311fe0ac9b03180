/*
 * Passes its start event and every child attach report straight to ElementBase and adds no
 * attribute checks of its own.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class CaptionHandler extends ElementBase {

    public CaptionHandler(int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        raw = attributes.getValue("caption");
        raw = attributes.getValue("name");
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        // No child id is accepted here, so the base class decides what happens to every child of
        // this element.
        super.reportAttachError(childNs, childLocalName, child);
    }

}
