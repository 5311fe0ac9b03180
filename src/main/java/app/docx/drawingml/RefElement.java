/*
 * Looks up the ref attribute at element start and then hands the event to the base class. Child
 * reports of any code or meta go straight to the base class's reportAttachError; no other state is
 * kept.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class RefElement extends ElementBase {
    public RefElement(int meta, ElementId id) { super(meta, id); }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val = attrs.getValue("ref");
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        super.reportAttachError(meta, id, item);
    }


}
