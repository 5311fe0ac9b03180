/*
 * Extends DisplacedIdElement so that the start tag's colFirst and colLast are also read. Each
 * present value is converted as an integer without being stored, and the event then goes to the
 * parent class.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ColumnRange2 extends DisplacedIdElement {
    public ColumnRange2(int bs, ElementId id) {
        super(bs, id);
    }

    @Override
    public void onStartElement(String ns, String name, String qname, Attributes atts) throws SAXException {
        String s;
        s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "colFirst");
        if (s != null) {
            parseBigInteger(s);
        }
        s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "colLast");
        if (s != null) {
            parseBigInteger(s);
        }
        // The parent runs after the column attributes, so in NamedRange the order is its name
        // attribute, then these, then whatever the parent handles.
        super.onStartElement(ns, name, qname, atts);
    }

    @Override
    public void reportAttachError(int bs, ElementId id, ElementHandler child) {
        super.reportAttachError(bs, id, child);
    }
}
