/*
 * Looks up bld, runs rev through BoolParser when rev is present, and then hands the start tag to
 * ElementBase. The class keeps no fields, and child attach reports are all delegated.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import unnamed.BoolParser;

/**
 * Reads the {@code bld} and parses the {@code rev} attribute without keeping them.
 */
public final class RevisionHandler extends ElementBase {
    public RevisionHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The bld value is not stored or tested, so it places no constraint on the element.
        attributes.getValue("bld");
        String rev = attributes.getValue("rev");
        if (rev != null) {
            // Runs only for a present rev. If it throws, the base call below is skipped.
            BoolParser.parse(rev);
        }
        super
            .onStartElement(uri, localName, qName, attributes);
    }

    /**
     * All attach reports go to ElementBase.
     */
    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        super
            .reportAttachError(namespaceId, elementId, child);
    }
}
