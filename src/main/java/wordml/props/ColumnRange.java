/*
 * Checks the column-range attributes of a start tag and then passes the tag to DisplacedMarkup,
 * which checks its own attributes before the base class sees the tag. colFirst and colLast go
 * through parseBigInteger and edGrp through EditGroup.fromValue. No result is stored, so the
 * element keeps no state of its own.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ColumnRange extends DisplacedMarkup {
    public ColumnRange(int tableId, ElementId id) {
        super(tableId, id);
    }

    @Override
    public final void reportAttachError(int tableId, ElementId id,
            ElementHandler contentElement) {
        super.reportAttachError(tableId, id, contentElement);
    }

    @Override
    public final void onStartElement(String ns, String localName, String qName,
            Attributes attrs) throws SAXException {
        String colFirst = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "colFirst");
        if (colFirst != null) {
            parseBigInteger(colFirst);
        }
        String colLast = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "colLast");
        if (colLast != null) {
            parseBigInteger(colLast);
        }
        // The ed value is fetched and discarded; nothing checks it.
        attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "ed");
        String edGrp = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "edGrp");
        if (edGrp != null) {
            EditGroup.fromValue(edGrp);
        }
        // Calling the superclass last means DisplacedMarkup reads displacedByCustomXml and id
        // after this class's own attributes.
        super.onStartElement(ns, localName, qName, attrs);
    }
}
