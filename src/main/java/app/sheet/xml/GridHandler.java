/*
 * Handles an element with optional cols and rows attributes whose children with id 2352 in
 * namespace 28 are built as ValueAttrHandler instances and collected in reported order.
 * createChild and reportAttachError share that id, so each child this class creates is the type
 * the cast expects. Other ids go to the ElementBase defaults in both methods.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class GridHandler extends ElementBase {
	public GridHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            // cols and rows are each given to parseLongObject when present; neither one limits how
            // many entries the list below accepts.
            String value = attributes.getValue("cols");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("rows");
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
                    case 2352:
                        // A ValueAttrHandler from createChild passes this cast; another type
                        // reported under 2352 would throw ClassCastException.
                        app.sheet.xml.ValueAttrHandler entry = (app.sheet.xml.ValueAttrHandler) child;
                        // entries is created on the first 2352 child, so a grid with none leaves
                        // it null; two children give entries of size two, first-reported first.
                        if (entries == null) entries = new ArrayList<app.sheet.xml.ValueAttrHandler>();
                        entries.add(entry);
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
                    case 2352:
                        return new ValueAttrHandler(namespaceId, elementId);
                }
                break;
		}
		return super.createChild(
			namespaceId, elementId
		);
	}

	// member(s)
	private List<ValueAttrHandler> entries;
}
