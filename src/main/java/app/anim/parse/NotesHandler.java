/*
 * Handles an element that refers to a related part by relationship id and carries
 * showSpeakerNotes, target and title attributes. createChild builds an IdOnlyHandler for a child
 * with id 782 in namespace 24. reportAttachError then accepts that child, and ones with ids 1036,
 * 2019 and 2029, without storing any of them. Other children and namespaces fall through to
 * ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class NotesHandler extends ElementBase {
    public NotesHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    @Override
    public final void onStartElement(
        String uri, String localName, String qName, Attributes attributes)
        throws SAXException {

        // The lookup uses namespace URI and local name, so a prefixed id attribute matches
        // whatever prefix the document binds to that namespace.
        String att1 = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

        String att2 = attributes.getValue("showSpeakerNotes");

        // showSpeakerNotes is the only attribute here that is converted, through BoolParser,
        // and only when present.
        if (att2 != null) {
            BoolParser.parse(att2);
        }

        String att3 = attributes.getValue("target");

        String att4 = attributes.getValue("title");

        // Runs only after the showSpeakerNotes check above returns normally.
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        // Only id 782 has a matching createChild case here, so the handlers for ids 1036, 2019 and
        // 2029 come from the base factory.
        if (ns == 24) {
            switch (elementId.getId()) {
                case 782: {
                    return;
                }
                case 1036:
                    return;
                case 2019: {
                    return;
                }
                case 2029: {
                    return;
                }
            }
        }

        super.reportAttachError(ns, elementId, obj);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId elementId) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 782: {
                    return new IdOnlyHandler(ns, elementId);
                }
            }
        }

        return super.createChild(ns, elementId);
    }
}
