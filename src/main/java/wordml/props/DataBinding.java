/*
 * Handles one element by looking up its prefixMappings, storeItemID and xpath attributes in the
 * main wordprocessingml namespace, then running the base start handling. It keeps no children, and
 * createChild is not overridden.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DataBinding extends ElementBase {
    public DataBinding(int group, ElementId elementId) {
        super(group, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "prefixMappings");
        attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "storeItemID");
        attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "xpath");

        super.onStartElement(uri, localName, qName, attributes);
    }

    /**
     * Adds no codes of its own, so any child attach goes through the base class unchanged.
     */
    @Override
    public final void reportAttachError(int group, ElementId elementId, ElementHandler child) {
        super.reportAttachError(group, elementId, child);
    }
}
