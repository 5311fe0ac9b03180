/*
 * Reads two relationship-namespace attributes of a table corner element, then defers to
 * RelationIdElement for the start event and for any children.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TableCornerProperties extends RelationIdElement {
    public TableCornerProperties(int bs, ElementId id) {
        super(bs, id);
    }

    @Override
    public final void onStartElement(String uri, String name, String qname, Attributes atts) throws SAXException {
        // both attributes are read but not kept
        atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "bottomLeft");
        // These lookups use the officeDocument relationships namespace rather than the
        // WordprocessingML main one, so only attributes bound to that namespace match.
        atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "bottomRight");
        super.onStartElement(uri, name, qname, atts);
    }

    @Override
    public final void reportAttachError(int bs, ElementId id, ElementHandler child) {
        super.reportAttachError(bs, id, child);
    }

}
