/*
 * Looks up the a attribute and then passes the start tag to ElementBase. Children are left
 * entirely to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the {@code a} attribute without keeping it.
 */
public final class PassThroughAttrHandler extends ElementBase {
    public PassThroughAttrHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The result is not stored or checked, so any value, or none, is accepted.
        attributes.getValue("a");
        super
            .onStartElement(uri, localName, qName, attributes);
    }

    /**
     * Every attach report is forwarded unchanged.
     */
    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        super
            .reportAttachError(namespaceId, elementId, child);
    }
}
