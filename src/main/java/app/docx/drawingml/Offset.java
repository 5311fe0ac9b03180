/*
 * Stores an element's x and y attributes as unparsed strings when it starts, and passes all
 * children to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Offset extends ElementBase {
    public String x;
    public String y;

    public Offset(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void onStartElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        // x and y are read independently, so one can be set while the other stays null. Neither is
        // converted to a number here.
        String value = attributes.getValue("x");
        if (value != null) {
            this.x = value;
        }
        String value2 = attributes.getValue("y");
        if (value2 != null) {
            this.y = value2;
        }
        super.onStartElement(str, str2, str3, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        super.reportAttachError(i, elementId, elementHandler);
    }
}
