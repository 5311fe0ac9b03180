/*
 * Made by HandlerListHandler.createChild for id 2018 in namespace 24. It looks up the
 * relationships-namespace id attribute and hands the element start and every attached child to
 * ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelRefHandler extends ElementBase {
    public RelRefHandler(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The lookup is qualified by the relationships namespace URI, so it ignores an unqualified
        // id.
        attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler elementHandler) {
        super.reportAttachError(ns, elementId, elementHandler);
    }
}
