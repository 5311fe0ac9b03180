/*
 * Captures a two-dimensional transform: flipH and flipV go through BoolParser, rot goes through
 * the base integer parser, and two child handlers are stored by id type code. Attributes are set
 * before the base start handler runs, and missing ones leave their fields null on a fresh
 * instance.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class Transform2D extends ElementBase {

	public Transform2D(int elementId, ElementId elementIdType) {
		super(elementId, elementIdType);
	}

	/**
	 * Holds whatever parseIntegerObject returns for rot; no unit conversion or range check occurs
	 * here.
	 */
	public Integer rotation;

	public Boolean flipHorizontal;

	public Boolean flipVertical;

	public Extent fillStyle;

	public Offset outlineStyle;

	@Override
	public final void onStartElement(String uri, String localName,
			String qName, Attributes atts) throws SAXException {
		String attribValue = atts.getValue("flipH");
		if (attribValue != null) {
			this.flipHorizontal = BoolParser.parseBoolean(attribValue);
		}

		attribValue = atts.getValue("flipV");
		if (attribValue != null) {
			this.flipVertical = BoolParser.parseBoolean(attribValue);
		}

		attribValue = atts.getValue("rot");
		if (attribValue != null) {
			this.rotation = this.parseIntegerObject(attribValue);
		}

		super.onStartElement(uri, localName, qName, atts);
	}

	@Override
	public final void reportAttachError(int elementId,
			ElementId elementIdType, ElementHandler elemHandler) {
		switch (elementId) {
		case 0:
			// Code 1035 is cast to Extent and code 1616 to Offset, so a handler of another type
			// throws ClassCastException; other codes go to the base-class report.
			switch (elementIdType.getCode()) {
			case 1035:	{
					this.fillStyle = (Extent) elemHandler;
					return;
				}

			case 1616: {
				this.outlineStyle = (Offset) elemHandler;
				return;
			}

			}
			break;
		}
		super.reportAttachError(elementId, elementIdType, elemHandler);
	}

}
