/*
 * Turns its element's prst attribute into a PatternType, and keeps two FillStyleSet children by
 * id: 492 fills primaryFillStyle and 1055 fills secondaryFillStyle.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PresetGeometry extends ElementBase {
    public FillStyleSet primaryFillStyle;
    public FillStyleSet secondaryFillStyle;
    public PatternType patternType;

    public PresetGeometry(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void onStartElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        String value = attributes.getValue("prst");
        if (value != null) {
            // patternType stays null when prst is absent; unknown text gives whatever
            // PatternType.fromXmlValue returns.
            this.patternType = PatternType.fromXmlValue(value);
        }
        super.onStartElement(str, str2, str3, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        if (i == 0) {
            switch (elementId.getId()) {
                case 492:
                    // A repeat of either id overwrites the earlier child, and a handler that is
                    // not a FillStyleSet makes the cast throw ClassCastException.
                    this.primaryFillStyle = (FillStyleSet) elementHandler;
                    return;
                case 1055:
                    this.secondaryFillStyle = (FillStyleSet) elementHandler;
                    return;
                default:
                    break;
            }
        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}
