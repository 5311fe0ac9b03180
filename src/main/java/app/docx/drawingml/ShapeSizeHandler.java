/*
 * Checks up to three optional attributes of a start tag in the order h, prst, w, then passes the
 * event to ElementBase. No parsed value is stored, and every child attach report is delegated to
 * the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the {@code h}, {@code prst} and {@code w} attributes without keeping them.
 */
public final class ShapeSizeHandler extends ElementBase {
    public ShapeSizeHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String height = attributes.getValue("h");
        if (height != null) {
            // h and w both go through the inherited parseLongObject, so they are handled the same
            // way.
            parseLongObject(height);
        }
        String preset = attributes.getValue("prst");
        if (preset != null) {
            // prst is looked up through BevelType.fromXmlName, and only when present.
            BevelType.fromXmlName(preset);
        }
        String width = attributes.getValue("w");
        if (width != null) {
            parseLongObject(width);
        }
        // Reached only after all three checks return normally.
        super
            .onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        super
            .reportAttachError(namespaceId, elementId, child);
    }
}
