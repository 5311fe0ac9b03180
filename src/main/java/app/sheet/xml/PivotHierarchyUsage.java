/*
 * Reads the hierarchyUsage attribute as an int when the element starts, then passes the event to
 * ElementBase. Child reports go to the base handler unchanged.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PivotHierarchyUsage extends ElementBase {
    public PivotHierarchyUsage(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {

        String valTmp;

        // Attribute: hierarchyUsage
        valTmp = attributes.getValue("hierarchyUsage");
        if (valTmp != null) {
            // Integer.parseInt accepts a leading minus, so "-1" parses to -1. Non-numeric or
            // out-of-range text throws NumberFormatException before the base start handler runs.
            Integer /* int */ i32 = Integer.parseInt(valTmp);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        super.reportAttachError(tagId, elementId, handler);
    }
}
