/*
 * Copies the char attribute of its start tag into text7 before the base class processes the tag.
 * Every attached child goes to the base class unchanged.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CharText extends ElementBase {

    /**
     * Holds the raw char string, with no parsing, and stays null when the tag has no char
     * attribute.
     */
    public String text7;

    public CharText(int id, ElementId attachKind) {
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

        attval = attributes.getValue("char");
        if (attval != null) {
            this.text7 = attval;
        }

    }

}
