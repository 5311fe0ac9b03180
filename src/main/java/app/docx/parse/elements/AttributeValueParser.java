package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AttributeValueParser extends ElementBase {
	
	public AttributeValueParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void onStartElement (String uri, String localName, String name, Attributes attributes) throws SAXException {
		String s;
		s = attributes.getValue("val");
		// An absent val skips the check. Any exception from the parse stops the method before the
		// base class sees the start tag.
		if(s!=null) {
			// parsed for validation only; the result is not kept
			AttributeValue.parse(s);
		}
		super.onStartElement(uri, localName, name , attributes);
	}

	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		super.reportAttachError(namespace, aID, child);
	}
}
