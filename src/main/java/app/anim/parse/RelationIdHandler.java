/*
 * Handles an element that carries only a relationship id, and accepts a child with id 1036 in
 * namespace 24 without storing it.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelationIdHandler extends ElementBase {
    public RelationIdHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    @Override
    public final void onStartElement(
        String uri, String localName, String qName, Attributes attributes)
        throws SAXException {

        // The lookup uses namespace URI and local name, so the attribute matches whatever prefix
        // the document binds to that namespace.
        String att1 = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        // This class has no createChild override, so the id 1036 child accepted here comes from
        // the base factory, not from a ModHandler case.
        if (ns == 24) {
            switch (elementId.getId()) {
                case 1036:
                    return;
            }
        }

        super.reportAttachError(ns, elementId, obj);
    }
}
