/*
 * Parses the plain id attribute as a long through parseLongObject and looks up the
 * relationships-namespace id before deferring to ElementBase. Only a 1036 child in namespace 24 is
 * absorbed; the rest go to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IdEntryHandler extends ElementBase {
    public IdEntryHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The empty namespace string picks the unqualified id, which is distinct from the
        // relationships-namespace id looked up after it.
        String value = attributes.getValue("", "id");
        if (value != null) {
            parseLongObject(value);
        }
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
