/*
 * Stores the val attribute, parsed by SizeMode.parse, in value and then delegates. It takes no
 * children of its own: every level from 0 to 13 falls through to the ElementBase version, just as
 * default does.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class StyleValue extends ElementBase {
    /**
     * Null when val is missing. Otherwise it holds the result of SizeMode.parse for the raw text.
     */
    public SizeMode value;

    public StyleValue(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String qName, Attributes atts)
            throws SAXException {
        String s;

        // Set before super.onStartElement runs, so value is already filled when the base class
        // handles the same start tag.
        s = atts.getValue("val");
        if (s != null) {
            this.value = SizeMode.parse(s);
        }
        super.onStartElement(uri, localName, qName, atts);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            default:
                break;
        }
        super.reportAttachError(aLevel, aElementId, aChild);
    }
}
