/*
 * Handles one element that carries decorated and val attributes in the main wordprocessingml
 * namespace. On start it checks decorated and wraps a present value in a LiteralValue. It then
 * looks up val and hands the same arguments to the base start handling. Children go straight to
 * the base class.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DecoratedValue extends ElementBase {
    public DecoratedValue(int group, ElementId elementId) {
        super(group, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String decorated = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "decorated");
        // getValue gives null for a missing decorated attribute, so in that case no LiteralValue
        // is built.
        if (decorated != null) {
            new LiteralValue(decorated);
        }
        attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int group, ElementId elementId, ElementHandler child) {
        super.reportAttachError(group, elementId, child);
    }
}
