/*
 * Converts the val attribute into a NumberFormat kept in the public value field, then runs
 * ElementBase's start handling. ParagraphNumberingBase stores an instance of this class as
 * numberFormat for code 1578.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NumberFormatElement extends ElementBase
{
    /**
     * Stays null when the start tag has no val attribute.
     */
    public NumberFormat value;

    public NumberFormatElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "format");

        String valValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (valValue != null) {
            // NumberFormat.fromXmlValue decides how unrecognised text maps, so value holds
            // whatever it returns.
            this.value = NumberFormat.fromXmlValue(valValue);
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
