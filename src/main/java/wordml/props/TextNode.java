package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A text-valued property element of a numbering level (lvlText: the label with %1..%9 for the
 * level counters).
 */
public final class TextNode extends ElementBase {
    /**
     * Stays null when the val attribute is absent.
     */
    public String value;

    public TextNode(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (val != null) {
            value = val;
        }
        super.onStartElement(uri, localName, qName, attributes);
    }
}
