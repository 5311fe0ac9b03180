/*
 * Handles an element with a thresh attribute that is only looked up. Start handling and every
 * child report are forwarded to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ThresholdEffect extends ElementBase {
    public ThresholdEffect(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void onStartElement(String arg0, String arg1, String arg2, Attributes attributes) throws SAXException {
        attributes.getValue("thresh");
        super.onStartElement(arg0, arg1, arg2, attributes);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // Forwards every report, so no child is stored here.
        super.reportAttachError(index, id, handler);
    }
}
