/*
 * Reads the id attribute from the main WordprocessingML namespace and converts it with
 * parseBigInteger, then runs ElementBase's start handling. The class is non-final, and
 * DisplacedIdElement extends it: that subclass reads its own attribute first and then calls this
 * method.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import java.math.BigInteger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IdElement extends ElementBase
{
    public IdElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        String idValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id");
        // Only a missing attribute skips parsing; an empty string is still passed to
        // parseBigInteger.
        if (idValue != null) {
            BigInteger id = parseBigInteger(idValue);
        }

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        super.reportAttachError(namespace, nameId, child);
    }
}
