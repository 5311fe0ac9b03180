/*
 * Reads an idx/val pair from the start tag into a primitive long and a double, then delegates. It
 * keeps no children, since its reportAttachError sends every one to the ElementBase version.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IndexedValue extends ElementBase {
    /**
     * Both fields default to 0 when their attribute is absent, which cannot be told apart from an
     * explicit idx="0" or val="0".
     */
    public long index;
    public double numericValue;

    public IndexedValue(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String qName, Attributes atts)
            throws SAXException {
        String s;

        s = atts.getValue("idx");
        if (s != null) {
            // Long.parseLong throws NumberFormatException on text such as "1.5" or a blank, and
            // then super.onStartElement is never reached.
            this.index = Long.parseLong(s);
        }

        s = atts.getValue("val");
        if (s != null) {
            this.numericValue = Double.parseDouble(s);
        }
        super.onStartElement(uri, localName, qName, atts);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            default:
                break;
        }
        super.reportAttachError(aLevel, aElementId, aChild);
    }
}
