/*
 * Reads a data field's attributes, converting the numeric ones and mapping showDataAs and subtotal
 * through their enum lookups. It then absorbs namespace 28 children with id 1036, so they never
 * reach the base class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * データ フィールド
 */
public final class DataField extends ElementBase {
    public DataField(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String raw;
        raw = attrs.getValue("baseField");
        if (raw != null) parseIntegerObject(raw);
        raw = attrs.getValue("baseItem");
        if (raw != null) parseLongObject(raw);
        raw = attrs.getValue("fld");
        // fld uses Long.parseLong directly, so a present but non-numeric fld throws
        // NumberFormatException and the base onStartElement is never reached.
        if (raw != null) Long.parseLong(raw);
        raw = attrs.getValue("name");
        raw = attrs.getValue("numFmtId");
        if (raw != null) parseLongObject(raw);
        raw = attrs.getValue("showDataAs");
        if (raw != null) ShowDataAsType.fromXmlValue(raw);
        raw = attrs.getValue("subtotal");
        if (raw != null) SubtotalFunction.fromXmlValue(raw);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        // Only namespace 28 is inspected; a 1036 child from any other namespace falls through to
        // the base class like every other child.
        if (ns == 28) {
            switch (elementId.getId()) {
                case 1036:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, element);
    }
}
