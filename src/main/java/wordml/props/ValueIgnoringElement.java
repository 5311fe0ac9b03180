/*
 * Looks up the val attribute in the main WordprocessingML namespace but stores no field. It passes
 * the start tag and every child to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueIgnoringElement extends ElementBase
{
    public ValueIgnoringElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        // SAX matches attributes by namespace URI and local name, so a val attribute without that
        // namespace yields null from getValue.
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
