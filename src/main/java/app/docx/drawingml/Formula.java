/*
 * Records a guide's name and fmla attribute values as raw strings when its element starts; the
 * text is neither split nor evaluated here. FormulaList gathers these objects as its children.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Formula extends ElementBase {
    public String name;
    public String formula;

    public Formula(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void onStartElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        // Each field is set only when its attribute is present, so an absent one leaves the field
        // null or at its earlier value.
        String value = attributes.getValue("fmla");
        if (value != null) {
            formula = value;
        }
        String value2 = attributes.getValue("name");
        if (value2 != null) {
            name = value2;
        }
        super.onStartElement(str, str2, str3, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        super.reportAttachError(i, elementId, elementHandler);
    }
}
