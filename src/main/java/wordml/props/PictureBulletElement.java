/*
 * Reads the numPicBulletId attribute from the main WordprocessingML namespace with
 * parseBigInteger. Children with codes 1696 and 955 in namespace 35 are accepted without being
 * kept. Other children go to ElementBase, and the start tag is passed on after the attribute read.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import java.math.BigInteger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PictureBulletElement extends ElementBase
{
    public PictureBulletElement(int namespace, ElementId nameId)
    {
        super(namespace, nameId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName,
        String qName, Attributes attributes)
        throws SAXException
    {
        String numPicBulletIdValue = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "numPicBulletId");
        // Without the attribute there is no parse, but the tag still reaches ElementBase.
        if (numPicBulletIdValue != null) {
            BigInteger numPicBulletId = parseBigInteger(numPicBulletIdValue);
        }

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId nameId,
        ElementHandler child)
    {
        if (namespace == 35) {
            switch (nameId.getCode()) {
            // Both codes return before reaching ElementBase, so these children are consumed here
            // even though no field records them.
            case 1696:
                return;
            case 955:
                return;
            }
        }
        super.reportAttachError(namespace, nameId, child);
    }
}
