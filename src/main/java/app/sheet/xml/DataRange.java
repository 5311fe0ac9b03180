/*
 * Parses a range element's maxLength, minLength and showValue attributes and sorts its namespace
 * 28 children. CustomFilter children under id 639 are kept in document order, while id 701
 * children are accepted without being stored and never reach the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class DataRange extends ElementBase {
    /**
     * Stays null until the first id 639 child arrives, then grows in document order.
     */
    private List<CustomFilter> items;

    public DataRange(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String raw;
        raw = attrs.getValue("maxLength");
        if (raw != null) parseLongObject(raw);
        raw = attrs.getValue("minLength");
        if (raw != null) parseLongObject(raw);
        raw = attrs.getValue("showValue");
        if (raw != null) BoolParser.parseBoolean(raw);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        if (ns == 28) {
            switch (elementId.getId()) {
                // ColorPalette stores id 701 as a ColorElement; here the same id is taken without
                // a cast or a store, so it never reaches the base class.
                case 701:
                    return;
                case 639: {
                    CustomFilter e = (CustomFilter) element;
                    if (items == null) items = new ArrayList<>();
                    items.add(e);
                    return;
                }
            }
        }
        super.reportAttachError(ns, elementId, element);
    }
}
