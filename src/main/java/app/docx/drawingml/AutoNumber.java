/*
 * Reads the startAt and type attributes of its start tag into startAt and numberType, before the
 * base class handles the tag. Every attached child is passed to the base class unchanged.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AutoNumber extends ElementBase {

    /**
     * Stays null when the tag has no startAt attribute; numberType likewise stays null without
     * type, since both are assigned only when getValue returns non-null.
     */
    public Integer startAt;
    public NumberType numberType;

    public AutoNumber(int id, ElementId attachKind) {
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

        attval = attributes.getValue("startAt");
        if (attval != null) {
            this.startAt = parseIntegerObject(attval);
        }

        attval = attributes.getValue("type");
        if (attval != null) {
            this.numberType = NumberType.fromValue(attval);
        }

    }

}
