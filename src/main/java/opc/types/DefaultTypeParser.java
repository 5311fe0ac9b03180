package opc.types;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DefaultTypeParser extends ElementBase {

	public DefaultTypeParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	/**
	 * ContentType and Extension are looked up before the base class sees the start tag; an absent
	 * attribute gives null and is not an error.
	 */
	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		// the attributes are read but not kept
		attributes.getValue("ContentType");
		attributes.getValue("Extension");
		super.onStartElement(uri, localName, name, attributes);
	}
	
	/**
	 * Adds no handling of its own, so every child goes to the base class.
	 */
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		super.reportAttachError(namespace, aID, child);
	}
}
