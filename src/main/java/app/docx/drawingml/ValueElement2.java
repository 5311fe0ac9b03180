/*
 * Looks up the val attribute when the element starts and then passes the start event to the base
 * class. Child reports of every code and meta are forwarded unchanged to the base class's
 * reportAttachError.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ValueElement2 extends ElementBase {
    public ValueElement2(int meta, ElementId id) { super(meta, id); }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String val = attrs.getValue("val");
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int meta, ElementId id, ElementHandler item) {
        super.reportAttachError(meta, id, item);
    }


}
