/*
 * Holds two ShapeElement children chosen by id: 1449 goes to primaryShape and 1497 to
 * secondaryShape, while 1036 is accepted and dropped. The name attribute is looked up on start but
 * not stored.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ShapeTextFrame extends ElementBase {
    public ShapeElement primaryShape;
    public ShapeElement secondaryShape;

    public ShapeTextFrame(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void onStartElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        attributes.getValue("name");
        super.onStartElement(str, str2, str3, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        if (i == 0) {
            switch (elementId.getId()) {
                // These cases apply only with type 0; other types, and other ids, go to the base
                // method.
                case 1036:
                    return;
                case 1449:
                    // A second child with the same id replaces the first, and a handler that is
                    // not a ShapeElement makes the cast throw.
                    this.primaryShape = (ShapeElement) elementHandler;
                    return;
                case 1497:
                    this.secondaryShape = (ShapeElement) elementHandler;
                    return;
                default:
                    break;
            }
        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}
