/*
 * Checks the optional showMasterPhAnim and showMasterSp attributes with BoolParser.parseBoolean,
 * then defers to ElementBase. In namespace 24, children 589, 679 and 1036 are accepted without
 * being kept, and createChild builds the 1036 child as a ModHandler. Other ids go to ElementBase
 * for both steps.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class SlideShowPropsHandler extends ElementBase {
    public SlideShowPropsHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The two attributes are checked independently, and either may be absent. If parsing the
        // first throws, the second is never read and super.onStartElement is skipped.
        String value = attributes.getValue("showMasterPhAnim");
        if (value != null) {
            BoolParser.parseBoolean(value);
        }
        value = attributes.getValue("showMasterSp");
        if (value != null) {
            BoolParser.parseBoolean(value);
        }
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 589:
                case 679:
                case 1036:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId elementId) {
        if (ns == 24 && elementId.getId() == 1036) {
            return new ModHandler(ns, elementId);
        }
        return super.createChild(ns, elementId);
    }
}
