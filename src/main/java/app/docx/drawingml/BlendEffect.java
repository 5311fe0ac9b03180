/*
 * Handles an element that has an optional blend attribute and accepts one known child kind without
 * storing it. The blend text goes through BlendMode.fromXmlName, and the result is not held in any
 * field.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BlendEffect extends ElementBase {
    public BlendEffect(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void onStartElement(String arg0, String arg1, String arg2, Attributes attributes) throws SAXException {
        String attr0 = attributes.getValue("blend");
        if (attr0 != null) {
            BlendMode.fromXmlName(attr0);
        }
        // Runs after the blend check, so anything fromXmlName throws for a blend value stops the
        // base start handling.
        super.onStartElement(arg0, arg1, arg2, attributes);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // A child at index 0 with token 738 is accepted and dropped; every other index or token
        // goes to ElementBase.
        if (index == 0 && id.getToken() == 738) {
            return;
        }
        super.reportAttachError(index, id, handler);
    }
}
