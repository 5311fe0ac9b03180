/*
 * Records the uri attribute and keeps every attached child, at any depth and with any tag, in a
 * public list. ExtensionWrapperHandler holds one of these handlers from tag 1175.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class UriExtensionHandler extends ElementBase {
	public UriExtensionHandler(int lvl, ElementId tag) {
		super(lvl, tag);
	}

	/**
	 * The uri parameter of onStartElement shadows this field, so the assignment must use this.uri.
	 * Without it, the attribute would go into the parameter.
	 */
	public String uri;
	public List<Object> children;
	
	@Override
	public final void onStartElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		String v;
		v = attributes.getValue("uri");
		if (v != null) this.uri = v;
		super.onStartElement(uri, localName, qName, attributes);
	}
	
	@Override
	public final void reportAttachError(int lvl, ElementId tag,
			ElementHandler attachee) {
		// every child is kept, whatever its level or tag
		if (children == null) children = new ArrayList<Object>();
		// Nothing here calls super.reportAttachError, so the base class never sees these children.
		// The list stays null when no child attaches.
		children.add(attachee);
	}
	
}
