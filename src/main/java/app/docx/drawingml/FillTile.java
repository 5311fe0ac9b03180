/*
 * Records tile-fill placement from start-tag attributes: algn and flip become enum constants,
 * while sx, sy, tx and ty stay as raw strings. Every attribute is optional, and an absent one
 * leaves its field untouched, null on a fresh instance. All fields are set before the base-class
 * start handler runs.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FillTile extends ElementBase {

	public FillTile(int elementId, ElementId elementIdType) {
		super(elementId, elementIdType);
	}

	public RectAlignment alignment;

	public FlipDirection flip;

	public String scaleX;

	public String scaleY;

	public String translateX;

	public String translateY;

	@Override
	public final void onStartElement(String uri, String localName,
			String qName, Attributes atts) throws SAXException {
		String attribValue = atts.getValue("algn");
		if (attribValue != null) {
			this.alignment = RectAlignment.fromXmlName(attribValue);
		}

		attribValue = atts.getValue("flip");
		if (attribValue != null) {
			// An unknown flip value such as "yx" throws IllegalArgumentException out of this
			// handler, so the attributes after it are not read.
			this.flip = FlipDirection.fromXmlName(attribValue);
		}

		// Scale and translation values are copied verbatim; no numeric validation happens here.
		attribValue = atts.getValue("sx");
		if (attribValue != null) {
			this.scaleX = attribValue;
		}

		attribValue = atts.getValue("sy");
		if (attribValue != null) {
			this.scaleY = attribValue;
		}

		attribValue = atts.getValue("tx");
		if (attribValue != null) {
			this.translateX = attribValue;
		}

		attribValue = atts.getValue("ty");
		if (attribValue != null) {
			this.translateY = attribValue;
		}

		super.onStartElement(uri, localName, qName, atts);
	}

	@Override
	public final void reportAttachError(int elementId,
			ElementId elementIdType, ElementHandler elemHandler) {

		super.reportAttachError(elementId, elementIdType, elemHandler);
	}

}
