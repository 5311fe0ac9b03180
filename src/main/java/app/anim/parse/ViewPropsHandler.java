/*
 * Checks five optional view attributes, then defers to ElementBase: horzBarState and vertBarState
 * go through BarStateParser.parse, and three flags go through BoolParser.parseBoolean. Children
 * 1036, 1845 and 1846 in namespace 24 are accepted without being kept, and other children go to
 * ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ViewPropsHandler extends ElementBase {
    public ViewPropsHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Attributes are read in a fixed order, and a throw from any parser skips the ones after
        // it as well as super.onStartElement. For example, a bad horzBarState means vertBarState
        // is never read.
        String value = attributes.getValue("horzBarState");
        if (value != null) {
            BarStateParser.parse(value);
        }
        value = attributes.getValue("preferSingleView");
        if (value != null) {
            BoolParser.parseBoolean(value);
        }
        value = attributes.getValue("showOutlineIcons");
        if (value != null) {
            BoolParser.parseBoolean(value);
        }
        value = attributes.getValue("snapVertSplitter");
        if (value != null) {
            BoolParser.parseBoolean(value);
        }
        value = attributes.getValue("vertBarState");
        if (value != null) {
            BarStateParser.parse(value);
        }
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        // Unlike TextBodyHandler, this class has no createChild override, so the 1036 child is
        // built by ElementBase before it is absorbed here.
        if (ns == 24) {
            switch (elementId.getId()) {
                case 1036:
                case 1845:
                case 1846:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }
}
