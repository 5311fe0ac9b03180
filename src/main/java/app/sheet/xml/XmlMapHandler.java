/*
 * Checks the attributes of a map element as it opens, then defers to ElementBase, and accepts one
 * child id without passing it on. The five flag attributes go through BoolParser.parseBooleanFlag
 * and "ID" goes through Long.parseLong, each only when present. reportAttachError returns early
 * for namespace code 28 with id 41 and stores nothing from that child.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class XmlMapHandler extends ElementBase {

    public XmlMapHandler(int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        raw = attributes.getValue("Append");
        // These flags use parseBooleanFlag, a separate BoolParser entry point from the
        // parseBoolean used by other handlers in this package.
        if (raw != null) BoolParser.parseBooleanFlag(raw);
        raw = attributes.getValue("AutoFit");
        if (raw != null) BoolParser.parseBooleanFlag(raw);
        raw = attributes.getValue("ID");
        // Attribute names are matched case-sensitively, so only "ID" is checked here and a
        // lowercase "id" is ignored; malformed digits throw NumberFormatException.
        if (raw != null) Long.parseLong(raw);
        raw = attributes.getValue("Name");
        raw = attributes.getValue("PreserveFormat");
        if (raw != null) BoolParser.parseBooleanFlag(raw);
        raw = attributes.getValue("PreserveSortAFLayout");
        if (raw != null) BoolParser.parseBooleanFlag(raw);
        raw = attributes.getValue("RootElement");
        raw = attributes.getValue("SchemaID");
        raw = attributes.getValue("ShowImportExportValidationErrors");
        if (raw != null) BoolParser.parseBooleanFlag(raw);
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        switch (childNs) {
            default:
                break;
            case 28:
                switch (childLocalName.getId()) {
                    case 41:
                        return;
                }
                break;
        }
        // Every child other than namespace code 28 with id 41 goes to the base implementation.
        super.reportAttachError(childNs, childLocalName, child);
    }

}
