package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

/**
 * Reads the namespaced id and the name without parsing them. No child ids are handled, so all go
 * to the base handler.
 */
public final class NamedRefElement extends ElementBase {
	
	public NamedRefElement(int ns, ElementId elemId) {
		super(ns, elemId);
	}
	
	@Override
	public final void onStartElement(
			final String uri,
			final String localName,
			final String name,
			final Attributes attrs
			) throws SAXException {
		attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		
		attrs.getValue("name");
		
		super.onStartElement(uri, localName, name, attrs);
	}
	
	@Override
	public final void reportAttachError(int ns, ElementId elemId, ElementHandler hnd) {
		super.reportAttachError(ns, elemId, hnd);
	}
}
