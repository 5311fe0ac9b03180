/*
 * Extends IdElement with the displacedByCustomXml attribute. When present, the value is converted
 * by CustomXmlDisplacementKind.fromXmlValue before IdElement reads the id attribute and runs the
 * base start logic. The class is not final, so subclasses can override both methods.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DisplacedIdElement extends IdElement
{
    public DisplacedIdElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        String displacedByCustomXmlValue = attributes.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "displacedByCustomXml");
        if (displacedByCustomXmlValue != null) {
            CustomXmlDisplacementKind displacedByCustomXml = CustomXmlDisplacementKind.fromXmlValue(displacedByCustomXmlValue);
        }

        // IdElement runs after the conversion, so an exception from fromXmlValue, if one is
        // thrown, keeps the id from being read.
        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        super.reportAttachError(namespace, nameId, child);
    }
}
