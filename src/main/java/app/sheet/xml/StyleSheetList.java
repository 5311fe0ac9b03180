/*
 * Pairs createChild and reportAttachError on namespace 28 id 1267. createChild builds a
 * SelectionItemsHandler for that id, and reportAttachError collects handlers reported under the
 * same id into entries in document order. Other ids and namespaces defer to the base class in both
 * methods, and the start tag only parses count.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class StyleSheetList extends ElementBase {
    /**
     * Null until the first id 1267 child is reported.
     */
    private List<SelectionItemsHandler> entries;

    public StyleSheetList(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String raw;
        raw = attrs.getValue("count");
        if (raw != null) parseLongObject(raw);
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {
        if (ns == 28) {
            switch (elementId.getId()) {
                case 1267: {
                    // The cast holds when createChild below built the child, since it returns a
                    // SelectionItemsHandler for this same namespace and id.
                    SelectionItemsHandler e = (SelectionItemsHandler) element;
                    if (entries == null) entries = new ArrayList<>();
                    entries.add(e);
                    return;
                }
            }
        }
        super.reportAttachError(ns, elementId, element);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId elementId) {
        ElementHandler base;
        // Both non-matching paths call the base createChild, so only namespace 28 id 1267 gets a
        // handler chosen here.
        if (ns == 28) {
            switch (elementId.getId()) {
                case 1267: {
                    base = new SelectionItemsHandler(ns, elementId);
                    break;
                }
                default: {
                    base = super.createChild(ns, elementId);
                    break;
                }
            }
        } else {
            base = super.createChild(ns, elementId);
        }
        return base;
    }
}
