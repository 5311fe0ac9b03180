/*
 * Looks up the id attribute in the relationships namespace, then defers to ElementBase. In
 * namespace 24, a child with id 1036 is accepted and dropped, and every other child reaches
 * ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelIdHandler extends ElementBase {
    public RelIdHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The lookup needs the full namespace URI, so an unprefixed id attribute does not match
        // it.
        attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 1036:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }
}
