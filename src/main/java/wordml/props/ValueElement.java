/*
 * Handles one element by looking up its val attribute in the main wordprocessingml namespace and
 * then running the base start handling. Child attaches go straight to the base class.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueElement extends ElementBase {
    public ValueElement(int group, ElementId elementId) {
        super(group, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int group, ElementId elementId, ElementHandler child) {
        // No codes are matched here, so the base class decides what happens to any child.
        super.reportAttachError(group, elementId, child);
    }
}
