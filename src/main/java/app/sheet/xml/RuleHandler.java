/*
 * Checks an element's priority, scope and type attributes before the start tag reaches
 * ElementBase, and accepts children with ids 1036 and 1707 in namespace 28 without storing them.
 * RuleListHandler gathers instances of this class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RuleHandler extends ElementBase {
	public RuleHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            // priority uses Long.parseLong, which throws NumberFormatException for non-numeric
            // text such as "high" or a value past Long.MAX_VALUE, so such input stops the method
            // before scope and type are read.
            String value = attributes.getValue("priority");
            if (value != null) {
                Long.parseLong(value);
            }
        }
        {
            // scope and type are mapped through RuleScope.fromString and RuleType.fromString, each
            // only when present.
            String value = attributes.getValue("scope");
            if (value != null) {
                RuleScope.fromString(value);
            }
        }
        {
            String value = attributes.getValue("type");
            if (value != null) {
                RuleType.fromString(value);
            }
        }
		super.onStartElement(
			uri, localName, qName, attributes
		);
	}

	@Override
	public final void reportAttachError(final int namespaceId, final ElementId elementId, final ElementHandler child) {
		switch (namespaceId) {
            case 28:
                switch (elementId.getId()) {
                    case 1036:
                    case 1707:
                        return;
                }
                break;
		}
		super.reportAttachError(
			namespaceId, elementId, child
		);
	}
}
