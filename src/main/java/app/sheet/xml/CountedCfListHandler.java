/*
 * Handles a list element that carries an optional count attribute and holds NumericValueHandler
 * children with id 2419 in namespace 28. createChild builds the handler for that id, and
 * reportAttachError appends each such child to conditionalFormats as it is reported. Children with
 * other ids are created and reported through ElementBase.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CountedCfListHandler extends ElementBase {
	public CountedCfListHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            // count is passed to the inherited parseLongObject only when the attribute exists, and
            // this happens before the superclass sees the start tag.
            String value = attributes.getValue("count");
            if (value != null) {
                parseLongObject(value);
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
                    case 2419:
                        // The cast matches createChild, which returns a NumericValueHandler for id
                        // 2419; a child of another type reported under that id would throw
                        // ClassCastException.
                        NumericValueHandler conditionalFormat = (NumericValueHandler) child;
                        // The list is made on the first 2419 child, so it stays null for an
                        // element with none; three such children give a list of size three in
                        // document order.
                        if (conditionalFormats == null) conditionalFormats = new ArrayList<NumericValueHandler>();
                        conditionalFormats.add(conditionalFormat);
                        return;

                }
                break;
		}
		super.reportAttachError(
			namespaceId, elementId, child
		);
	}

	@Override
	public final ElementHandler createChild(final int namespaceId, final ElementId elementId) {
		switch (namespaceId) {
            case 28:
                switch (elementId.getId()) {
                    case 2419:
                        return new NumericValueHandler(namespaceId, elementId);
                }
                break;
		}
		return super.createChild(
			namespaceId, elementId
		);
	}

	// member(s)
	private List<NumericValueHandler> conditionalFormats;
}
