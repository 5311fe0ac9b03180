/*
 * Reads one namespace-qualified id attribute and then starts the base class. Child attachment is
 * left to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelIdElement2 extends ElementBase {
    public RelIdElement2(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void onStartElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) throws SAXException {
        // The two-argument getValue matches by namespace URI and local name, so the id is found
        // whatever prefix the document binds to that namespace.
        attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        super.reportAttachError(type, elementId, element);
    }
}
