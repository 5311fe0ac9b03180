/*
 * Looks up the name attribute of its element before the start tag reaches ElementBase, and passes
 * every reported child, in any namespace, straight to the superclass.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NameAttrHandler extends ElementBase {
	public NameAttrHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        attributes.getValue("name");
		super.onStartElement(
			uri, localName, qName, attributes
		);
	}

	/**
	 * No ids are handled here, so this override behaves exactly like the inherited method.
	 */
	@Override
	public final void reportAttachError(final int namespaceId, final ElementId elementId, final ElementHandler child) {
		super.reportAttachError(
			namespaceId, elementId, child
		);
	}
}
