package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** A text point of a string cache (pt): its text and index. */
public final class StringPoint extends ElementBase {
    public String text;
    public long index;

    public StringPoint(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String s = attributes.getValue("idx");
        if (s != null) {
            index = parseUnsignedInt(s);
        }
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId id) {
        if (namespace == 1 && id.getId() == 2346) {
            return new ElementBase(namespace, id);
        }
        return super.createChild(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 2346:
                    text = ((ElementBase) child).getText();
                    return;
                case 1036:
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}
