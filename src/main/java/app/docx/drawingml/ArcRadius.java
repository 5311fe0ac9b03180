/*
 * Hands the rad attribute of its element to the inherited parseLongObject and lets six child ids
 * attach without effect. It declares no fields of its own.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ArcRadius extends ElementBase {
    public ArcRadius(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void onStartElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        // "rad" goes to parseLongObject only when the attribute is present.
        String value = attributes.getValue("rad");
        if (value != null) {
            parseLongObject(value);
        }
        super.onStartElement(str, str2, str3, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        // With type 0, ids 1259, 1766, 1935, 1937, 2084 and 2167 return at once, so those children
        // are accepted but not stored. Any other id, or any nonzero type, reaches the base method.
        if (i == 0) {
            switch (elementId.getId()) {
                case 1259:
                case 1766:
                case 1935:
                case 1937:
                case 2084:
                case 2167:
                    return;
                default:
                    break;
            }
        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}
