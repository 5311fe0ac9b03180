/*
 * Reads the start-tag attributes of one element and splits its sqref attribute into a list of
 * range strings. Numeric attributes go through parseLongObject or Long.parseLong, and flags
 * through BoolParser. reportAttachError handles ids 971 and 1036 under content type 28 itself and
 * passes all other reports to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class SqrefHandler extends ElementBase {

    /**
     * Null until a sqref value yields at least one token. The tokens keep the order they had in
     * the attribute.
     */
    private List<String> ranges;

    public SqrefHandler(final int contentType, final ElementId elementId) {
        super(contentType, elementId);
    }

    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        String val;

        val = attributes.getValue("length");
        if (val != null) {
            parseLongObject(val);
        }

        val = attributes.getValue("s");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        val = attributes.getValue("sheetId");
        // Long.parseLong throws NumberFormatException on a non-numeric or out-of-range sheetId, so
        // sqref and the later attributes are never read.
        if (val != null) {
            Long.parseLong(val);
        }

        val = attributes.getValue("sqref");
        if (val != null) {
            // Any run of commas and whitespace counts as one separator, so "A1:B2, C3" gives the
            // tokens A1:B2 and C3. String.split drops trailing empty strings but keeps a leading
            // one, so a value that starts with a space yields an empty first token.
            final String[] tokens = val.split("([,]|\\s)+");
            for (int i = 0; i < tokens.length; i++) {
                final String token = tokens[i];
                // The list is created inside the loop, so a value made only of separators, such as
                // ", ", splits to zero tokens and leaves ranges null.
                if (ranges == null) {
                    ranges = new ArrayList<String>();
                }
                ranges.add(token);
            }
        }

        val = attributes.getValue("start");
        if (val != null) {
            parseLongObject(val);
        }

        val = attributes.getValue("xfDxf");
        if (val != null) {
            BoolParser.parseBoolean(val);
        }

        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    final public void reportAttachError(final int contentType, final ElementId elementId, final ElementHandler handler) {
        switch (contentType) {
            case 28: {
                switch (elementId.getId()) {
                    case 971:
                    case 1036:
                        return;
                }
                break;
            }
        }
        super.reportAttachError(contentType, elementId, handler);
    }
}
