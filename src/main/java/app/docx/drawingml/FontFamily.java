/*
 * Reads a font element's start-tag attributes before the base class handles the tag. typeface is
 * the only value stored, while charset and pitchFamily go through parseByte and panose through
 * parseHexBinary. Children are passed to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FontFamily extends ElementBase {

    /**
     * Null when typeface is absent. RunProps holds four instances of this class, one each for its
     * latin, east-asian, complex-script and symbol slots.
     */
    public String typeface;

    public FontFamily(int id, ElementId attachKind) {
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

        attval = attributes.getValue("charset");
        if (attval != null) {
            parseByte(attval);
        }

        attval = attributes.getValue("panose");
        if (attval != null) {
            parseHexBinary(attval);
        }

        attval = attributes.getValue("pitchFamily");
        if (attval != null) {
            parseByte(attval);
        }

        attval = attributes.getValue("typeface");
        if (attval != null) {
            this.typeface = attval;
        }

    }

}
