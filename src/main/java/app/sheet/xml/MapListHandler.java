/*
 * Sorts the children of one container element into two lists by child id and leaves its start
 * event to ElementBase. reportAttachError keeps children under namespace code 28 with id 97 as
 * XmlMapHandler entries and those with id 225 as SchemaListParser entries. Either kind is appended
 * in arrival order and the base call is skipped; any other child goes to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class MapListHandler extends ElementBase {

    // child list
    private List<XmlMapHandler> mapInfos;
    /**
     * Like mapInfos, this list is created on first use; the two lists fill independently, so
     * either may stay null while the other has entries.
     */
    private List<SchemaListParser> schemas;

    public MapListHandler (int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        raw = attributes.getValue("SelectionNamespaces");
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        switch (childNs) {
            default:
                break;
            case 28:
                switch (childLocalName.getId()) {
                    case 97: {
                        // The cast assumes the child for id 97 is an XmlMapHandler; any other type
                        // throws ClassCastException.
                        XmlMapHandler map = (XmlMapHandler)child;
                        // The list stays null until the first id-97 child arrives.
                        if (mapInfos == null) {
                            mapInfos = new ArrayList<XmlMapHandler>();
                        }
                        mapInfos.add(map);
                        return;
                    }
                    case 225: {
                        // The cast assumes the child for id 225 is a SchemaListParser; a mismatch
                        // throws ClassCastException.
                        SchemaListParser xmlSchema = (SchemaListParser)child;
                        if (schemas == null) {
                            schemas = new ArrayList<SchemaListParser>();
                        }
                        schemas.add(xmlSchema);
                        return;
                    }
                }
                break;
        }
        super.reportAttachError(childNs, childLocalName, child);
    }

}
