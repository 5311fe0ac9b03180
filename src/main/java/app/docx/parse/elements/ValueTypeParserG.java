package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueTypeParserG extends ElementBase {
	
	public ValueTypeParserG (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void onStartElement (String uri, String localName, String name, Attributes attributes) throws SAXException {
		String s;
		// Without val, valueTypeG keeps its current value, which is null on a fresh instance.
		// Parsing happens before the base class sees the start tag.
		s = attributes.getValue("val");
		if(s!=null) {
			valueTypeG = ValueTypeG.parse(s);
		}
		super.onStartElement(uri, localName, name , attributes);
	}
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		super.reportAttachError(namespace, aID, child);
	}
	
	public ValueTypeG	valueTypeG;
}
