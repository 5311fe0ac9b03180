/*
 * Checks the attributes of one formula element as it opens and accepts four particular child
 * elements without handing them to the base class. onStartElement checks "f" through
 * ValueSourceType and "n" as a long, and only then passes the start event to ElementBase.
 * reportAttachError returns early for the four listed child ids and passes every other child to
 * the base implementation.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class CalculatedFormulaHandler extends ElementBase {

    public CalculatedFormulaHandler (int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        raw = attributes.getValue("f");
        // ValueSourceType.fromValue runs only when "f" is present, so an absent attribute is never
        // checked.
        if (raw != null) ValueSourceType.fromValue(raw);
        raw = attributes.getValue("n");
        // Long.parseLong throws NumberFormatException on text such as "12a" or on a value above
        // 9223372036854775807, and that exception ends the method before the base call.
        if (raw != null) Long.parseLong(raw);
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        // Only namespace code 28 with child id 1647, 1523, 2170 or 1325 returns here and skips the
        // base call; other ids under code 28 and all other namespaces fall through.
        switch (childNs) {
            default:
                break;
            case 28:
                switch (childLocalName.getId()) {
                    case 1647:
                        return;
                    case 1523:
                        return;
                    case 2170:
                        return;
                    case 1325:
                        return;
                }
                break;
        }
        super.reportAttachError(childNs, childLocalName, child);
    }

}
