/*
 * Checks that its element's val attribute parses as a decimal int, keeps no field, and passes
 * children to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IntValue extends ElementBase {
    public IntValue(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void onStartElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        String value = attributes.getValue("val");
        if (value != null) {
            // Text such as "1.5", or a number beyond int range, makes Integer.parseInt throw
            // NumberFormatException, so the base start handler is not reached for that element.
            Integer.parseInt(value);
        }
        super.onStartElement(str, str2, str3, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        super.reportAttachError(i, elementId, elementHandler);
    }
}
