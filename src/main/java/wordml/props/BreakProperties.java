/*
 * Reads the clear and type attributes of a break element into two enum fields, leaving each null
 * when its attribute is absent, then defers to the base handler; children are left entirely to the
 * base class.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BreakProperties extends ElementBase {
    public BorderSides clear;
    public BreakType type;

    public BreakProperties(int bs, ElementId id) {
        super(bs, id);
    }

    @Override
    public final void onStartElement(String uri, String name, String qname, Attributes atts) throws SAXException {
        String v;
        // Both lookups use the WordprocessingML main namespace, so an attribute with the same
        // local name in any other namespace is ignored.
        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "clear");
        if (v!= null) {
            clear = BorderSides.fromValue(v);
        }

        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
        if (v!= null) {
            type = BreakType.fromValue(v);
        }
        super.onStartElement(uri, name, qname, atts);
    }

    @Override
    public final void reportAttachError(int bs, ElementId id, ElementHandler child) {
        super.reportAttachError(bs, id, child);
    }

}
