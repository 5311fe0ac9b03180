/*
 * Maps the val attribute of a justification element to a JustificationKind in a public field,
 * which stays null if val is absent; start events and children are otherwise left to the base
 * handler.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class JustificationProperties extends ElementBase {
    public JustificationKind justification;

    public JustificationProperties(int bs, ElementId id) {
        super(bs, id);
    }

    @Override
    public final void onStartElement(String uri, String name, String qname, Attributes atts) throws SAXException {
        String v;
        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (v!= null) {
            // The field is set before super.onStartElement, so it is already filled when the base
            // class sees the event.
            justification = JustificationKind.fromValue(v);
        }
        super.onStartElement(uri, name, qname, atts);
    }

    @Override
    public final void reportAttachError(int bs, ElementId id, ElementHandler child) {
        super.reportAttachError(bs, id, child);
    }

}
