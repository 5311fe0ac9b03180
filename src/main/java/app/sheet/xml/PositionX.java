/*
 * Reads only the x attribute, parsed as an int, before the start event is passed to ElementBase.
 * Every child report is delegated.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PositionX extends ElementBase {
    public PositionX(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {

        String valTmp;

        // Attribute: x
        valTmp = attributes.getValue("x");
        if (valTmp != null) {
            // A missing x skips parsing. Present text must suit Integer.parseInt, so "42" yields
            // 42, while "4e2" throws NumberFormatException and the base start handler is never
            // called.
            Integer /* int */ i32 = Integer.parseInt(valTmp);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        super.reportAttachError(tagId, elementId, handler);
    }
}
