/*
 * Reads one namespaced id attribute at element start, passes the event to ElementBase and
 * delegates every child report unchanged. RelationRefList gathers instances of this type.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class RelationRef extends ElementBase {
    public RelationRef(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void onStartElement(String uri,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
                throws SAXException {

        // An id outside the relationships namespace, such as a plain unprefixed id, is not matched
        // by the namespaced lookup and leaves valTmp null.
        String valTmp;

        // Attribute: id
        valTmp = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        super.reportAttachError(tagId, elementId, handler);
    }
}
