/*
 * Converts the val attribute of its element with CalendarType.fromString when val is present. It
 * keeps no field and leaves start handling and children to the base class.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import ooxml.types.CalendarType;

public final class ValueElement7 extends ElementBase {
    public ValueElement7(int bs, ElementId id) {
        super(bs, id);
    }

    @Override
    public final void onStartElement(String uri, String name, String qname, Attributes atts) throws SAXException {
        String v;
        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (v!= null) {
            // This conversion is the only use of val; no state on this object changes, so later
            // code cannot read the calendar value from it.
            CalendarType.fromString(v);
        }
        super.onStartElement(uri, name, qname, atts);
    }

    @Override
    public final void reportAttachError(int bs, ElementId id, ElementHandler child) {
        super.reportAttachError(bs, id, child);
    }

}
