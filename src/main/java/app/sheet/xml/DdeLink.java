/*
 * Reads the ddeService and ddeTopic attributes of a link and absorbs namespace 28 children with id
 * 845, so the base class never receives them.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DdeLink extends ElementBase {
    public DdeLink(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String raw;
        raw = attrs.getValue("ddeService");
        raw = attrs.getValue("ddeTopic");
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        // Other namespaces and ids, including id 845 outside namespace 28, fall through to the
        // base class.
        if (ns == 28) {
            switch (elementId.getId()) {
                case 845:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, element);
    }
}
