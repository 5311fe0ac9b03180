package opc.sources;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SourceTypeParser extends ElementBase {

	public SourceTypeParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	/**
	 * SourceType is looked up before the base class sees the start tag, and an absent attribute
	 * gives null.
	 */
	@Override
	public final void onStartElement (String uri, String localName, String name, Attributes attributes) throws SAXException {
		// the attribute is read but not kept
		attributes.getValue("SourceType");
		super.onStartElement(uri, localName, name, attributes);
	}
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		// Only id 2352 in namespace 22 is consumed here: its text is read and dropped. Any other
		// child goes to the base class.
		switch(namespace) {
			case 22:
				switch(aID.getId()) {
					case 2352: {
						((ElementBase)child).getText();
					} return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}
}
