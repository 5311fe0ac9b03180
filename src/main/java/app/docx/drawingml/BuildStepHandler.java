/*
 * Maps the optional bldStep attribute through BackgroundKind, looks up id, and then passes the
 * start tag to ElementBase. The class keeps no fields, and every attach report from a child is
 * forwarded to the base class unchanged.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the {@code bldStep} and reads the {@code id} attribute without keeping them.
 */
public final class BuildStepHandler extends ElementBase {
    public BuildStepHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The lookup is by local name only; a null result means the attribute is absent, and then
        // BackgroundKind.fromValue is not called.
        String bldStep = attributes.getValue("bldStep");
        if (bldStep != null) {
            BackgroundKind.fromValue(bldStep);
        }
        attributes.getValue("id");
        // The attribute checks come first, so an exception from fromValue stops the event before
        // ElementBase handles it.
        super
            .onStartElement(uri, localName, qName, attributes);
    }

    /**
     * Has no child rules; all attach reports are delegated.
     */
    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        super
            .reportAttachError(namespaceId, elementId, child);
    }
}
