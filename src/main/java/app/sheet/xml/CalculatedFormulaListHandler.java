/*
 * Collects the formula children of one list element into a list, after checking the optional
 * "count" attribute when the element opens. Only a child reported under namespace code 28 with id
 * 1482 is kept, and kept children are appended in the order reportAttachError receives them. Any
 * other child goes to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class CalculatedFormulaListHandler extends ElementBase {

    // child list
    private List<CalculatedFormulaHandler> formulas;

    public CalculatedFormulaListHandler (int ns, ElementId localName) {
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
                    case 1482: {
                        // The cast assumes the child given for id 1482 is a
                        // CalculatedFormulaHandler; any other handler type throws
                        // ClassCastException here.
                        CalculatedFormulaHandler formula = (CalculatedFormulaHandler)child;
                        // The list is created on first use, so it stays null until a matching
                        // child arrives; after that it holds every such child in arrival order,
                        // duplicates included.
                        if (formulas == null) {
                            formulas = new ArrayList<CalculatedFormulaHandler>();
                        }
                        formulas.add(formula);
                        // Returning here skips the base reportAttachError, so an accepted child is
                        // never passed on to ElementBase.
                        return;
                    }
                }
                break;
        }
        super.reportAttachError(childNs, childLocalName, child);
    }

}
