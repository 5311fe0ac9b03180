package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** The style of a scatter chart (scatterStyle): none, line, lineMarker, marker, smooth or
 *  smoothMarker. */
public final class ValueElementC extends ElementBase {
    public String style;

    public ValueElementC(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        style = attributes.getValue("val");
        super.onStartElement(uri, localName, qName, attributes);
    }
}
