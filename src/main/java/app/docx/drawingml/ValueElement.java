/*
 * Wraps the val attribute in a LiteralValue when present, then forwards start handling and every
 * child report to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueElement extends ElementBase {
    public ValueElement(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void onStartElement(String arg0, String arg1, String arg2, Attributes attributes) throws SAXException {
        String attr0 = attributes.getValue("val");
        if (attr0 != null) {
            // The instance is not assigned. If the LiteralValue constructor throws for a value,
            // super.onStartElement is never reached.
            new LiteralValue(attr0);
        }
        super.onStartElement(arg0, arg1, arg2, attributes);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // Forwards every report, so no child is kept on this object.
        super.reportAttachError(index, id, handler);
    }
}
