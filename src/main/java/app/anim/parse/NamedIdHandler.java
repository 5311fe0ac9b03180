/*
 * Checks an element's optional id attribute as a long and looks up its name attribute on start,
 * then on attach quietly accepts children with codes 1036 and 2025 under uid 24, handing every
 * other report to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NamedIdHandler extends ElementBase {

    public NamedIdHandler(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void onStartElement(String nsUri, String localName, String qname, Attributes atts) throws SAXException {
        // attribute values are read and parsed but not kept
        String value = atts.getValue("id");
        // Only a present id is parsed; a non-numeric one throws NumberFormatException before the
        // name lookup and the base start handler run.
        if (value != null)
            Long.parseLong(value);
        atts.getValue("name");
        super.onStartElement(nsUri, localName, qname, atts);
    }

    @Override
    public final void reportAttachError(int uid, ElementId childId, ElementHandler childResult) {
        if (uid == 24) {
            switch (childId.getCode()) {
                // accepted without being kept
                case 1036:
                case 2025:
                    return;
            }
        }
        super.reportAttachError(uid, childId, childResult);
    }
}
