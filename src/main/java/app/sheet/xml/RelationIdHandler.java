/*
 * Captures the relationship id attribute, looked up by namespace URI and local name, into the
 * public relationId field, and passes every reported child to ElementBase.reportAttachError
 * unchanged.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelationIdHandler extends ElementBase {
	public RelationIdHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            // Matching on the relationships namespace URI rather than a prefixed qName finds the
            // id whatever prefix the document declares; relationId stays null when the attribute
            // is absent.
            String value = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            if (value != null) {
                this.relationId = value;
            }
        }
		super.onStartElement(
			uri, localName, qName, attributes
		);
	}

	@Override
	public final void reportAttachError(final int namespaceId, final ElementId elementId, final ElementHandler child) {
		super.reportAttachError(
			namespaceId, elementId, child
		);
	}

	// member(s)
	public String relationId;
}
