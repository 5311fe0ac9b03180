/*
 * Reads the val attribute from the main WordprocessingML namespace and converts it with
 * TabLeaderKind.fromXmlValue, then runs ElementBase's start handling. Children get only the
 * inherited routing.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class TabLeaderElement extends ElementBase
{
    public TabLeaderElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        String valValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (valValue != null) {
            TabLeaderKind val = TabLeaderKind.fromXmlValue(valValue);
        }

        // Conversion happens first, so an exception from fromXmlValue, if one is thrown, keeps the
        // base handling from running.
        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        super.reportAttachError(namespace, nameId, child);
    }
}
