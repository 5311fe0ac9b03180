/*
 * Handles one entry of the stops list in GradientStops. It keeps a single SplitListElement child
 * reported under token 1732, while the ang attribute is only looked up.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LinearGradient extends ElementBase {
    public SplitListElement gradientStop;

    public LinearGradient(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void onStartElement(String arg0, String arg1, String arg2, Attributes attributes) throws SAXException {
        attributes.getValue("ang");
        super.onStartElement(arg0, arg1, arg2, attributes);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // A later child with token 1732 replaces the earlier reference; any other index or token
        // goes to ElementBase.
        if (index == 0 && id.getToken() == 1732) {
            gradientStop = (SplitListElement) handler;
        } else {
            super.reportAttachError(index, id, handler);
        }
    }
}
