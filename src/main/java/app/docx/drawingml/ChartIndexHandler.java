/*
 * Checks up to three optional attributes of a start tag in a fixed order: bldStep, then
 * categoryIdx, then seriesIdx. Each check runs only when its attribute is present, and then the
 * event passes to ElementBase. No fields are kept, and children are left entirely to the base
 * class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the {@code bldStep}, {@code categoryIdx} and {@code seriesIdx} attributes without keeping them.
 */
public final class ChartIndexHandler extends ElementBase {
    public ChartIndexHandler(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The same bldStep name goes through ChartElementType here, whereas BuildStepHandler uses
        // BackgroundKind for it.
        String bldStep = attributes.getValue("bldStep");
        if (bldStep != null) {
            ChartElementType.fromValue(bldStep);
        }
        // categoryIdx and seriesIdx both use the inherited parseIntegerObject, and the results are
        // not stored.
        String categoryIdx = attributes.getValue("categoryIdx");
        if (categoryIdx != null) {
            parseIntegerObject(categoryIdx);
        }
        String seriesIdx = attributes.getValue("seriesIdx");
        if (seriesIdx != null) {
            parseIntegerObject(seriesIdx);
        }
        // Runs only after all three checks return normally.
        super
            .onStartElement(uri, localName, qName, attributes);
    }

    /**
     * Forwards every attach report to ElementBase.
     */
    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        super
            .reportAttachError(namespaceId, elementId, child);
    }
}
