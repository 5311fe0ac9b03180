package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DoubleValueParser extends ElementBase {
	
	public DoubleValueParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void onStartElement (String uri, String localName, String name, Attributes attributes) throws SAXException {
		String s;
		// Double.parseDouble rejects text like "1,5" with NumberFormatException and accepts forms
		// such as "1e3" or "NaN". Without val, doubleValue stays 0.0 on a fresh instance.
		s = attributes.getValue("val");
		if(s!=null) {
			doubleValue = Double.parseDouble(s);
		}
		super.onStartElement(uri, localName, name , attributes);
	}
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		super.reportAttachError(namespace, aID, child);
	}
	
	public double	doubleValue;
}
