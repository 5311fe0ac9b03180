package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** A chart element whose val is an unsigned integer (explosion, idx, ptCount). */
public final class BoxObject extends ElementBase {
    public long value;

    public BoxObject(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String s = attributes.getValue("val");
        if (s != null) {
            value = parseUnsignedInt(s);
        }
        super.onStartElement(uri, localName, qName, attributes);
    }
}
