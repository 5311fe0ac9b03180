/*
 * Handles an element with four flag attributes, each checked by BoolParser, and an optional child
 * with id 1036 in namespace 24. createChild builds a ModHandler for that child, and
 * reportAttachError accepts it afterwards without keeping it, so this handler holds no fields.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class HeaderFooterHandler extends ElementBase {
    public HeaderFooterHandler(int id, ElementId elementId) {
        super(id, elementId);
    }

    @Override
    public final void onStartElement(
        String uri, String localName, String qName, Attributes attributes)
        throws SAXException {

        // Each of dt, ftr, hdr and sldNum is passed to BoolParser only when present, in that
        // order. Absent attributes are skipped.
        String att1 = attributes.getValue("dt");

        if (att1 != null) {
            BoolParser.parse(att1);
        }

        String att2 = attributes.getValue("ftr");

        if (att2 != null) {
            BoolParser.parse(att2);
        }

        String att3 = attributes.getValue("hdr");

        if (att3 != null) {
            BoolParser.parse(att3);
        }

        String att4 = attributes.getValue("sldNum");

        if (att4 != null) {
            BoolParser.parse(att4);
        }

        // Runs only if all four conversions return normally, since a throw from BoolParser
        // propagates first.
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler obj) {
        // Pairs with createChild: the ModHandler built there for id 1036 is reported back here and
        // dropped, and any other id goes to ElementBase.
        if (ns == 24) {
            switch (elementId.getId()) {
                case 1036:
                    return;
            }
        }

        super.reportAttachError(ns, elementId, obj);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId elementId) {
        if (ns == 24) {
            switch (elementId.getId()) {
                case 1036: {
                    return new ModHandler(ns, elementId);
                }
            }
        }

        // Other namespaces and ids fall back to the base factory.
        return super.createChild(ns, elementId);
    }
}
