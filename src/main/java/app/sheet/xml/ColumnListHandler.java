/*
 * Collects column-info children of one list element into a list, after checking the optional
 * "count" attribute when the element opens. Only a child reported under namespace code 28 with id
 * 1321 is kept and appended in arrival order; every other child goes to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ColumnListHandler extends ElementBase {

    // child list
    private List<ColumnInfoHandler> columns;

    public ColumnListHandler(int ns, ElementId localName) {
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
                    case 1321: {
                        // The cast assumes the child for id 1321 is a ColumnInfoHandler; any other
                        // type throws ClassCastException.
                        ColumnInfoHandler info = (ColumnInfoHandler)child;
                        // The list is created lazily, so null means no id-1321 child has been
                        // reported yet.
                        if (columns == null) {
                            columns = new ArrayList<ColumnInfoHandler>();
                        }
                        columns.add(info);
                        // An accepted child returns early and is never handed to the base
                        // implementation.
                        return;
                    }
                }
                break;
        }
        super.reportAttachError(childNs, childLocalName, child);
    }

}
