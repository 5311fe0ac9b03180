package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class StringValueParser extends ElementBase {
	
	public StringValueParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void onStartElement (String uri, String localName, String name, Attributes attributes) throws SAXException {
		String s;
		// A present val becomes the element text before the base class sees the start tag. Without
		// it the text is left unchanged.
		s = attributes.getValue("val");
		if(s!=null) {
			setValue(s);
		}
		super.onStartElement(uri, localName, name , attributes);
	}
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		super.reportAttachError(namespace, aID, child);
	}
}
