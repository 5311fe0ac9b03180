/*
 * Collects sort-state handlers: count is parsed and discarded, and each finished SortStateParser
 * child with code 1960 in namespace 28 is appended to sortStates in attachment order. Children are
 * built by ElementBase, and unmatched attachments go there too.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SortStateListParser extends ElementBase {
    // Attributes
    public SortStateListParser(int nsId, ElementId id) {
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
    private List<SortStateParser> sortStates;
    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        if (nsId == 28) {
            switch (id.getCode()) {
                case 1960 : {
                    // ClassCastException results if code 1960 attaches any other handler type.
                    final SortStateParser sortState = (SortStateParser) ele;
                    // Null until the first code-1960 child; the parsed count is never compared
                    // with the list's size.
                    if (sortStates == null) { sortStates = new ArrayList<SortStateParser>(); }
                    sortStates.add(sortState);
                }
                return;
            }
        }
        super.reportAttachError(nsId, id, ele);
    }

}
