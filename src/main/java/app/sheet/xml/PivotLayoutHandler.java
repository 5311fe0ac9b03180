/*
 * Checks the layout attributes as the element opens: the two page counts go through
 * parseLongObject and the three first-position values are parsed as longs. It then passes the
 * start event and every child attach report to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class PivotLayoutHandler extends ElementBase {

    public PivotLayoutHandler (int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        raw = attributes.getValue("colPageCount");
        if (raw != null) parseLongObject(raw);
        raw = attributes.getValue("firstDataCol");
        // firstDataCol, firstDataRow and firstHeaderRow use Long.parseLong, so for example "3"
        // passes while "3.0" throws NumberFormatException and stops the method before
        // "rowPageCount" and the base call.
        if (raw != null) Long.parseLong(raw);
        raw = attributes.getValue("firstDataRow");
        if (raw != null) Long.parseLong(raw);
        raw = attributes.getValue("firstHeaderRow");
        if (raw != null) Long.parseLong(raw);
        raw = attributes.getValue("ref");
        raw = attributes.getValue("rowPageCount");
        if (raw != null) parseLongObject(raw);
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        super.reportAttachError(childNs, childLocalName, child);
    }

}
