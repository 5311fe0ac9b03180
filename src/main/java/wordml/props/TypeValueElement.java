/*
 * Converts the type attribute with FieldTextType.fromXmlValue and looks up val in the main
 * WordprocessingML namespace, then runs ElementBase's start handling. Its body matches
 * TypeAndValueElement's, but the two classes share no code, so a change here does not carry over.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class TypeValueElement extends ElementBase
{
    public TypeValueElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        String typeValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
        // type is converted only when present; the val lookup follows either way.
        if (typeValue != null) {
            FieldTextType type = FieldTextType.fromXmlValue(typeValue);
        }

        attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        super.reportAttachError(namespace, nameId, child);
    }
}
