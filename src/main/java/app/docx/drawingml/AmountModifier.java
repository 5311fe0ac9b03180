/*
 * Handles an element whose only recorded data is its amt attribute, kept as the raw string in
 * amount with no parsing or range check; child attachment is left entirely to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AmountModifier extends ElementBase {

	public AmountModifier(int elementId, ElementId elementIdType) {
		super(elementId, elementIdType);
	}

	/**
	 * Stays null when amt is absent; a later start with amt overwrites it.
	 */
	public String amount;

	@Override
	public final void onStartElement(String uri, String localName,
			String qName, Attributes atts) throws SAXException {
		String attribValue = atts.getValue("amt");
		if (attribValue != null) {
			this.amount = attribValue;
		}

		super.onStartElement(uri, localName, qName, atts);
	}

	@Override
	public final void reportAttachError(int elementId,
			ElementId elementIdType, ElementHandler elemHandler) {

		super.reportAttachError(elementId, elementIdType, elemHandler);
	}

}
