/*
 * Reads five attributes from the main WordprocessingML namespace, each through its own converter.
 * combine, vert and vertCompress become LiteralValue, combineBrackets goes through
 * CombineBracketsKind.fromXmlValue, and id goes through parseBigInteger. Each conversion is
 * skipped when its attribute is missing, and the start tag then goes to ElementBase. Children get
 * no special routing.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import java.math.BigInteger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EastAsianLayoutElement extends ElementBase
{
    public EastAsianLayoutElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    // Attribute values are parsed but not retained.
    @Override
    public final void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        // SAX looks attributes up by namespace URI and local name, so an unprefixed combine
        // attribute, or one in another namespace, yields null and is skipped.
        String combineValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "combine");
        if (combineValue != null) {
            LiteralValue combine = new LiteralValue(combineValue);
        }

        String combineBracketsValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "combineBrackets");
        if (combineBracketsValue != null) {
            CombineBracketsKind combineBrackets = CombineBracketsKind.fromXmlValue(combineBracketsValue);
        }

        String idValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id");
        if (idValue != null) {
            // The result type BigInteger can hold ids beyond the range of long, such as
            // 9223372036854775808.
            BigInteger id = parseBigInteger(idValue);
        }

        String vertValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vert");
        if (vertValue != null) {
            LiteralValue vert = new LiteralValue(vertValue);
        }

        String vertCompressValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "vertCompress");
        if (vertCompressValue != null) {
            LiteralValue vertCompress = new LiteralValue(vertCompressValue);
        }

        // All five reads finish before ElementBase handles the tag, so an exception from any
        // conversion stops the base handling.
        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        super.reportAttachError(namespace, nameId, child);
    }
}
