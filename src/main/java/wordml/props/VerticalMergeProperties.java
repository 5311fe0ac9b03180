/*
 * Reads the vMerge and vMergeOrig attributes of a merge element and passes each present value
 * through ContinuationType.fromCode, then hands the start event to BaseWmlElement. Child handling
 * is left to the base class.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class VerticalMergeProperties extends BaseWmlElement {
    public VerticalMergeProperties(int bs, ElementId id) {
        super(bs, id);
    }

    @Override
    public final void onStartElement(String uri, String name, String qname, Attributes atts) throws SAXException {
        String v;
        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vMerge");
        if (v!= null) {
            ContinuationType.fromCode(v);
        }
        // vMergeOrig goes through the same converter as vMerge, so both are read as the same kind
        // of code; neither result is stored.
        v = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vMergeOrig");
        if (v!= null) {
            ContinuationType.fromCode(v);
        }
        super.onStartElement(uri, name, qname, atts);
    }

    @Override
    public final void reportAttachError(int bs, ElementId id, ElementHandler child) {
        super.reportAttachError(bs, id, child);
    }

}
