/*
 * Reads the name, uri and val attributes in the wordprocessingml namespace when the element
 * starts, then defers to ElementBase. Every child attachment is passed straight to the base class.
 * PropertyBlockHandler stores instances of this class for its namespace 35 code 723 children.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class NamedValueHandler extends ElementBase {
	public NamedValueHandler(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		java.lang.String str;
		// Each lookup takes the namespace URI and local name, and an absent attribute gives null.
		str = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name");
		str = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "uri");
		str = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler contentHandle) {
		// No child codes are claimed here, so ElementBase decides every attachment.
		super.reportAttachError(ns, id, contentHandle);
	}
}
