/*
 * Handles a fill element that refers to an image. It stores the blip, source rectangle and stretch
 * child handlers when they are reported, and accepts token 2114 without storing it. The dpi and
 * rotWithShape attributes go through their parsers, but neither value is held.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class BlipFill extends ElementBase {
    public Blip blip;
    public SourceRect sourceRect;
    public FillTile stretch;

    public BlipFill(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void onStartElement(String arg0, String arg1, String arg2, Attributes attributes) throws SAXException {
        String attr0 = attributes.getValue("dpi");
        if (attr0 != null) {
            // parseLongObject is the ElementBase helper; its result is not assigned, so dpi leaves
            // no state on this object.
            parseLongObject(attr0);
        }
        String attr1 = attributes.getValue("rotWithShape");
        if (attr1 != null) {
            BoolParser.parse(attr1);
        }
        super.onStartElement(arg0, arg1, arg2, attributes);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // At index 0, a repeated token overwrites the earlier reference. Each cast throws
        // ClassCastException if the reported handler is of another class.
        if (index == 0) {
            switch (id.getToken()) {
                case 513:
                    blip = (Blip) handler;
                    return;
                case 2083:
                    sourceRect = (SourceRect) handler;
                    return;
                case 2114:
                    return;
                case 2254:
                    stretch = (FillTile) handler;
                    return;
            }
        }
        super.reportAttachError(index, id, handler);
    }
}
