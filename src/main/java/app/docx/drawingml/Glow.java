/*
 * Handles a glow element with optional grow and rad attributes. grow goes through BoolParser.parse
 * and rad through parseLongObject, neither result is kept, and every child report goes straight to
 * ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class Glow extends ElementBase {
    public Glow(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void onStartElement(String arg0, String arg1, String arg2, Attributes attributes) throws SAXException {
        String attr0 = attributes.getValue("grow");
        if (attr0 != null) {
            BoolParser.parse(attr0);
        }
        String attr1 = attributes.getValue("rad");
        if (attr1 != null) {
            parseLongObject(attr1);
        }
        // Reached only after both attribute checks, so a throwing parser stops base start
        // handling.
        super.onStartElement(arg0, arg1, arg2, attributes);
    }

    /**
     * Forwards every report, so no child is stored on this object.
     */
    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        super.reportAttachError(index, id, handler);
    }
}
