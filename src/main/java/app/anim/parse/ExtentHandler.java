/*
 * Reads the cx and cy attributes as ints into width and height, and looks up type, before handing
 * the element to ElementBase. All children are left to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ExtentHandler extends ElementBase {
    /**
     * Both fields keep the Java default of 0 when their attribute is absent, so 0 can mean either
     * missing or explicitly zero.
     */
    public int height;
    public int width;

    public ExtentHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String value = attributes.getValue("cx");
        if (value != null) {
            // Integer.parseInt accepts only decimal int text. For example, "9144000" gives
            // 9144000, while "1.5" or a value past 2147483647 throws NumberFormatException and
            // skips super.onStartElement.
            this.width = Integer.parseInt(value);
        }
        value = attributes.getValue("cy");
        if (value != null) {
            this.height = Integer.parseInt(value);
        }
        attributes.getValue("type");
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        super.reportAttachError(ns, elementId, elementHandler);
    }
}
