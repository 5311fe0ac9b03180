/*
 * Collects number-format handlers: the count attribute is parsed and dropped, and
 * reportAttachError appends each finished NumberFormatParser child with code 1958 in namespace 28
 * to numberFormats. Child creation, and attachment of other codes or namespaces, is left to
 * ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NumberFormatListParser extends ElementBase {
    // Attributes
    public NumberFormatListParser(int nsId, ElementId id) {
        super(nsId, id);
    }
    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            final String value = attributes.getValue("count");
            if (value != null) { parseLongObject(value); }
        };

        super.onStartElement(uri, localName, qName, attributes);
    }

    // Elements
    private List<NumberFormatParser> numberFormats;
    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        if (nsId == 28) {
            switch (id.getCode()) {
                case 1958 : {
                    // If code 1958 ever attaches a handler of another type, this cast raises
                    // ClassCastException.
                    final NumberFormatParser numFmt = (NumberFormatParser) ele;
                    // Lazily created, so null means no code-1958 child was seen; the parsed count
                    // is not compared with the list's size.
                    if (numberFormats == null) { numberFormats = new ArrayList<NumberFormatParser>(); }
                    numberFormats.add(numFmt);
                }
                return;
            }
        }
        super.reportAttachError(nsId, id, ele);
    }

}
