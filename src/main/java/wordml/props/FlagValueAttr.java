/*
 * Reads the w:val attribute at element start and passes it to MailMergeType.fromXmlValue without
 * storing the result; the element holds no fields. Every reported child is left to
 * ElementBase.reportAttachError.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class FlagValueAttr extends ElementBase {

    public FlagValueAttr(int prefixIndex, ElementId id) {
        super(prefixIndex, id);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName,
            Attributes atts) throws SAXException {
        String attr = atts.getValue(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        // A missing val yields null from getValue, so no conversion is attempted, and
        // super.onStartElement still runs.
        if (attr != null) {
            MailMergeType.fromXmlValue(attr);
        }
        super.onStartElement(namespaceUri, localName, qName, atts);
    }

    @Override
    public final void reportAttachError(int parentPrefixIndex, ElementId parentId,
            ElementHandler child) {
        super.reportAttachError(parentPrefixIndex, parentId, child);
    }
}
