/*
 * Checks the optional "c", "ns" and "o" attributes as the element opens, creates SelectionSpan
 * handlers for one child id and collects those children into a list. createChild and
 * reportAttachError both match namespace code 28 with id 1528, so the handler built for that id
 * has the type the cast expects. Every other child goes to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class PivotItemListHandler extends ElementBase {

    // child list
    private List<SelectionSpan> pivotItems;

    public PivotItemListHandler (int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        raw = attributes.getValue("c");
        if (raw != null) parseLongObject(raw);
        raw = attributes.getValue("ns");
        // "ns" uses Long.parseLong directly, which throws NumberFormatException on malformed text,
        // whereas "c" goes through parseLongObject.
        if (raw != null) Long.parseLong(raw);
        raw = attributes.getValue("o");
        // The "o" attribute is checked by FilterOperator.fromXmlValue and only when present, after
        // "c" and "ns".
        if (raw != null) FilterOperator.fromXmlValue(raw);
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final ElementHandler createChild (int childNs, ElementId childLocalName) {
        switch (childNs) {
            default:
                break;
            case 28:
                switch (childLocalName.getId()) {
                    case 1528:
                        // A new SelectionSpan is built for each id-1528 child; other ids are left
                        // to super.createChild.
                        return new SelectionSpan(childNs, childLocalName);
                }
                break;
        }
        return super.createChild(childNs, childLocalName);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        switch (childNs) {
            default:
                break;
            case 28:
                switch (childLocalName.getId()) {
                    case 1528:
                        // The cast relies on the child for id 1528 being the SelectionSpan that
                        // createChild supplies; any other type throws ClassCastException.
                        SelectionSpan selection = (SelectionSpan)child;
                        // The list stays null until the first matching child and then holds
                        // children in arrival order.
                        if (pivotItems == null) {
                            pivotItems = new ArrayList<SelectionSpan>();
                        }
                        pivotItems.add(selection);
                        return;
                }
                break;
        }
        super.reportAttachError(childNs, childLocalName, child);
    }

}
