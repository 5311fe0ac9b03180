/*
 * Handles an element whose dx, dy and dz attributes are looked up but produce no state. The
 * element keeps no fields, passes the start event to the base class, and reports every child
 * through the base class unchanged.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Offset3D extends ElementBase {

	public Offset3D(int elementId, ElementId elementIdType) {
		super(elementId, elementIdType);
	}

	@Override
	public final void onStartElement(String uri, String localName,
			String qName, Attributes atts) throws SAXException {
		// read but not stored
		atts.getValue("dx");

		atts.getValue("dy");

		atts.getValue("dz");

		super.onStartElement(uri, localName, qName, atts);
	}

	@Override
	public final void reportAttachError(int elementId,
			ElementId elementIdType, ElementHandler elemHandler) {

		super.reportAttachError(elementId, elementIdType, elemHandler);
	}

}
