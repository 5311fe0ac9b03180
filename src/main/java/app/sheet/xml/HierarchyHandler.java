/*
 * Checks the optional "id" attribute through parseIntegerObject as the element opens, then defers
 * to ElementBase, and accepts one child id without passing it on. reportAttachError returns early
 * only for namespace code 28 with id 1196 and stores nothing from that child.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class HierarchyHandler extends ElementBase {

    public HierarchyHandler (int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        raw = attributes.getValue("caption");
        raw = attributes.getValue("id");
        // "id" is the only attribute this method runs through a parser; a throw from that parser
        // ends the method before the base call.
        if (raw != null) parseIntegerObject(raw);
        raw = attributes.getValue("name");
        raw = attributes.getValue("uniqueName");
        raw = attributes.getValue("uniqueParent");
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        switch (childNs) {
            default:
                break;
            case 28:
                switch (childLocalName.getId()) {
                    case 1196:
                        return;
                }
                break;
        }
        // Every other namespace and id, including other ids under code 28, reaches the base
        // implementation.
        super.reportAttachError(childNs, childLocalName, child);
    }

}
