/*
 * Reads the charSpace, linePitch and type attributes of one element. It exposes two of them as
 * public fields for whoever holds this handler after parsing. Child attaches go straight to the
 * base class.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.math.BigInteger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DocGridProperties extends ElementBase {
    /**
     * Result of parseBigInteger on the linePitch attribute. It stays null when the attribute is
     * absent.
     */
    public BigInteger linePitch;
    /**
     * Result of SectionType.parse on the type attribute. It stays null when the attribute is
     * absent.
     */
    public SectionType type;

    public DocGridProperties(int group, ElementId elementId) {
        super(group, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String charSpace = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "charSpace");
        if (charSpace != null) {
            parseBigInteger(charSpace);
        }
        String linePitch = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "linePitch");
        if (linePitch != null) {
            this.linePitch = parseBigInteger(linePitch);
        }
        String type = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
        if (type != null) {
            this.type = SectionType.parse(type);
        }

        // Both fields are assigned before the base start handling runs.
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int group, ElementId elementId, ElementHandler child) {
        super.reportAttachError(group, elementId, child);
    }
}
