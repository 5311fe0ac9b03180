/*
 * Reads a range value element's five attributes at start. maxVal and val go through
 * parseDoubleObject, type goes through CfvType.fromXmlValue, and maxValIso and valIso are each
 * wrapped in a new SimpleElement. Each step runs only when its attribute is present, and the start
 * event then goes to ElementBase. Every child report is delegated.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.SimpleElement;

public final class RangeValue extends ElementBase {
    public RangeValue(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {

        String valTmp;

        // Attribute: maxVal
        valTmp = attributes.getValue("maxVal");
        if (valTmp != null) {
            parseDoubleObject(valTmp);
        }

        // Attribute: maxValIso
        valTmp = attributes.getValue("maxValIso");
        if (valTmp != null) {
            // The ISO forms are handed to SimpleElement as raw text instead of a numeric parser,
            // so parseDoubleObject never sees them; type and val follow in the same guarded
            // pattern.
            SimpleElement e = new SimpleElement(valTmp);
        }

        // Attribute: type
        valTmp = attributes.getValue("type");
        if (valTmp != null) {
            CfvType.fromXmlValue(valTmp);
        }

        // Attribute: val
        valTmp = attributes.getValue("val");
        if (valTmp != null) {
            parseDoubleObject(valTmp);
        }

        // Attribute: valIso
        valTmp = attributes.getValue("valIso");
        if (valTmp != null) {
            SimpleElement e = new SimpleElement(valTmp);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        super.reportAttachError(tagId, elementId, handler);
    }
}
