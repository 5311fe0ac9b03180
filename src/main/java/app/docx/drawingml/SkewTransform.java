/*
 * Reads transform attributes when an element starts: kx and ky, when present, each go through the
 * base integer parser, while sx, sy, tx and ty are only looked up. No fields are set, and every
 * child attachment is passed on to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SkewTransform extends ElementBase {

	public SkewTransform(int elementId, ElementId elementIdType) {
		super(elementId, elementIdType);
	}

	@Override
	public final void onStartElement(String uri, String localName,
			String qName, Attributes atts) throws SAXException {
		String attribValue = atts.getValue("kx");
		if (attribValue != null) {
			// Each parse is guarded by a null check, so an absent kx or ky never reaches the
			// parser.
			this.parseIntegerObject(attribValue);
		}

		attribValue = atts.getValue("ky");
		if (attribValue != null) {
			this.parseIntegerObject(attribValue);
		}

		// read but not stored
		atts.getValue("sx");

		atts.getValue("sy");

		atts.getValue("tx");

		atts.getValue("ty");

		super.onStartElement(uri, localName, qName, atts);
	}

	@Override
	public final void reportAttachError(int elementId,
			ElementId elementIdType, ElementHandler elemHandler) {

		super.reportAttachError(elementId, elementIdType, elemHandler);
	}

}
