/*
 * Parses a label element's subtotal function and its four boolean flags, then absorbs namespace 28
 * id 826 children without storing them. Everything else goes to the base class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

/**
 * フィールドラベル
 */
public final class FieldLabels extends ElementBase {
    public FieldLabels(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String raw;
        raw = attrs.getValue("function");
        // The function attribute maps through SubtotalFunction, the same lookup DataField uses for
        // its subtotal attribute.
        if (raw != null) SubtotalFunction.fromXmlValue(raw);
        raw = attrs.getValue("leftLabels");
        // leftLabels, link, startLabels and topLabels all parse through BoolParser and are skipped
        // when missing.
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("link");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("startLabels");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("topLabels");
        if (raw != null) BoolParser.parseBoolean(raw);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        if (ns == 28) {
            switch (elementId.getId()) {
                // Returning here keeps id 826 away from the base class; without this case such
                // children would be passed on to it.
                case 826:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, element);
    }
}
