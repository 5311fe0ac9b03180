package opc.body.text;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LangTextParser extends ElementBase {
	
	public LangTextParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	/**
	 * The lookup is by namespace URI and local name, not by qualified name, and the value is
	 * discarded.
	 */
	@Override
	public final void onStartElement (String uri, String localName, String name, Attributes attributes) throws SAXException {
		// the attribute is read but not kept
		attributes.getValue("http://www.w3.org/XML/1998/namespace", "lang");
		super.onStartElement(uri, localName, name, attributes);
	}
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		// Only id 2352 in namespace 21 is consumed, with its text read and dropped. Other children
		// go to the base class.
		switch (namespace) {
			case 21:
				switch(aID.getId()) {
					case 2352: {
						((ElementBase)child).getText();
					} return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}
	
	@Override
	public final ElementHandler createChild(int namespace, ElementId aID) {
		switch(namespace) {
			case 21:
				switch(aID.getId()) {
					case 2352: return new ElementBase(namespace, aID);
				}
				break;
		}
		return super.createChild(namespace, aID);
	}
}
