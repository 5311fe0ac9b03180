/*
 * Reads three optional attributes at element start, wrapping legacy in a LiteralValue and
 * legacyIndent and legacySpace in Measurement objects, and keeps none of them. No child is handled
 * here; every reported child goes to ElementBase.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import com.syvinex.zmps.conversion.markup.Measurement;

public final class LegacyProps extends ElementBase {

    public LegacyProps(int prefixIndex, ElementId id) {
        super(prefixIndex, id);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName,
            Attributes atts) throws SAXException {
        // the attribute values are parsed but not kept
        String attr = atts.getValue(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "legacy");
        if (attr != null) {
            new LiteralValue(attr);
        }
        attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "legacyIndent");
        // legacyIndent and legacySpace share the Measurement type, while legacy is wrapped like
        // FontRecord's tentative attribute.
        if (attr != null) {
            new Measurement(attr);
        }
        attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "legacySpace");
        if (attr != null) {
            new Measurement(attr);
        }
        super.onStartElement(namespaceUri, localName, qName, atts);
    }

    @Override
    public final void reportAttachError(int parentPrefixIndex, ElementId parentId,
            ElementHandler child) {
        super.reportAttachError(parentPrefixIndex, parentId, child);
    }
}
