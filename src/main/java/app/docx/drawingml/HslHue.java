/*
 * Start-tag handler for an element carrying amt and hue attributes: amt is only looked up, and
 * hue, when present, goes through the base class's integer parser before the base start handler
 * runs. Children are reported through the base class unchanged.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class HslHue extends ElementBase {

	public HslHue(int elementId, ElementId elementIdType) {
		super(elementId, elementIdType);
	}

	@Override
	public final void onStartElement(String uri, String localName,
			String qName, Attributes atts) throws SAXException {
		// read but not stored
		atts.getValue("amt");

		String attribValue = atts.getValue("hue");
		if (attribValue != null) {
			// This call is skipped when hue is absent, so the parser never receives null.
			this.parseIntegerObject(attribValue);
		}

		super.onStartElement(uri, localName, qName, atts);
	}

	@Override
	public final void reportAttachError(int elementId,
			ElementId elementIdType, ElementHandler elemHandler) {

		super.reportAttachError(elementId, elementIdType, elemHandler);
	}

}
