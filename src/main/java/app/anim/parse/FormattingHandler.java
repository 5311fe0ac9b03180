/*
 * Checks the optional showFormatting attribute with BoolParser.parseBoolean, then defers to
 * ElementBase. In namespace 24, children with ids 593 and 1036 are accepted without being kept,
 * and every other child goes to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class FormattingHandler extends ElementBase {
    public FormattingHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String value = attributes.getValue("showFormatting");
        if (value != null) {
            // If BoolParser throws on the value, the exception leaves the method before
            // super.onStartElement runs.
            BoolParser.parseBoolean(value);
        }
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 593:
                case 1036:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }
}
