/*
 * Handles an element by reading its contentType and relationship-namespaced link attributes
 * without keeping either, then deferring to the base class. Only a child whose id type code is
 * 1036 under element id 0 is accepted silently.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BlipLink extends ElementBase {

	public BlipLink(int elementId, ElementId elementIdType) {
		super(elementId, elementIdType);
	}

	@Override
	public final void onStartElement(String uri, String localName,
			String qName, Attributes atts) throws SAXException {
		// read but not stored
		atts.getValue("contentType");

		// Looked up by namespace URI and local name, so the attribute matches whatever prefix the
		// markup gives it.
		atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "link");

		super.onStartElement(uri, localName, qName, atts);
	}

	@Override
	public final void reportAttachError(int elementId,
			ElementId elementIdType, ElementHandler elemHandler) {
		// Returning skips the base-class report; every other id and code pair falls through to it.
		switch (elementId) {
		case 0:
			switch (elementIdType.getCode()) {
			case 1036:	{
					return;
				}

			}
			break;
		}
		super.reportAttachError(elementId, elementIdType, elemHandler);
	}

}
