/*
 * Converts the val attribute with LineSpacingKind.fromXmlValue before ElementBase's start
 * handling. ContentSelectorElement creates this class for its code-2304 children.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueKindElement extends ElementBase
{
    public ValueKindElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        String valValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        // Skipped when val is missing, so fromXmlValue is called only with non-null text.
        if (valValue != null) {
            LineSpacingKind val = LineSpacingKind.fromXmlValue(valValue);
        }

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        super.reportAttachError(namespace, nameId, child);
    }
}
