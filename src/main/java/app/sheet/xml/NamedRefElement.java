package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Reads the namespaced id and the name without parsing them. No child ids are handled, so all go
 * to super.a.
 */
public final class NamedRefElement extends b {
	
	public NamedRefElement(int ns, c elemId) {
		super(ns, elemId);
	}
	
	@Override
	public final void a(
			final String uri,
			final String localName,
			final String name,
			final Attributes attrs
			) throws SAXException {
		attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		
		attrs.getValue("name");
		
		super.a(uri, localName, name, attrs);
	}
	
	@Override
	public final void a(int ns, c elemId, d hnd) {
		super.a(ns, elemId, hnd);
	}
}
