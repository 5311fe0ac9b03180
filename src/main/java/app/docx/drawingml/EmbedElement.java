/*
 * Looks up the embed attribute in the officeDocument relationships namespace and then the plain
 * name attribute, then passes the start event to the base class. Every child report goes unchanged
 * to the base class.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class EmbedElement extends ElementBase {
    public EmbedElement(int meta, ElementId id) { super(meta, id); }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        // The two-argument getValue matches by namespace URI and local name, so any prefix bound
        // to that URI is found.
        String val = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "embed");
        val = attrs.getValue("name");
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        super.reportAttachError(meta, id, item);
    }


}
