/*
 * Collects dimension children of one list element into a list, after checking the optional "count"
 * attribute when the element opens. Only a child reported under namespace code 28 with id 1455 is
 * kept and appended in arrival order; every other child goes to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class DimensionListHandler extends ElementBase {

    // child list
    private List<DimensionHandler> dimensions;

    public DimensionListHandler(int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        raw = attributes.getValue("count");
        if (raw != null) parseLongObject(raw);
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        switch (childNs) {
            default:
                break;
            case 28:
                switch (childLocalName.getId()) {
                    case 1455: {
                        // The cast assumes the child for id 1455 is a DimensionHandler; any other
                        // type throws ClassCastException.
                        DimensionHandler dim = (DimensionHandler)child;
                        // The list is created on first use, so it stays null until the first
                        // id-1455 child arrives.
                        if (dimensions == null) {
                            dimensions = new ArrayList<DimensionHandler>();
                        }
                        dimensions.add(dim);
                        // An accepted child skips the base call.
                        return;
                    }
                }
                break;
        }
        super.reportAttachError(childNs, childLocalName, child);
    }

}
