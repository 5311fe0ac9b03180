/*
 * Checks the optional advClick, advTm and spd attributes of an element, then defers to
 * ElementBase. In namespace 24, a set of 23 child ids is accepted without storing the child, and
 * createChild builds the 1036 child as a ModHandler. Every other child is created and attached by
 * ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class TransitionHandler extends ElementBase {
    public TransitionHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    /**
     * All three attributes are optional. advTm goes through parseLongObject and spd through
     * Speed.fromValue. An exception from any of the three skips super.onStartElement.
     */
    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Order matters for failures: an exception from advClick stops the method before advTm or
        // spd is read.
        String value = attributes.getValue("advClick");
        if (value != null) {
            BoolParser.parseBoolean(value);
        }
        value = attributes.getValue("advTm");
        if (value != null) {
            parseLongObject(value);
        }
        value = attributes.getValue("spd");
        if (value != null) {
            Speed.fromValue(value);
        }
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        // Every listed id returns without calling super, so these children are absorbed silently.
        // An id not in the list, such as 513, reaches ElementBase.reportAttachError.
        if (ns == 24) {
            switch (elementId.getId()) {
                case 512:
                case 660:
                case 666:
                case 712:
                case 754:
                case 804:
                case 876:
                case 893:
                case 1036:
                case 1052:
                case 1536:
                case 1730:
                case 1776:
                case 1777:
                case 1810:
                case 1811:
                case 2045:
                case 2077:
                case 2122:
                case 2388:
                case 2392:
                case 2396:
                case 2435:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId elementId) {
        // This is the only id with its own handler type; the other 22 listed ids come from
        // super.createChild.
        if (ns == 24 && elementId.getId() == 1036) {
            return new ModHandler(ns, elementId);
        }
        return super.createChild(ns, elementId);
    }
}
