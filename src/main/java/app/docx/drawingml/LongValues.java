/*
 * Parses the d and n attributes of its start tag with Long.parseLong before the base class sees
 * the tag. It keeps no fields and forwards every child to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LongValues extends ElementBase {

    public LongValues(int id, ElementId attachKind) {
        super(id, attachKind);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        start(attributes);
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId attach, ElementHandler handler) {
        super.reportAttachError(i, attach, handler);
    }

    private void start(Attributes attributes) {
        String attval;

        attval = attributes.getValue("d");
        if (attval != null) {
            // Long.parseLong throws NumberFormatException for text that is not a decimal long. A
            // bad d value therefore stops start before n is read and before super.onStartElement
            // runs.
            Long.parseLong(attval);
        }

        attval = attributes.getValue("n");
        if (attval != null) {
            Long.parseLong(attval);
        }

    }

}
