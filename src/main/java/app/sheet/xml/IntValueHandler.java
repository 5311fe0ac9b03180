/*
 * Checks a single "val" attribute as an int when the element opens and leaves start and attach
 * handling otherwise to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class IntValueHandler extends ElementBase {

    public IntValueHandler(int ns, ElementId localName) {
        super(ns, localName);
    }

    @Override
    public final void onStartElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String raw;
        raw = attributes.getValue("val");
        // Integer.parseInt rejects text outside -2147483648 to 2147483647, such as "2147483648",
        // by throwing NumberFormatException. An absent "val" skips the check.
        if (raw != null) Integer.parseInt(raw);
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError (int childNs, ElementId childLocalName, ElementHandler child) {
        super.reportAttachError(childNs, childLocalName, child);
    }

}
