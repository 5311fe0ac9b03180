/*
 * Collects RuleHandler children, id 727 in namespace 28, into the private rules list in reported
 * order after checking an optional count attribute. The class builds no children itself, so the
 * cast holds only if ElementBase.createChild returns a RuleHandler for 727.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RuleListHandler extends ElementBase {
    private List<RuleHandler> rules;

    public RuleListHandler(int i, ElementId elementId) {
        super(i, elementId);
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes attributes) throws SAXException {
        String value = attributes.getValue("count");
        // count goes to parseLongObject only when present and does not bound the size of the list.
        if (value != null) {
            parseLongObject(value);
        }
        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        if (i == 28) {
            switch (elementId.getId()) {
                case 727:
                    RuleHandler ruleHandler = (RuleHandler) elementHandler;
                    // rules is null until the first 727 child, so a rule list element with no
                    // rules leaves it null.
                    if (this.rules == null) {
                        this.rules = new ArrayList<>();
                    }
                    this.rules.add(ruleHandler);
                    return;
            }

        }
        super.reportAttachError(i, elementId, elementHandler);
    }
}
