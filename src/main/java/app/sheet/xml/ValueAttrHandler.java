/*
 * Maps the element's t attribute through CellDataType.fromXmlValue when present, then lets
 * ElementBase handle the start tag. A child with id 2349 in namespace 28 has its text read and is
 * kept from the superclass, and other children go to ElementBase.reportAttachError. GridHandler
 * builds and collects instances of this class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueAttrHandler extends ElementBase {
	public ValueAttrHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            String value = attributes.getValue("t");
            if (value != null) {
                CellDataType.fromXmlValue(value);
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
                    // The cast to ElementBase throws ClassCastException for a handler of any other
                    // type reported under 2349.
                    case 2349:
                        ((ElementBase) child).getText();
                        return;

                }
                break;
		}
		super.reportAttachError(
			namespaceId, elementId, child
		);
	}
}
