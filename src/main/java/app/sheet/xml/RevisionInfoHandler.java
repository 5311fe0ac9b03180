/*
 * Reads the start-tag attributes of one element, then filters its children. dateTime goes to
 * DateTimeValue, minRId and maxRId to parseLongObject, and maxSheetId to Long.parseLong, while the
 * text attributes and the relationships-namespace id are read as strings. Under content type 28,
 * children with ids 1036, 1849 and 1979 are handled here and not reported to ElementBase; every
 * other report is.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.DateTimeValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class RevisionInfoHandler extends ElementBase {

    public RevisionInfoHandler(final int contentType, final ElementId elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        // dateTime goes to the DateTimeValue constructor. guid and userName are read without parsing.
        val = attributes.getValue("dateTime");
        if (val != null) {
            new DateTimeValue(val);
        }

        attributes.getValue("guid");

        // This id is looked up by namespace URI and local name, so an id attribute in any other
        // namespace is not matched.
        attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

        val = attributes.getValue("maxRId");
        if (val != null) {
            parseLongObject(val);
        }

        // maxSheetId is parsed as a long and throws NumberFormatException on bad input. minRId and
        // maxRId go through parseLongObject().
        val = attributes.getValue("maxSheetId");
        if (val != null) {
            Long.parseLong(val);
        }

        val = attributes.getValue("minRId");
        if (val != null) {
            parseLongObject(val);
        }

        attributes.getValue("userName");

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    final public void reportAttachError(final int contentType, final ElementId elementId, final ElementHandler handler) {
        // A content type other than 28 skips straight to the base call, whatever the child id.
        switch (contentType) {
            case 28: {
                switch (elementId.getId()) {
                    case 1036:
                    case 1849:
                    case 1979:
                        return;
                }
                break;
            }
        }
        super.reportAttachError(contentType, elementId, handler);
    }
}
