/*
 * Checks the start tag's attributes, sending each present value to the parser that matches its
 * kind: an enum lookup for axis and type, inherited numeric parsers for field and fieldPosition, a
 * plain lookup for offset and BoolParser for the rest. Nothing is stored. Children with codes 1036
 * and 1829 in namespace 28 are swallowed by reportAttachError, while child creation and all other
 * attachments fall through to ElementBase.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class PivotFieldParser extends ElementBase {
    // Attributes
    public PivotFieldParser(int nsId, ElementId id) {
        super(nsId, id);
    }
    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        // Values are parsed for validation only; the results are not kept.
        {
            final String value = attributes.getValue("axis");
            if (value != null) { PivotAxis.fromXmlValue(value); }
        };
        {
            final String value = attributes.getValue("cacheIndex");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("collapsedLevelsAreSubtotals");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("dataOnly");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("field");
            if (value != null) { parseIntegerObject(value); }
        };
        {
            final String value = attributes.getValue("fieldPosition");
            if (value != null) { parseLongObject(value); }
        };
        {
            final String value = attributes.getValue("grandCol");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("grandRow");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("labelOnly");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            // offset is only looked up; its text is not parsed here, so any value passes.
            attributes.getValue("offset");
        };
        {
            final String value = attributes.getValue("outline");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            final String value = attributes.getValue("type");
            if (value != null) { ObjectDisplayMode.fromXmlValue(value); }
        };

        // Runs after all checks, so an exception from any parser above keeps the superclass from
        // seeing the tag.
        super.onStartElement(uri, localName, qName, attributes);
    }

    // Elements
    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        if (nsId == 28) {
            switch (id.getCode()) {
                // Both cases return without storing the child, which also keeps codes 1036 and
                // 1829 out of the superclass fallback.
                case 1036 : {
                }
                return;
                case 1829 : {
                }
                return;
            }
        }
        // Reached for other namespaces and for unmatched codes.
        super.reportAttachError(nsId, id, ele);
    }
}
