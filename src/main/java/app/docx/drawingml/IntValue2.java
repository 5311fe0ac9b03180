/*
 * Reads the val attribute through parseIntegerObject into value, before the base class handles the
 * start tag. All attached children go straight to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IntValue2 extends ElementBase {

    /**
     * Null when the start tag has no val attribute; otherwise holds whatever parseIntegerObject
     * returns for that string.
     */
    public Integer value;

    public IntValue2(int id, ElementId attachKind) {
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

        attval = attributes.getValue("val");
        if (attval != null) {
            this.value = parseIntegerObject(attval);
        }

    }

}
