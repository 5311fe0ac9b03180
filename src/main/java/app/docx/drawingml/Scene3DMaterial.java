/*
 * Passes the prstMaterial attribute, when present, to MaterialParser.fromXmlName without storing
 * the result, and accepts three child tokens without keeping their handlers.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Scene3DMaterial extends ElementBase {
    public Scene3DMaterial(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void onStartElement(String arg0, String arg1, String arg2, Attributes attributes) throws SAXException {
        String attr0 = attributes.getValue("prstMaterial");
        if (attr0 != null) {
            MaterialParser.fromXmlName(attr0);
        }
        super.onStartElement(arg0, arg1, arg2, attributes);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // Tokens 488, 1036 and 1375 at index 0 return at once, so those handlers are dropped after
        // they finish; anything else goes to ElementBase.
        if (index == 0) {
            switch (id.getToken()) {
                case 488:
                    return;
                case 1036:
                    return;
                case 1375:
                    return;
            }
        }
        super.reportAttachError(index, id, handler);
    }
}
