/*
 * Checks a row of optional attributes as the element opens, creates SelectionSpan handlers for one
 * child id and collects those children into a list. createChild and reportAttachError both match
 * namespace code 28 with id 1528, so the handler built for that id has the type the later cast
 * expects. Flags go through BoolParser, "bc" and "fc" through parseHexBinary and the count-like
 * values through parseLongObject, each only when present. All of these checks finish before
 * ElementBase sees the start event.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class PivotItemContainerHandler extends ElementBase {

    // child list
    private List<SelectionSpan> pivotItems;

    public PivotItemContainerHandler (int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        raw = attributes.getValue("b");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("bc");
        if (raw != null) parseHexBinary(raw);
        raw = attributes.getValue("c");
        if (raw != null) parseLongObject(raw);
        raw = attributes.getValue("ct");
        raw = attributes.getValue("fc");
        if (raw != null) parseHexBinary(raw);
        raw = attributes.getValue("fi");
        if (raw != null) parseLongObject(raw);
        raw = attributes.getValue("i");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("si");
        if (raw != null) parseLongObject(raw);
        raw = attributes.getValue("st");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attributes.getValue("u");
        if (raw != null) BoolParser.parseBoolean(raw);
        // A throw from any parser above skips this base call, so ElementBase sees the start of
        // this element only when every attribute present has parsed.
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
                        // Each call builds a fresh SelectionSpan for id 1528; any other id falls
                        // through to super.createChild.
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
                        // The cast holds for children that createChild built for id 1528; a
                        // different handler reported under that id throws ClassCastException.
                        SelectionSpan selection = (SelectionSpan)child;
                        // The list is created lazily and stays null until the first id-1528 child;
                        // after that it keeps children in arrival order.
                        if (pivotItems == null) {
                            pivotItems = new ArrayList<SelectionSpan>();
                        }
                        pivotItems.add(selection);
                        // An accepted child returns early and never reaches the base
                        // reportAttachError.
                        return;
                }
                break;
        }
        super.reportAttachError(childNs, childLocalName, child);
    }

}
