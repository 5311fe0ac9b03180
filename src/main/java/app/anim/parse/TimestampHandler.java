/*
 * Passes the optional clientInsertedTime and serverSldModifiedTime values to the SimpleElement
 * constructor and looks up serverSldId, then defers to ElementBase. Only a 1036 child in namespace
 * 24 is absorbed.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.SimpleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class TimestampHandler extends ElementBase {
    public TimestampHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String value = attributes.getValue("clientInsertedTime");
        if (value != null) {
            // If the constructor throws, serverSldModifiedTime is never read and
            // super.onStartElement does not run.
            new SimpleElement(value);
        }
        attributes.getValue("serverSldId");
        // This reuses value; the serverSldId lookup above does not overwrite it, since its result
        // is not assigned.
        value = attributes.getValue("serverSldModifiedTime");
        if (value != null) {
            new SimpleElement(value);
        }
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 1036:
                    return;
            }
        }
        super.reportAttachError(ns, elementId, elementHandler);
    }
}
