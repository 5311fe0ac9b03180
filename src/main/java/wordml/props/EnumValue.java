/*
 * Handles one element in the main wordprocessingml namespace. When its val attribute is present,
 * the value is passed to ThemeColorType.parse, and the base start handling then runs with the same
 * arguments. It keeps no children: every attach is handed to the base class.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EnumValue extends ElementBase {
    public EnumValue(int group, ElementId elementId) {
        super(group, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (val != null) {
            ThemeColorType.parse(val);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int group, ElementId elementId, ElementHandler child) {
        super.reportAttachError(group, elementId, child);
    }
}
