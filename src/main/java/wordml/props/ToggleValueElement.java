/*
 * Converts the val attribute from the main WordprocessingML namespace with
 * ToggleKind.fromXmlValue, then runs ElementBase's start handling. Children get only the inherited
 * routing.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ToggleValueElement extends ElementBase
{
    public ToggleValueElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        String valValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        // An absent val skips the conversion, so this method never passes null to
        // ToggleKind.fromXmlValue.
        if (valValue != null) {
            ToggleKind val = ToggleKind.fromXmlValue(valValue);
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
