/*
 * Checks an element's autoAdjust attribute through BoolParser, when it is present, and then hands
 * the element to ElementBase. The sz attribute is read without conversion. No child is created or
 * claimed here.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class AutoFitHandler extends ElementBase {
    public AutoFitHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    @Override
    public final void onStartElement(
        String uri, String localName, String qName, Attributes attributes)
        throws SAXException {

        String att1 = attributes.getValue("autoAdjust");

        // autoAdjust passes through BoolParser only when present; the element then reaches the
        // base class.
        if (att1 != null) {
            // Nothing catches an exception here, so a throw from BoolParser leaves onStartElement
            // before super.onStartElement runs.
            BoolParser.parse(att1);
        }

        String att2 = attributes.getValue("sz");

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        super.reportAttachError(ns, elementId, obj);
    }
}
