/*
 * Checks the start tag's attributes, using the inherited long parser for count, Integer.parseInt
 * for maxRank, BoolParser for queryFailed and SortTypes.fromXmlValue for sortType, with
 * setDefinition only looked up; nothing is kept. Children with code 2275 in namespace 28 are
 * collected as PivotFieldList3 handlers in sortConditions, code 2054 children are dropped, and
 * everything else goes to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class SortStateParser extends ElementBase {
    // Attributes
    public SortStateParser(int nsId, ElementId id) {
        super(nsId, id);
    }
    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            final String value = attributes.getValue("count");
            if (value != null) { parseLongObject(value); }
        };
        {
            final String value = attributes.getValue("maxRank");
            // Integer.parseInt throws NumberFormatException for non-digits or for values beyond
            // the int range, such as 2147483648, which ends the start tag here.
            if (value != null) { Integer.parseInt(value); }
        };
        {
            final String value = attributes.getValue("queryFailed");
            if (value != null) { BoolParser.parseBoolean(value); }
        };
        {
            attributes.getValue("setDefinition");
        };
        {
            final String value = attributes.getValue("sortType");
            if (value != null) { SortTypes.fromXmlValue(value); }
        };
        super.onStartElement(uri, localName, qName, attributes);
    }

    // Elements
    private List<PivotFieldList3> sortConditions;
    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        if (nsId == 28) {
            switch (id.getCode()) {
                case 2054 : {
                }
                return;
                case 2275 : {
                    final PivotFieldList3 sortCondition = (PivotFieldList3) ele;
                    if (sortConditions == null) { sortConditions = new ArrayList<PivotFieldList3>(); }
                    sortConditions.add(sortCondition);
                }
                return;
            }
        }
        super.reportAttachError(nsId, id, ele);
    }

}
