/*
 * Collects pivot-field handlers under a parent element: count is parsed but not kept, and each
 * finished child with code 1706 in namespace 28 is appended to pivotFields in attachment order.
 * Child construction, and attachment of every other code, is handled by ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PivotFieldsParser extends ElementBase {
    // Attributes
    public PivotFieldsParser(int nsId, ElementId id) {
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
    private List<PivotFieldParser> pivotFields;
    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        if (nsId == 28) {
            switch (id.getCode()) {
                case 1706 : {
                    // A handler of another type under code 1706 raises ClassCastException here.
                    final PivotFieldParser pivotField = (PivotFieldParser) ele;
                    // Null until the first code-1706 child and never reset, so each later
                    // attachment appends.
                    if (pivotFields == null) { pivotFields = new ArrayList<PivotFieldParser>(); }
                    pivotFields.add(pivotField);
                }
                return;
            }
        }
        super.reportAttachError(nsId, id, ele);
    }

}
