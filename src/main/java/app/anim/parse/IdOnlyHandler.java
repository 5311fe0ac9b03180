/*
 * Handles an element whose optional id attribute must parse as a long: the value is checked on
 * start and then dropped, and every child attach report goes straight to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IdOnlyHandler extends ElementBase {

    public IdOnlyHandler(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void onStartElement(String nsUri, String localName, String qname, Attributes atts) throws SAXException {
        // the id is parsed but not kept
        String value = atts.getValue("id");
        // A null id skips the check; a non-numeric or out-of-range id makes Long.parseLong throw
        // NumberFormatException, so the base start handler is never called.
        if (value != null)
            Long.parseLong(value);
        super.onStartElement(nsUri, localName, qname, atts);
    }

    @Override
    public final void reportAttachError(int ns, ElementId eltId, ElementHandler h) {
        super.reportAttachError(ns, eltId, h);
    }
}
