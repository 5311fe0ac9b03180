package wordml.props;

import java.math.BigInteger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * A section's document grid (sectPr/docGrid): its line pitch in twips, null when absent.
 */
public final class RunPropertiesElement extends ElementBase {
    public BigInteger pitch;

    public RunPropertiesElement(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        String linePitch = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "linePitch");
        if (linePitch != null) {
            pitch = parseBigInteger(linePitch);
        }
        super.onStartElement(uri, localName, qName, attributes);
    }
}
