/*
 * Reads the start tag's codeName, syncRef and boolean flags, sending the flags through BoolParser,
 * then defers to ElementBase. Among its children in namespace 28, only code 1660 is kept, cast to
 * PageSetupProperties in pageSetUpPr. Codes 1640 and 2172 are accepted and dropped, and anything
 * else goes to the base method.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class SheetPr extends ElementBase {

	// Non-Collection Children
	public PageSetupProperties pageSetUpPr;

	public SheetPr(int depth, ElementId id) {
		super(depth, id);
	}

	// ElementHandler
	@Override public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {

		String value;

		attributes.getValue("codeName");

		if ((value = attributes.getValue("enableFormatConditionsCalculation")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("filterMode")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("published")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("syncHorizontal")) != null) {
			BoolParser.parse(value);
		}

		attributes.getValue("syncRef");

		if ((value = attributes.getValue("syncVertical")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("transitionEntry")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("transitionEvaluation")) != null) {
			BoolParser.parse(value);
		}

		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		switch (namespace) {
			case 28:
				switch (elementId.getCode()) {
					case 1640:
						// Returning without storing keeps codes 1640 and 2172 out of the base
						// method.
						return;
					case 1660:
						// The cast throws ClassCastException if the handler for code 1660 is not a
						// PageSetupProperties; with no createChild override here, that type
						// depends on ElementBase.createChild.
						this.pageSetUpPr = (PageSetupProperties) child;
						return;
					case 2172:
						return;
				}
				break;
		}

		super.reportAttachError(namespace, elementId, child);
	}
}
