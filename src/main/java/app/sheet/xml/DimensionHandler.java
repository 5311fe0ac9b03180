/*
 * Checks the optional "dimension" and "measureGroup" attributes with parseLongObject as the
 * element opens, then passes the start event and every child attach report to ElementBase
 * unchanged.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class DimensionHandler extends ElementBase {

    public DimensionHandler(int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        raw = attributes.getValue("dimension");
        if (raw != null) parseLongObject(raw);
        raw = attributes.getValue("measureGroup");
        if (raw != null) parseLongObject(raw);
        // If either parser throws, the method ends before the base onStartElement for this
        // element.
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        super.reportAttachError(childNs, childLocalName, child);
    }

}
