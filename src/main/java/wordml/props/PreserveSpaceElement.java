/*
 * Accepts a child with tag 2352 under namespace id 35 by asking it for its text through
 * ElementBase.getText, and passes any other child to the superclass. The cast in that case
 * requires the child to be an ElementBase; otherwise ClassCastException is thrown.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PreserveSpaceElement extends ElementBase {
	
	public PreserveSpaceElement(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		attributes.getValue("http://www.w3.org/XML/1998/namespace", "space");
		super.onStartElement(uri, localName, name, attributes);
	}
	
	@Override
	public final void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		if (uriId == 35) {
			switch (tag.getId()) {
				case 2352: {
					((ElementBase) child).getText();
					return;
				}
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
}
