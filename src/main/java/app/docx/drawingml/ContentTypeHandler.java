/*
 * Looks up two attributes of the start tag and then passes the event to ElementBase. contentType
 * is found by local name, and link by the relationships namespace URI plus local name. For
 * children, id 0x404 under namespace 0 is dropped, and everything else goes to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the {@code contentType} and relationship {@code link} attributes without keeping them,
 * and ignores one known child element.
 */
public final class ContentTypeHandler extends ElementBase {
    public ContentTypeHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Neither lookup result is stored or tested, so any value, or a missing attribute, is
        // accepted here.
        attributes.getValue("contentType");
        // The two-argument getValue matches namespace URI and local name together, so a link
        // attribute with no namespace or another namespace is not found.
        attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "link");
        super
            .onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        if (namespaceId == 0) {
            switch (elementId.getId()) {
            // This child is accepted and discarded rather than reported to the base class.
            case 0x404:
                break;
            default:
                super
                    .reportAttachError(namespaceId, elementId, child);
            }
        } else {
            // Non-zero namespaces skip the id check entirely.
            super
                .reportAttachError(namespaceId, elementId, child);
        }
    }
}
