/*
 * Handles an element by looking up its unqualified dir attribute on start, then handing start
 * processing and every child attach report to ElementBase unchanged, so it keeps no state of its
 * own.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DirAttrHandler extends ElementBase {

    public DirAttrHandler(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void onStartElement(String nsUri, String localName, String qname, Attributes atts) throws SAXException {
        // the direction is read but not kept
        atts.getValue("dir");
        // The base start handler runs for every element, whether or not dir is present.
        super.onStartElement(nsUri, localName, qname, atts);
    }

    @Override
    public final void reportAttachError(int ns, ElementId eltId, ElementHandler h) {
        super.reportAttachError(ns, eltId, h);
    }
}
