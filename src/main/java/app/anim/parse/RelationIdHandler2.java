/*
 * Looks up the id attribute in the officeDocument relationships namespace when an element starts,
 * matching by namespace URI and local name rather than by prefix, then delegates start handling
 * and every child attach report to ElementBase unchanged; it holds no fields.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelationIdHandler2 extends ElementBase {

    public RelationIdHandler2(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void onStartElement(String nsUri, String localName, String qname, Attributes atts) throws SAXException {
        // the relationship id is read but not kept
        atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        super.onStartElement(nsUri, localName, qname, atts);
    }

    @Override
    public final void reportAttachError(int ns, ElementId eltId, ElementHandler h) {
        super.reportAttachError(ns, eltId, h);
    }
}
