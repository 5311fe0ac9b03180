/*
 * Handles a camera element. It keeps the zoom attribute as raw text, runs fov through
 * parseIntegerObject and prst through PresetParser.fromXmlName without storing either, and accepts
 * child token 1868 without keeping it.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Camera extends ElementBase {
    /**
     * Raw attribute text, never parsed here; null when zoom is absent.
     */
    public String zoom;

    public Camera(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void onStartElement(String arg0, String arg1, String arg2, Attributes attributes) throws SAXException {
        String attr0 = attributes.getValue("fov");
        if (attr0 != null) {
            parseIntegerObject(attr0);
        }
        String attr1 = attributes.getValue("prst");
        if (attr1 != null) {
            PresetParser.fromXmlName(attr1);
        }
        String attr2 = attributes.getValue("zoom");
        if (attr2 != null) {
            zoom = attr2;
        }
        // Runs only after the three attribute checks, so a throwing parser stops base start
        // handling.
        super.onStartElement(arg0, arg1, arg2, attributes);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // Only token 1868 at index 0 is swallowed; any other report goes to ElementBase.
        if (index == 0 && id.getToken() == 1868) {
            return;
        }
        super.reportAttachError(index, id, handler);
    }
}
