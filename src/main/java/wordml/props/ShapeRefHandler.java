/*
 * Reads a relationship id, plus name and shapeid, when the element starts, then continues in
 * ElementBase. It claims no child codes, so every attachment goes to the base class.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ShapeRefHandler extends ElementBase {
	public ShapeRefHandler(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		java.lang.String str;
		// The id is looked up under the relationships namespace URI, while name and shapeid use
		// the wordprocessingml URI; an absent attribute gives null.
		str = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		str = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name");
		str = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "shapeid");
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler contentHandle) {
		// With no codes claimed, ElementBase decides every child attachment.
		super.reportAttachError(ns, id, contentHandle);
	}
}
