/*
 * Accepts an element with a val attribute, stores nothing, and defers both start handling and
 * child attachment to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EmptyValue extends ElementBase {
    public EmptyValue(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void onStartElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        attributes.getValue("val");
        // The base start handler always runs, whether or not val is present.
        super.onStartElement(str, str2, str3, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        super.reportAttachError(i, elementId, elementHandler);
    }
}
