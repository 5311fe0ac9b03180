/*
 * Handles an element with end and st attributes, each parsed as a decimal long when present.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RangeHandler extends ElementBase {
    public RangeHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    @Override
    public final void onStartElement(
        String uri, String localName, String qName, Attributes attributes)
        throws SAXException {

        String att1 = attributes.getValue("end");

        if (att1 != null) {
            // Long.parseLong throws NumberFormatException for input such as "", "1.5" or a value
            // above Long.MAX_VALUE, and that exception leaves onStartElement before super runs.
            Long.parseLong(att1);
        }

        String att2 = attributes.getValue("st");

        if (att2 != null) {
            Long.parseLong(att2);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        super.reportAttachError(ns, elementId, obj);
    }
}
