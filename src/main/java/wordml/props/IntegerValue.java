/*
 * Reads the val attribute of one element through parseBigInteger and keeps the result in a public
 * field. Children go straight to the base class.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.math.BigInteger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IntegerValue extends ElementBase {
    /**
     * Stays null if val is absent. A later start on the same instance with val overwrites it, and
     * one without val leaves the old value in place.
     */
    public BigInteger value;

    public IntegerValue(int group, ElementId elementId) {
        super(group, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String val = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        if (val != null) {
            value = parseBigInteger(val);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int group, ElementId elementId, ElementHandler child) {
        super.reportAttachError(group, elementId, child);
    }
}
