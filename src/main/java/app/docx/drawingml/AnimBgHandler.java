/*
 * Checks two attributes of the start tag and then hands the event to ElementBase. The class has no
 * fields, so nothing survives the call. Attach reports from children also go unchanged to the base
 * class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import unnamed.BoolParser;

/**
 * Parses the {@code animBg} and reads the {@code bld} attribute without keeping them.
 */
public final class AnimBgHandler extends ElementBase {
    public AnimBgHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // SAX Attributes returns null for a missing attribute, and the null check skips BoolParser
        // in that case, so animBg may be absent.
        String animBg = attributes.getValue("animBg");
        if (animBg != null) {
            BoolParser.parse(animBg);
        }
        attributes.getValue("bld");
        // The base call runs after the attribute checks, so if BoolParser throws, ElementBase
        // never sees this start tag.
        super
            .onStartElement(uri, localName, qName, attributes);
    }

    /**
     * Adds no child handling of its own; every attach report goes straight to ElementBase.
     */
    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        super
            .reportAttachError(namespaceId, elementId, child);
    }
}
