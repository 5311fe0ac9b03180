/*
 * Gathers child handlers under an element whose count attribute is parsed but not kept.
 * createChild builds a SelectionItemsHandler for code 1267 in namespace 28, and reportAttachError
 * later receives that finished handler and appends it to conditions. Any other namespace or code
 * goes to ElementBase for both creation and attachment.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ConditionListParser extends ElementBase {
    // Attributes
    public ConditionListParser(int nsId, ElementId id) {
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
    private List<SelectionItemsHandler> conditions;
    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        if (nsId == 28) {
            switch (id.getCode()) {
                case 1267 : {
                    // Safe only while createChild keeps returning a SelectionItemsHandler for code
                    // 1267; another type here would raise ClassCastException.
                    final SelectionItemsHandler conditn = (SelectionItemsHandler) ele;
                    // The list stays null until the first code-1267 child arrives, so null means
                    // none were attached; entries keep the order in which reportAttachError
                    // received them.
                    if (conditions == null) { conditions = new ArrayList<SelectionItemsHandler>(); }
                    conditions.add(conditn);
                }
                return;
            }
        }
        super.reportAttachError(nsId, id, ele);
    }

    @Override
    public final ElementHandler createChild(final int nsId, final ElementId id) {
        if (nsId == 28) {
            switch (id.getCode()) {
                case 1267 : return new SelectionItemsHandler(nsId, id);
            }
        }
        return super.createChild(nsId, id);
    }
}
