package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * An on/off property (b, i, caps, strike, vanish ...). An element without w:val is on.
 */
public final class PropertyGroup extends ElementBase {
    public boolean value = true;

    public PropertyGroup(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes attributes)
            throws SAXException {
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (val != null) {
            value = !(val.equals("false") || val.equals("0") || val.equals("off"));
        }
        super.onStartElement(namespaceUri, localName, qName, attributes);
    }
}
