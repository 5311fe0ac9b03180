/*
 * Handles an element whose sqref attribute lists references and whose rule children are gathered
 * into public lists. onStartElement parses the pivot flag and splits sqref into sqrefs.
 * reportAttachError adds ConditionalRule children with id 638 to rules, accepts id 1036 without
 * storing it, and sends the rest to ElementBase.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class PivotRangeHandler extends ElementBase {
    public List<String> sqrefs;
    public List<ConditionalRule> rules;

    public PivotRangeHandler(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes attributes) throws SAXException {
        String value = attributes.getValue("pivot");
        if (value != null) {
            BoolParser.parse(value);
        }
        String value2 = attributes.getValue("sqref");
        // Runs of separators collapse into one, so "A1:B2, C3 D4" yields A1:B2, C3 and D4;
        // String.split drops trailing empty strings, but a value starting with a space yields an
        // empty first entry.
        if (value2 != null) {
            // the references are separated by commas and/or whitespace
            String[] split = value2.split("([,]|\\s)+");
            // sqrefs is created inside the loop on the first reference and stays null when sqref
            // is absent.
            for (String ref : split) {
                if (this.sqrefs == null) {
                    this.sqrefs = new ArrayList<>();
                }
                this.sqrefs.add(ref);
            }
        }
        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        if (i == 28) {
            switch (elementId.getId()) {
                case 1036:
                    return;
                case 638:
                    // A ConditionalRule reported under 638 is appended to rules in report order;
                    // another type would throw ClassCastException at this cast.
                    ConditionalRule conditionalRule = (ConditionalRule) elementHandler;
                    if (this.rules == null) {
                        this.rules = new ArrayList<>();
                    }
                    this.rules.add(conditionalRule);
                    return;
            }

        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}
