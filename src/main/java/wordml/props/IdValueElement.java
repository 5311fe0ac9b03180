/*
 * Reads two independent attributes from the main WordprocessingML namespace, then hands the tag to
 * ElementBase. id is converted with parseBigInteger and val becomes a Measurement, and either
 * attribute may be absent. Children use the inherited routing.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.Measurement;
import java.math.BigInteger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IdValueElement extends ElementBase
{
    public IdValueElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        String idValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id");
        if (idValue != null) {
            BigInteger id = parseBigInteger(idValue);
        }

        String valValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (valValue != null) {
            // val reaches the Measurement constructor as raw text, so that class decides how the
            // number and any unit are parsed.
            Measurement val = new Measurement(valValue);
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
