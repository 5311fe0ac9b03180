/*
 * Handles an element whose single rad attribute is looked up without being kept. The start event
 * then goes to the base class, and every child attachment is reported through the base class,
 * since no id combination is accepted here.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RadiusEffect extends ElementBase {

	public RadiusEffect(int elementId, ElementId elementIdType) {
		super(elementId, elementIdType);
	}

	@Override
	public final void onStartElement(String uri, String localName,
			String qName, Attributes atts) throws SAXException {
		// read but not stored
		atts.getValue("rad");

		super.onStartElement(uri, localName, qName, atts);
	}

	@Override
	public final void reportAttachError(int elementId,
			ElementId elementIdType, ElementHandler elemHandler) {

		super.reportAttachError(elementId, elementIdType, elemHandler);
	}

}
