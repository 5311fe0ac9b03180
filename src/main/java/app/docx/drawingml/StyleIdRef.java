/*
 * Handles an element with numeric id and idx attributes, parsing each with Long.parseLong and
 * keeping neither value.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class StyleIdRef extends ElementBase {
    public StyleIdRef(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void onStartElement(String arg0, String arg1, String arg2, Attributes attributes) throws SAXException {
        String attr0 = attributes.getValue("id");
        if (attr0 != null) {
            // Long.parseLong throws NumberFormatException for text that is not a signed decimal
            // long, such as 3.5 or 9223372036854775808. Such input ends start handling before the
            // idx check and super.onStartElement run.
            Long.parseLong(attr0);
        }
        String attr1 = attributes.getValue("idx");
        if (attr1 != null) {
            Long.parseLong(attr1);
        }
        super.onStartElement(arg0, arg1, arg2, attributes);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        super.reportAttachError(index, id, handler);
    }
}
